package com.alroro.jvvnlproject.mModel;

/**
 * A new-connection application of the signed-in consumer (method 37), listed by ConnectionAdapar.
 */
public class ConnectionModel {
    private String NewConnectionID;
    private String Name;
    private String CoName;
    private String ConnectionArea;
    private String ConnectionCity;
    private String ConnectionHouseNo;
    private String ConnectionStatus;
    private String RequestID;
    private String Remarks;

    public String getNewConnectionID() {
        return NewConnectionID;
    }

    public void setNewConnectionID(String newConnectionID) {
        NewConnectionID = newConnectionID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCoName() {
        return CoName;
    }

    public void setCoName(String coName) {
        CoName = coName;
    }

    public String getConnectionArea() {
        return ConnectionArea;
    }

    public void setConnectionArea(String connectionArea) {
        ConnectionArea = connectionArea;
    }

    public String getConnectionCity() {
        return ConnectionCity;
    }

    public void setConnectionCity(String connectionCity) {
        ConnectionCity = connectionCity;
    }

    public String getConnectionHouseNo() {
        return ConnectionHouseNo;
    }

    public void setConnectionHouseNo(String connectionHouseNo) {
        ConnectionHouseNo = connectionHouseNo;
    }

    public String getConnectionStatus() {
        return ConnectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        ConnectionStatus = connectionStatus;
    }

    public String getRequestID() {
        return RequestID;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
