/*
 * Holds one complaint's fields as strings behind plain getters and setters. Values are stored as
 * given, and any field never set reads as null. It does not implement Serializable, so unlike
 * AccountModel it cannot be put into an Intent as a Serializable extra.
 */
package com.alroro.jvvnlproject.mModel;

/**
 * A complaint of a consumer (method 14), listed by ComplaintAdapter.
 */
public class Complaintmodel {
    private String KNo;
    private String Category;
    /**
     * ComplaintID and ComplaintNo are separate fields, each kept as set; neither is derived from
     * the other.
     */
    private String ComplaintID;
    private String ComplaintStatus;
    private String ConsumerName;
    /**
     * DateTime is kept as text in whatever form it was set; nothing here parses or formats it.
     */
    private String DateTime;
    private String ComplaintNo;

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

    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getComplaintNo() {
        return ComplaintNo;
    }

    public void setComplaintNo(String complaintNo) {
        ComplaintNo = complaintNo;
    }
}
