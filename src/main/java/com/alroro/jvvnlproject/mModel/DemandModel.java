/*
 * Carries one demand line as three strings with plain accessors; a field never set reads as null.
 */
package com.alroro.jvvnlproject.mModel;

/**
 * One demand line of a non-energy bill request (method 39), shown by DemandAdaptar.
 */
public class DemandModel {
    private String DemandDetailID;
    private String ChargeCode;
    /**
     * Amount is text as received, so summing demand lines means parsing each one first.
     */
    private String Amount;

    public String getDemandDetailID() {
        return DemandDetailID;
    }

    public void setDemandDetailID(String demandDetailID) {
        DemandDetailID = demandDetailID;
    }

    public String getChargeCode() {
        return ChargeCode;
    }

    public void setChargeCode(String chargeCode) {
        ChargeCode = chargeCode;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }
}
