/*
 * Stores one month's consumption through plain accessors that keep values unchanged; every field
 * is a string except Bill, which is an int.
 */
package com.alroro.jvvnlproject.mModel;

/**
 * One billing month of consumption (method 25); Bill is the month number used for sorting.
 */
public class ConsumptionModel {
    private String BilingMonth;
    /**
     * The billed quantities are text, so any arithmetic on them has to parse them first.
     */
    private String BilledKWH;
    private String BilledKVAH;
    /**
     * As a primitive int, Bill reads 0 until it is set, never null, so an unset row sorts as month
     * 0.
     */
    private int Bill;
    private String Month;

    public String getBilingMonth() {
        return BilingMonth;
    }

    public void setBilingMonth(String bilingMonth) {
        BilingMonth = bilingMonth;
    }

    public String getBilledKWH() {
        return BilledKWH;
    }

    public void setBilledKWH(String billedKWH) {
        BilledKWH = billedKWH;
    }

    public String getBilledKVAH() {
        return BilledKVAH;
    }

    public void setBilledKVAH(String billedKVAH) {
        BilledKVAH = billedKVAH;
    }

    public int getBill() {
        return Bill;
    }

    public void setBill(int bill) {
        Bill = bill;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }
}
