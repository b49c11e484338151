/*
 * Maps a detailed application record from Gson: company contact data, audit and return-payment
 * states, a list of ApplyDetails line items, plain text lines and grouped card numbers. All scalar
 * fields are Strings, so status and money values come back as text, with numbers turned into their
 * text form. Field declarations are scattered between accessors, but their order has no effect
 * because Gson maps by annotation key. Unlike its sibling beans, Detail and its nested CardNumbers
 * class do not implement Serializable, so as they stand they can't be put through java.io
 * serialization.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Detail {
    /**
     * Each element is a full ApplyDetails object; a missing "ApplyDetails" key leaves the list
     * null.
     */
    @SerializedName("ApplyDetails")
    private List<ApplyDetails> ApplyDetails;
    @SerializedName("ApplicationDetails")
    private List<String> ApplicationDetails;
    @SerializedName("CompanyId")
    private String CompanyId;
    @SerializedName("Contactor")
    private String Contactor;
    @SerializedName("ComPhone")
    private String ComPhone;
    @SerializedName("CompanyAddress")
    private String CompanyAddress;
    @SerializedName("CreateTime")
   private String CreateTime;
   @SerializedName("Type")
   private String Type;
   @SerializedName("Remarks")
   private String Remarks;

    @SerializedName("ReturnTotalPrice")
   private String ReturnTotalPrice;

    @SerializedName("ReturnPayedPrice")
   private String ReturnPayedPrice;

    /**
     * Held as raw text; nothing in this class maps status codes to states.
     */
    @SerializedName("AuditStatus")
   private String AuditStatus;

    @SerializedName("ApplyNo")
    private String ApplyNo;

    @SerializedName("Company")
    private String Company;

    @SerializedName("FinanceCheck")
    private String FinanceCheck;

    @SerializedName("SaleCheck")
    private String SaleCheck;

	@SerializedName("BackStatus")
    private String BackStatus;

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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }


    /**
     * The element type here is the inner class CardNumbers declared below, not the field of the
     * same name, because Java resolves a name in type position to the class.
     */
    @SerializedName("CardNumbers")
    private List<CardNumbers> CardNumbers;
   @SerializedName("Id")
   private String Id;
	@SerializedName("Reason")
    private String Reason;

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public List<CardNumbers> getCardNumbers() {
        return CardNumbers;
    }

    public void setCardNumbers(List<CardNumbers> cardNumbers) {
        CardNumbers = cardNumbers;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * The JSON key is "MaxMoneys", with a trailing s, while the field and its accessors use
     * MaxMoney.
     */
    @SerializedName("MaxMoneys")
    private String MaxMoney;

    public String getMaxMoney() {
        return MaxMoney;
    }

    public void setMaxMoney(String maxMoney) {
        MaxMoney = maxMoney;
    }

    public String getApplyNo() {
        return ApplyNo;
    }

    public void setApplyNo(String applyNo) {
        ApplyNo = applyNo;
    }


    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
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


    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getContactor() {
        return Contactor;
    }

    public void setContactor(String contactor) {
        Contactor = contactor;
    }

    public String getComPhone() {
        return ComPhone;
    }

    public void setComPhone(String comPhone) {
        ComPhone = comPhone;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        CompanyAddress = companyAddress;
    }

    /**
     * The qualified name refers to the same top-level ApplyDetails class as the field's element
     * type, so getter, setter and field agree.
     */
    public List<com.lanbezo.bean.ApplyDetails> getApplyDetails() {
        return ApplyDetails;
    }

    public void setApplyDetails(List<com.lanbezo.bean.ApplyDetails> applyDetails) {
        ApplyDetails = applyDetails;
    }

    public List<String> getApplicationDetails() {
        return ApplicationDetails;
    }

    public void setApplicationDetails(List<String> applicationDetails) {
        ApplicationDetails = applicationDetails;
    }

 //子类
    public class CardNumbers{
        @SerializedName("Title")
        private String Title;
        /**
         * Reads the "Cns" key, so {"Title":"A","Cns":["001","002"]} gives a group with Title "A"
         * and a two-element list. Being a non-static inner class, a group built by hand needs a
         * Detail instance.
         */
        @SerializedName("Cns")
        private List<String> CardNumbers;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public List<String> getCardNumbers() {
            return CardNumbers;
        }

        public void setCardNumbers(List<String> cardNumbers) {
            CardNumbers = cardNumbers;
        }
    }
}
