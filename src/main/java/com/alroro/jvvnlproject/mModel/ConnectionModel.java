package com.alroro.jvvnlproject.mModel;

/**
 * A new-connection application of the signed-in consumer (method 37), listed by ConnectionAdapar:
 * the same application that officers see as a NewConnectionModel.
 */
public class ConnectionModel extends NewConnectionModel {
}
