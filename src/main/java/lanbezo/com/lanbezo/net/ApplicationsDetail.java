/*
 * Carries one application record as a mutable bean in which every scalar property is a String,
 * reached only through its getter and setter. Two list properties sit beside the scalars:
 * CustomRequirements entries, each a content text with a creation time, and ApplyDetails items
 * under ContentJson. Nothing is set at construction, so every property, lists included, reads as
 * null until its setter runs. Setters store the reference they are given and getters hand back
 * that same reference, so a caller that changes a list changes the one this record holds.
 */
package lanbezo.com.lanbezo.net;

import com.lanbezo.bean.ApplyDetails;

import java.util.ArrayList;
import java.util.List;

public class ApplicationsDetail {
    /**
     * Field names keep their leading capitals, and each getter and setter is named after its
     * field, so renaming a property means changing the field, getter and setter together.
     */
    private String ApplyNo;
    private String CompanyName;
    private String PeoPleId;
    private String BankDeposit;
    private String AccountNumber;
    private String CompanyAddress;
    private String CompanyPhone;
    private String InvoiceAddress;
    /**
     * Moneys is held as text with no parsing or range check here, so any numeric reading, and
     * handling of bad input, is left to the caller.
     */
    private String Moneys;
    private String Names;
    private String Phone;
    private String CAddress;
    /**
     * Remark and Remarks are separate fields with their own accessors, and writing one never
     * changes the other.
     */
    private String Remark;
    /**
     * Content is a plain string kept apart from the ContentJson list below, and setting one leaves
     * the other untouched.
     */
    private String Content;
    private String CheckStatus;
    private String Remarks;
    private String SerialNo;
    private String CreateTime;
    private String AuditStatus;
    private String Reason;
    private String Company;
    private String Contactor;
    private String ComPhone;
    private String ServiceType;
    private String Number;
    private String DesignImages;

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

    public String getCompanyPhone() {
        return CompanyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        CompanyPhone = companyPhone;
    }

    public String getInvoiceAddress() {
        return InvoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        InvoiceAddress = invoiceAddress;
    }

    public String getMoneys() {
        return Moneys;
    }

    public void setMoneys(String moneys) {
        Moneys = moneys;
    }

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

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(String checkStatus) {
        CheckStatus = checkStatus;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        AuditStatus = auditStatus;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        this.Company = company;
    }

    public String getContactor() {
        return Contactor;
    }

    public void setContactor(String contactor) {
        this.Contactor = contactor;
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

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getDesignImages() {
        return DesignImages;
    }

    public void setDesignImages(String designImages) {
        DesignImages = designImages;
    }

    /**
     * The field shares its name with the nested type, and inside the generic the name resolves to
     * the type. The list is null, not empty, until setCustomRequirements runs.
     */
    private List<CustomRequirements> CustomRequirements;

    /**
     * Returns the held list itself, so a caller that adds or removes entries modifies this
     * record's list.
     */
    public List<CustomRequirements> getCustomRequirements() {
        return CustomRequirements;
    }

    public void setCustomRequirements(List<CustomRequirements> customRequirements) {
        CustomRequirements = customRequirements;
    }
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances. Like
     * the other list, it stays null until set.
     */
    private ArrayList<ApplyDetails> ContentJson;
    public ArrayList<ApplyDetails> getContentJson() {
        return ContentJson;
    }

    public void setContentJson(ArrayList<ApplyDetails> contentJson) {
        this.ContentJson = contentJson;
    }

    /**
     * A non-static inner class, so each instance must be created through an enclosing
     * ApplicationsDetail (outer.new CustomRequirements()) and keeps a reference to it.
     */
    public class CustomRequirements{
        private String Content;
        private String CreateTime;

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        /**
         * This CreateTime belongs to a single requirement entry and is independent of the record's
         * own CreateTime.
         */
        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }
    }
}
