/*
 * Holds the fields of one new-connection application as strings behind plain getters and setters
 * that store and return values unchanged; a field never set reads as null. ConnectionModel extends
 * it without adding fields, so both kinds share this layout. Sent as a Serializable extra, it
 * reaches the receiving screen as a copy, and every field must stay serializable for that to work.
 */
package com.alroro.jvvnlproject.mModel;

import java.io.Serializable;

/**
 * A new-connection application (methods 36/37); travels to NewConnectionDetailsActivity as an extra.
 */
public class NewConnectionModel implements Serializable {
    /**
     * NewConnectionID and RequestID are distinct fields, each kept as set; neither is derived from
     * the other.
     */
    private String NewConnectionID;
    private String Name;
    private String CoName;
    /**
     * The address parts are kept separately, from house number through pin code, and none of them
     * is joined or checked here.
     */
    private String ConnectionHouseNo;
    private String ConnectionStreet;
    private String ConnectionArea;
    private String ConnectionCity;
    private String ConnectionLandmark;
    /**
     * The pin code is a String, so a leading zero survives exactly as set.
     */
    private String ConnectionPinCode;
    private String RequestID;
    /**
     * ConnectionStatus and Remarks are free text as received; no allowed values are checked here.
     */
    private String ConnectionStatus;
    /**
     * RequestDate stays text in whatever form it was set; nothing here parses it.
     */
    private String RequestDate;
    private String MobileNo;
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

    public String getConnectionHouseNo() {
        return ConnectionHouseNo;
    }

    public void setConnectionHouseNo(String connectionHouseNo) {
        ConnectionHouseNo = connectionHouseNo;
    }

    public String getConnectionStreet() {
        return ConnectionStreet;
    }

    public void setConnectionStreet(String connectionStreet) {
        ConnectionStreet = connectionStreet;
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

    public String getConnectionLandmark() {
        return ConnectionLandmark;
    }

    public void setConnectionLandmark(String connectionLandmark) {
        ConnectionLandmark = connectionLandmark;
    }

    public String getConnectionPinCode() {
        return ConnectionPinCode;
    }

    public void setConnectionPinCode(String connectionPinCode) {
        ConnectionPinCode = connectionPinCode;
    }

    public String getRequestID() {
        return RequestID;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public String getConnectionStatus() {
        return ConnectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        ConnectionStatus = connectionStatus;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
