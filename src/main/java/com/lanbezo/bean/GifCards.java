/*
 * Serves as both the response wrapper and the list item: the top-level object's Data list holds
 * further GifCards, whose other fields carry each application's Id, company, check states and
 * return amounts. Because one class plays both roles, the item fields on the wrapper stay null
 * unless the JSON gives those keys at the top level. Likewise, Data on each item stays null unless
 * that item has its own "Data" array.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GifCards implements Serializable {
    /**
     * For {"Data":[{"Id":"1"},{"Id":"2"}]}, the outer object gets a two-element list whose items
     * have Id "1" and "2" and a null Data.
     */
    @SerializedName("Data")
    private List<GifCards> Data;
    @SerializedName("Id")
    private String Id;
    @SerializedName("ApplyNo")
    private String ApplyNo;
    /**
     * Read from the "Company" key, though the accessors use the Java name CompanyName.
     */
    @SerializedName("Company")
    private String CompanyName;
    @SerializedName("FinanceCheck")
    private String FinanceCheck;
    @SerializedName("SaleCheck")
    private String SaleCheck;
    @SerializedName("BackStatus")
    private String BackStatus;
    @SerializedName("ReturnTotalPrice")
    private String ReturnTotalPrice;
    @SerializedName("ReturnPayedPrice")
    private String ReturnPayedPrice;
    @SerializedName("AuditStatus")
    private String AuditStatus;
    /**
     * Plain strings, one per JSON array element; a missing key leaves the list null.
     */
    @SerializedName("ApplicationDetails")
    private List<String> ApplicationDetails;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getApplyNo() {
        return ApplyNo;
    }

    public void setApplyNo(String applyNo) {
        ApplyNo = applyNo;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getFinanceCheck() {
        return FinanceCheck;
    }

    public void setFinanceCheck(String financeCheck) {
        FinanceCheck = financeCheck;
    }

    public String getSaleCheck() {
        return SaleCheck;
    }

    public void setSaleCheck(String saleCheck) {
        SaleCheck = saleCheck;
    }

    public String getBackStatus() {
        return BackStatus;
    }

    public void setBackStatus(String backStatus) {
        BackStatus = backStatus;
    }

    public String getReturnTotalPrice() {
        return ReturnTotalPrice;
    }

    public void setReturnTotalPrice(String returnTotalPrice) {
        ReturnTotalPrice = returnTotalPrice;
    }

    public String getReturnPayedPrice() {
        return ReturnPayedPrice;
    }

    public void setReturnPayedPrice(String returnPayedPrice) {
        ReturnPayedPrice = returnPayedPrice;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        AuditStatus = auditStatus;
    }

    public List<String> getApplicationDetails() {
        return ApplicationDetails;
    }

    public void setApplicationDetails(List<String> applicationDetails) {
        ApplicationDetails = applicationDetails;
    }

    public List<com.lanbezo.bean.GifCards> getData() {
        return Data;
    }

    public void setData(List<com.lanbezo.bean.GifCards> data) {
        Data = data;
    }


}
