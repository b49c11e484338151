/*
 * Gson bean for a company, a contact, an invoice title, or an audit record of a change, all in one
 * class. Each field is read from the JSON key in its SerializedName, so the Java field names can
 * differ from the reply's keys. The class is Serializable so a whole Address, along with its
 * nested lists, can be passed as an Intent extra.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 公司、联系人、开票抬头及修改审核记录. The same class is also the list envelope: the whole reply
 * parsed as Address fills addressList from "Data".
 */
public class Address implements Serializable {
    /**
     * Set only when the whole reply is parsed as an Address, so that the reply's "Data" array
     * becomes the rows; on a row itself it is normally null.
     */
    @SerializedName("Data")
    private List<Address> addressList; //列表
    @SerializedName("Id")
    private String Id;
    @SerializedName("CompanyId")
    private String CompanyId;
    /**
     * The JSON key comes only from the annotation, so renaming a Java field is harmless, but
     * changing an annotation value stops that field from being filled.
     */
    @SerializedName("CompanyName")
    private String company; //公司名称
    /**
     * AddressActivity shows this region in front of dizhi to form the full address line.
     */
    @SerializedName("Area")
    private String district; //所属区域
    @SerializedName("CompanyAddress")
    private String dizhi; //公司地址
    @SerializedName("Contacts")
    private String Contacts; //联系人
    /**
     * The mobile number. When it is null or empty, AddressActivity shows AreaNumber, Machine and
     * ExensionNumber instead, joined by hyphens.
     */
    @SerializedName("ContactNumber")
    private String telephone; //手机
    @SerializedName("AreaNumber")
    private String AreaNumber; //区号
    @SerializedName("Machine")
    private String Machine; //座机
    @SerializedName("ExensionNumber")
    private String ExensionNumber; //分机号
    /**
     * Contacts nested under a company, each parsed as an Address of its own.
     */
    @SerializedName("ContactsList")
    private List<Address> contactsList; //联系人列表
    @SerializedName("Title")
    private String Title; //开票抬头
    @SerializedName("TaxId")
    private String TaxId; //纳税人识别号
    @SerializedName("BankDeposit")
    private String BankDeposit; //开户银行
    @SerializedName("AccountNumber")
    private String AccountNumber; //银行账号
    @SerializedName("Phone")
    private String Phone; //电话
    @SerializedName("Address")
    private String address; //地址
    @SerializedName("ImgList")
    private String ImgList; //图片, comma-separated
    @SerializedName("Remarks")
    private String Remarks; //原因
    /**
     * The audit fields below have getters only, so they are filled by Gson and never changed by
     * the app.
     */
    @SerializedName("AuditId")
    private String AuditId;
    @SerializedName("AuditStatus")
    private String AuditStatus;
    /**
     * Paired with AuditStatus, just as OperationTypeValue is paired with OperationType; both are
     * kept as strings exactly as the reply sends them.
     */
    @SerializedName("AuditStatusValue")
    private String AuditStatusValue;
    @SerializedName("OperationType")
    private String OperationType;
    @SerializedName("OperationTypeValue")
    private String OperationTypeValue;
    @SerializedName("SourceTable")
    private String SourceTable;
    /**
     * A plain list of strings from the reply, which Gson does not parse into objects.
     */
    @SerializedName("TableJson")
    private List<String> TableJson; //改动的字段

    /**
     * There is no setter, so the list is only filled by Gson.
     */
    public List<Address> getAddressList() {
        return addressList;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi = dizhi;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String contacts) {
        Contacts = contacts;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAreaNumber() {
        return AreaNumber;
    }

    public void setAreaNumber(String areaNumber) {
        AreaNumber = areaNumber;
    }

    public String getMachine() {
        return Machine;
    }

    public void setMachine(String machine) {
        Machine = machine;
    }

    public String getExensionNumber() {
        return ExensionNumber;
    }

    public void setExensionNumber(String exensionNumber) {
        ExensionNumber = exensionNumber;
    }

    public List<Address> getContactsList() {
        return contactsList;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTaxId() {
        return TaxId;
    }

    public void setTaxId(String taxId) {
        TaxId = taxId;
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

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImgList() {
        return ImgList;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String getAuditId() {
        return AuditId;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public String getAuditStatusValue() {
        return AuditStatusValue;
    }

    public String getOperationType() {
        return OperationType;
    }

    public String getOperationTypeValue() {
        return OperationTypeValue;
    }

    public String getSourceTable() {
        return SourceTable;
    }

    public List<String> getTableJson() {
        return TableJson;
    }
}
