/*
 * Holds one connection's account fields, all as String, through plain getters and setters that
 * store and return values unchanged. Nothing is validated or converted, and a field never set
 * reads as null. Implementing Serializable lets it travel as an Intent extra. That holds only
 * while every field stays serializable, as String is; a field of a non-serializable type would
 * make putting the model into an Intent fail.
 */
package com.alroro.jvvnlproject.mModel;

import java.io.Serializable;

/**
 * One connection's account as read by K No (method 4): shown by AccountDetails and carried on as an extra.
 */
public class AccountModel implements Serializable {
    private String Kno;
    private String OfficeName;
    private String OfficeCode;
    private String BinderAcNo;
    private String ConsumerName;
    private String COName;
    /**
     * HouseNo, StreetName, ConnectionArea and CityName are kept as separate parts; any joining
     * into one address is left to whoever displays them.
     */
    private String HouseNo;
    private String StreetName;
    private String ConnectionArea;
    private String CityName;
    private String TariffCode;
    /**
     * Phase, SanctionedLoad and ContractDemand are text as received. A caller that computes with
     * them has to parse them and handle text that is not a number.
     */
    private String Phase;
    private String SanctionedLoad;
    private String ContractDemand;
    /**
     * ServiceStatus is kept as received; no set of allowed values is checked here.
     */
    private String ServiceStatus;

    public String getKno() {
        return Kno;
    }

    public void setKno(String kno) {
        Kno = kno;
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

    public String getBinderAcNo() {
        return BinderAcNo;
    }

    public void setBinderAcNo(String binderAcNo) {
        BinderAcNo = binderAcNo;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public String getCOName() {
        return COName;
    }

    public void setCOName(String coName) {
        COName = coName;
    }

    public String getHouseNo() {
        return HouseNo;
    }

    public void setHouseNo(String houseNo) {
        HouseNo = houseNo;
    }

    public String getStreetName() {
        return StreetName;
    }

    public void setStreetName(String streetName) {
        StreetName = streetName;
    }

    public String getConnectionArea() {
        return ConnectionArea;
    }

    public void setConnectionArea(String connectionArea) {
        ConnectionArea = connectionArea;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getTariffCode() {
        return TariffCode;
    }

    public void setTariffCode(String tariffCode) {
        TariffCode = tariffCode;
    }

    public String getPhase() {
        return Phase;
    }

    public void setPhase(String phase) {
        Phase = phase;
    }

    public String getSanctionedLoad() {
        return SanctionedLoad;
    }

    public void setSanctionedLoad(String sanctionedLoad) {
        SanctionedLoad = sanctionedLoad;
    }

    public String getContractDemand() {
        return ContractDemand;
    }

    public void setContractDemand(String contractDemand) {
        ContractDemand = contractDemand;
    }

    public String getServiceStatus() {
        return ServiceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        ServiceStatus = serviceStatus;
    }
}
