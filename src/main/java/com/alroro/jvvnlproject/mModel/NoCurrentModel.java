/*
 * Holds one no-current complaint as strings with plain getters and setters; values are stored
 * unchanged, and fields never set read as null. Its fields match those of Complaintmodel, except
 * that RequestID and MobileNo take the place of ComplaintNo.
 */
package com.alroro.jvvnlproject.mModel;

/**
 * A no-current complaint (method 50), shown by NocurrentAdaptar.
 */
public class NoCurrentModel {
    private String KNo;
    private String Category;
    private String ComplaintID;
    private String ComplaintStatus;
    /**
     * RequestID is separate from ComplaintID, and each is kept as set.
     */
    private String RequestID;
    private String DateTime;
    private String ConsumerName;
    /**
     * MobileNo is a String, so a leading zero or a plus sign survives exactly as set.
     */
    private String MobileNo;

    public String getKNo() {
        return KNo;
    }

    public void setKNo(String kNo) {
        KNo = kNo;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getComplaintID() {
        return ComplaintID;
    }

    public void setComplaintID(String complaintID) {
        ComplaintID = complaintID;
    }

    public String getComplaintStatus() {
        return ComplaintStatus;
    }

    public void setComplaintStatus(String complaintStatus) {
        ComplaintStatus = complaintStatus;
    }

    public String getRequestID() {
        return RequestID;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}
