/*
 * Serves as both the invoice-record list response and each record in it. The "Data" array fills
 * invoiceRecord with further InvoiceRecords, while the remaining fields hold one record's amounts,
 * companies, content, audit and bank data. Several values come in pairs of an ID key and a ...Name
 * key, such as BillingCompany with BillingCompanyName, Types with TypesName and Content with
 * ContentName. Field declarations are spread among the accessors, but their position does not
 * matter because Gson maps by annotation key.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 开票记录的实体类
 */
public class InvoiceRecords  implements Serializable {
    //8条属性
    @SerializedName("CreateTime")
    private String CreateTime; //申请时间
    /**
     * Read from "SerialNumber" and kept separate from ApplyNo and InvoiceNo, which come from their
     * own keys.
     */
    @SerializedName("SerialNumber")
    private String SerialNumber;
    /**
     * Kept as a String, so an amount sent as the JSON number 100.5 reads as "100.5" and must be
     * parsed before arithmetic.
     */
    @SerializedName("Moneys")
    private String Moneys; //申请金额
    @SerializedName("BillingCompanyName")
    private String BillingCompanyName; //开票公司
    @SerializedName("TypesName")
    private String TypesName; //类型
    @SerializedName("ContentName")
    private String ContentName; //内容
    @SerializedName("CompanyName")
    private String CompanyName; //收票单位
    @SerializedName("StatusText")
    private String StatusText; //状态

    @SerializedName("CompanyPhone")
    private String  CompanyPhone; //公司电话

    @SerializedName("AuditPerson")
    private String  AuditPerson; //审核人

    /**
     * Kept as the raw string sent; no date parsing happens here.
     */
    @SerializedName("AuditTime")
    private String  AuditTime; //审核时间

    public String getAuditPerson() {
        return AuditPerson;
    }

    public void setAuditPerson(String auditPerson) {
        AuditPerson = auditPerson;
    }

    public String getAuditTime() {
        return AuditTime;
    }

    public void setAuditTime(String auditTime) {
        AuditTime = auditTime;
    }

    public String getRefuse() {
        return Refuse;
    }

    public void setRefuse(String refuse) {
        Refuse = refuse;
    }

    /**
     * Declared after its accessors; Java lets methods refer to fields declared later in the class,
     * so this order compiles and behaves the same.
     */
    @SerializedName("Refuse")
    private String   Refuse;  //审核理由

    public String getCompanyPhone() {
        return CompanyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        CompanyPhone = companyPhone;
    }

    /**
     * Declared as ArrayList, so Gson builds an ArrayList for the "Data" array. For
     * {"Data":[{"ApplyNo":"A1"}]}, the wrapper gets one record with ApplyNo "A1" and its own
     * invoiceRecord null.
     */
    @SerializedName("Data")
    private ArrayList<InvoiceRecords> invoiceRecord; //数组

    @SerializedName("ApplyNo")
    private String ApplyNo; //流水号

    @SerializedName("ReceivableApplyNo")
    private String ReceivableApplyNo; //应收账款编号

    /**
     * Has a getter but no setter, so only deserialization or reflection sets this value.
     */
    public String getReceivableApplyNo() {
        return ReceivableApplyNo;
    }

    @SerializedName("ID")
    private String ID; //开票详情用到的id

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getSaleMember() {
        return SaleMember;
    }

    public void setSaleMember(String saleMember) {
        SaleMember = saleMember;
    }

    public String getSaleMemberID() {
        return SaleMemberID;
    }

    public void setSaleMemberID(String saleMemberID) {
        SaleMemberID = saleMemberID;
    }

    /**
     * SaleMember and SaleMemberID come from separate keys, and nothing here keeps them consistent.
     */
    @SerializedName("SaleMember")
    private String SaleMember; //申请人
    @SerializedName("SaleMemberID")
    private String SaleMemberID; //申请人ID

    public String getApplyNo() {
        return ApplyNo;
    }

    public void setApplyNo(String applyNo) {
        ApplyNo = applyNo;
    }


    public String getMoneys() {
        return Moneys;
    }

    public void setMoneys(String moneys) {
        Moneys = moneys;
    }

    public String getBillingCompany() {
        return BillingCompany;
    }

    public void setBillingCompany(String billingCompany) {
        BillingCompany = billingCompany;
    }


   /**
    * Holds the "BillingCompany" key as the ID counterpart of BillingCompanyName.
    */
   @SerializedName("BillingCompany")
    private String BillingCompany; //开票公司ID

    public String getBillingCompanyName() {
        return BillingCompanyName;
    }

    public void setBillingCompanyName(String billingCompanyName) {
        BillingCompanyName = billingCompanyName;
    }

    public String getTypes() {
        return Types;
    }

    public void setTypes(String types) {
        Types = types;
    }

    public String getTypesName() {
        return TypesName;
    }

    public void setTypesName(String typesName) {
        TypesName = typesName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getContentName() {
        return ContentName;
    }

    public void setContentName(String contentName) {
        ContentName = contentName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    /**
     * Holds the "Types" key as the ID counterpart of TypesName; getTypes and setTypes read and
     * write it.
     */
    @SerializedName("Types")
    private String Types; //类型 ID

    public String getNames() {
        return Names;
    }

    public void setNames(String names) {
        Names = names;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getCAddress() {
        return CAddress;
    }

    public void setCAddress(String CAddress) {
        this.CAddress = CAddress;
    }

    /**
     * Holds the "Content" key, paired with ContentName the same way Types pairs with TypesName.
     */
    @SerializedName("Content")
    private String Content; //内容ID
	//收票单位和收票人手机号
    @SerializedName("Names")
    private String Names;
    @SerializedName("Phone")
    private String Phone;
    //收票单位地址
    @SerializedName("CAddress")
    private String CAddress;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
    @SerializedName("Remark")
    private String Remark; //备注

    @SerializedName("City")
    private String  City; //城市

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    //状态
    @SerializedName("Status")
    private String Status;
	@SerializedName("InvoiceNo")
    private String InvoiceNo; //开票记录里面的流水号

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }


   @SerializedName("PeoPleId")
    private String   PeoPleId; //人员编号
   @SerializedName("BankDeposit")
    private String   BankDeposit; //开户银行
   @SerializedName("AccountNumber")
    private String   AccountNumber; //银行账号

   /**
    * Read from "CompanyAddress" and distinct from CAddress, which is filled from the "CAddress"
    * key.
    */
   @SerializedName("CompanyAddress")
   private String CompanyAddress;

    public String getPeoPleId() {
        return PeoPleId;
    }

    public void setPeoPleId(String peoPleId) {
        PeoPleId = peoPleId;
    }

    public String getBankDeposit() {
        return BankDeposit;
    }

    public void setBankDeposit(String bankDeposit) {
        BankDeposit = bankDeposit;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        AccountNumber = accountNumber;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        CompanyAddress = companyAddress;
    }

    public String getStatusText() {
        return StatusText;
    }

    public void setStatusText(String statusText) {
        StatusText = statusText;
    }

    /**
     * Status is a String here, unlike the int Status in the response wrappers, so a numeric code
     * such as 1 reads as "1". StatusText holds a separate value from its own key.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns the nested record list, which is null when the JSON has no "Data" array.
     */
    public ArrayList<InvoiceRecords> getInvoiceRecord() {
        return invoiceRecord;
    }

    public void setInvoiceRecord(ArrayList<InvoiceRecords> invoiceRecord) {
        this.invoiceRecord = invoiceRecord;
    }

}
