/*
 * Carries one row of request counts as four strings, set and read through plain accessors; a field
 * never set reads as null.
 */
package com.alroro.jvvnlproject.mModel;

/**
 * One row of request counts: type with its total, closed and pending numbers.
 */
public class CompTblModel {
    private String ComplaintType;
    /**
     * The counts are text, not numbers: nothing here parses them or checks that the total equals
     * closed plus pending.
     */
    private String TotalComplaint;
    private String ClosedComplaint;
    private String PendingComplaint;

    public String getComplaintType() {
        return ComplaintType;
    }

    public void setComplaintType(String complaintType) {
        ComplaintType = complaintType;
    }

    public String getTotalComplaint() {
        return TotalComplaint;
    }

    public void setTotalComplaint(String totalComplaint) {
        TotalComplaint = totalComplaint;
    }

    public String getClosedComplaint() {
        return ClosedComplaint;
    }

    public void setClosedComplaint(String closedComplaint) {
        ClosedComplaint = closedComplaint;
    }

    public String getPendingComplaint() {
        return PendingComplaint;
    }

    public void setPendingComplaint(String pendingComplaint) {
        PendingComplaint = pendingComplaint;
    }
}
