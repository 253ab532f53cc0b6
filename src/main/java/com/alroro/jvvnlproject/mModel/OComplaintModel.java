package com.alroro.jvvnlproject.mModel;

/**
 * A submitted service request as an officer sees it (method 30): the request of ViewServiceModel
 * with the consumer's mobile number; travels to UpdateStatusActivity as an extra.
 */
public class OComplaintModel extends ViewServiceModel {
    private String MobileNo;

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}
