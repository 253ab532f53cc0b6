/*
 * Carries the details of one service request as plain strings: consumer and account identifiers,
 * the applicant, the requested load and tariff, and the request's status, reply and timestamps.
 * Each field is private and has a getter and setter that copy the value with no checks or
 * conversion, so any field never set reads back as null. Being Serializable, a whole instance can
 * be put into an Intent or Bundle as a Serializable extra and read back on the other side.
 */
package com.alroro.jvvnlproject.mModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape. Adding, removing or
 * retyping a field changes it, and copies serialized before the change will then fail to
 * deserialize.
 */
public class ViewServiceModel implements Serializable {
    /**
     * Setters whose parameter has the same name as the field, such as setID and setKNo, must
     * assign through this. A bare assignment there would only overwrite the parameter and leave
     * the field unchanged.
     */
    private String ID;
    private String KNo;
    private String BinderCode;
    private String ConsumerName;
    private String Reason;
    private String Remarks;
    private String Nature;
    private String IsReconnection;
    private String LoadOrCD;
    private String RequiredLoadCD;
    private String ApplicantType;
    private String ApplicantName;
    private String AuthorisedSignatory;
    private String Designation;
    private String Gender;
    private String FatherName;
    private String RequiredTariffCategory;
    private String RequiredSubTariffCategory;
    private String Reply;
    private String RequestStatus;
    private String RespondOn;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Declared between methods, which Java allows; field order does not affect the getters,
     * setters or Serializable field matching.
     */
    private String Type;

    public String getType() {
        return Type;
    }

    /**
     * The parameter is lower-case and the field upper-case, so the plain assignment reaches the
     * field without this.
     */
    public void setType(String type) {
        Type = type;
    }

    /**
     * These four fields, like Type, sit apart from the others but are private Strings with plain
     * accessors just the same.
     */
    private String ReceivedOn;
    private String OfficeName;
    private String OfficeCode;
    private String AccountNo;

    public String getKNo() {
        return KNo;
    }

    public void setKNo(String KNo) {
        this.KNo = KNo;
    }

    public String getOfficeName() {
        return OfficeName;
    }

    public void setOfficeName(String officeName) {
        OfficeName = officeName;
    }

    public String getOfficeCode() {
        return OfficeCode;
    }

    public void setOfficeCode(String officeCode) {
        OfficeCode = officeCode;
    }

    public String getBinderCode() {
        return BinderCode;
    }

    public void setBinderCode(String binderCode) {
        BinderCode = binderCode;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getNature() {
        return Nature;
    }

    public void setNature(String nature) {
        Nature = nature;
    }

    public String getIsReconnection() {
        return IsReconnection;
    }

    public void setIsReconnection(String isReconnection) {
        IsReconnection = isReconnection;
    }

    public String getLoadOrCD() {
        return LoadOrCD;
    }

    public void setLoadOrCD(String loadOrCD) {
        LoadOrCD = loadOrCD;
    }

    /**
     * Paired with LoadOrCD above; both are stored as text, so any numeric value is kept exactly as
     * given and never parsed here.
     */
    public String getRequiredLoadCD() {
        return RequiredLoadCD;
    }

    public void setRequiredLoadCD(String requiredLoadCD) {
        RequiredLoadCD = requiredLoadCD;
    }

    public String getApplicantType() {
        return ApplicantType;
    }

    public void setApplicantType(String applicantType) {
        ApplicantType = applicantType;
    }

    public String getApplicantName() {
        return ApplicantName;
    }

    public void setApplicantName(String applicantName) {
        ApplicantName = applicantName;
    }

    public String getAuthorisedSignatory() {
        return AuthorisedSignatory;
    }

    public void setAuthorisedSignatory(String authorisedSignatory) {
        AuthorisedSignatory = authorisedSignatory;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getRequiredTariffCategory() {
        return RequiredTariffCategory;
    }

    public void setRequiredTariffCategory(String requiredTariffCategory) {
        RequiredTariffCategory = requiredTariffCategory;
    }

    public String getRequiredSubTariffCategory() {
        return RequiredSubTariffCategory;
    }

    public void setRequiredSubTariffCategory(String requiredSubTariffCategory) {
        RequiredSubTariffCategory = requiredSubTariffCategory;
    }

    public String getReply() {
        return Reply;
    }

    public void setReply(String reply) {
        Reply = reply;
    }

    public String getRequestStatus() {
        return RequestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        RequestStatus = requestStatus;
    }

    public String getReceivedOn() {
        return ReceivedOn;
    }

    public void setReceivedOn(String receivedOn) {
        ReceivedOn = receivedOn;
    }

    public String getRespondOn() {
        return RespondOn;
    }

    public void setRespondOn(String respondOn) {
        RespondOn = respondOn;
    }
}
