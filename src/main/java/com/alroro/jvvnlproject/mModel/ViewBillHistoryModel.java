/*
 * Holds one bill's details as text fields, filled through setters and read through getters, with
 * no parsing, checks or derived values. Unlike PaymentViewHistoryModel it is not Serializable, so
 * as it stands it cannot be put into an Intent as a Serializable extra.
 */
package com.alroro.jvvnlproject.mModel;

/**
 * One bill of a connection's history (method 24), listed by ViewBillHistoryAdapter.
 */
public class ViewBillHistoryModel {
    /**
     * Spelt KNo with a capital N, read through getKNo and set through setKNo; the payment model
     * spells its field Kno.
     */
    private String KNo;
    /**
     * This amount, PreviousDueAmount and LatePaymentCharge are all kept as text, and no total is
     * computed from them here.
     */
    private String BillAmount;
    private String BillMonth;
    private String BillNo;
    private String BillYear;
    private String OfficeCode;
    private String PaymentStatus;
    /**
     * BillPeriod is stored apart from BillMonth and BillYear; nothing here keeps the three
     * consistent.
     */
    private String BillPeriod;
    private String PreviousDueAmount;
    private String LatePaymentCharge;
    /**
     * Three consumption readings are held side by side, and setting one leaves the other two as
     * they were.
     */
    private String ConsumptionKVAH;
    private String ConsumptionKVA;
    private String Consumption;
    /**
     * Any field that was never set stays null, and its getter then returns null.
     */
    private String HistoryID;

    public String getKNo() {
        return KNo;
    }

    public void setKNo(String kNo) {
        KNo = kNo;
    }

    public String getBillAmount() {
        return BillAmount;
    }

    public void setBillAmount(String billAmount) {
        BillAmount = billAmount;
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

    public String getOfficeCode() {
        return OfficeCode;
    }

    public void setOfficeCode(String officeCode) {
        OfficeCode = officeCode;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public String getBillPeriod() {
        return BillPeriod;
    }

    public void setBillPeriod(String billPeriod) {
        BillPeriod = billPeriod;
    }

    public String getPreviousDueAmount() {
        return PreviousDueAmount;
    }

    public void setPreviousDueAmount(String previousDueAmount) {
        PreviousDueAmount = previousDueAmount;
    }

    public String getLatePaymentCharge() {
        return LatePaymentCharge;
    }

    public void setLatePaymentCharge(String latePaymentCharge) {
        LatePaymentCharge = latePaymentCharge;
    }

    public String getConsumptionKVAH() {
        return ConsumptionKVAH;
    }

    public void setConsumptionKVAH(String consumptionKVAH) {
        ConsumptionKVAH = consumptionKVAH;
    }

    public String getConsumptionKVA() {
        return ConsumptionKVA;
    }

    public void setConsumptionKVA(String consumptionKVA) {
        ConsumptionKVA = consumptionKVA;
    }

    public String getConsumption() {
        return Consumption;
    }

    public void setConsumption(String consumption) {
        Consumption = consumption;
    }

    public String getHistoryID() {
        return HistoryID;
    }

    public void setHistoryID(String historyID) {
        HistoryID = historyID;
    }
}
