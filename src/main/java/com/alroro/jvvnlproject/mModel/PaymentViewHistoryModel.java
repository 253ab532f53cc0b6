/*
 * Holds one payment record as plain text fields, filled through setters and read back through
 * getters. It runs no logic, so every value, amounts and dates included, stays the String it was
 * given. Because it is Serializable and holds only String fields, the whole record can be put into
 * an Intent.
 */
package com.alroro.jvvnlproject.mModel;

import java.io.Serializable;

/**
 * One payment of a connection (method 11); travels to BillReceiptDetails as an extra.
 */
public class PaymentViewHistoryModel implements Serializable {
    /**
     * Every field starts as null and stays null until its setter is called, so a getter returns
     * null for any unset field and readers must check before use.
     */
    private String AccountNo;
    /**
     * Kept as text: no number is parsed or checked here, so formatting or summing is left to the
     * reader.
     */
    private String AmountPaid;
    private String BillMonth;
    private String BillNo;
    private String BillYear;
    private String ConsumerName;
    private String IssueBank;
    /**
     * No date format is enforced on this field or on ReceiptDate; both are stored exactly as
     * given.
     */
    private String IssueDate;
    private String Kno;
    /**
     * Spelt Kno here, with getKno and setKno, while ViewBillHistoryModel spells its field KNo,
     * with getKNo and setKNo.
     */
    private String OfficeCode;
    private String PaymentMode;
    private String PaymentStatus;
    /**
     * PStatus and PaymentStatus are two independent fields; setting one leaves the other
     * untouched.
     */
    private String PStatus;
    private String ReceiptDate;
    private String ReceiptNo;
    private String ReferenceNo;

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getAmountPaid() {
        return AmountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        AmountPaid = amountPaid;
    }

    public String getBillMonth() {
        return BillMonth;
    }

    public void setBillMonth(String billMonth) {
        BillMonth = billMonth;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public String getBillYear() {
        return BillYear;
    }

    public void setBillYear(String billYear) {
        BillYear = billYear;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public String getIssueBank() {
        return IssueBank;
    }

    public void setIssueBank(String issueBank) {
        IssueBank = issueBank;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public String getKno() {
        return Kno;
    }

    public void setKno(String kno) {
        Kno = kno;
    }

    public String getOfficeCode() {
        return OfficeCode;
    }

    public void setOfficeCode(String officeCode) {
        OfficeCode = officeCode;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public String getPStatus() {
        return PStatus;
    }

    public void setPStatus(String pStatus) {
        PStatus = pStatus;
    }

    public String getReceiptDate() {
        return ReceiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        ReceiptDate = receiptDate;
    }

    public String getReceiptNo() {
        return ReceiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }
}
