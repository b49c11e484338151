/*
 * Carries the option lists needed to add an invoice record, namely three lists of key/value
 * choices and a cap amount, all read by Gson. All three lists share the RadioGroupGroup item type.
 * It pairs a Key with a Value, plus a CompanyKey that stays null when a JSON entry lacks it. The
 * item class is a non-static inner class, so building one outside deserialization needs an
 * InvoiceRecord instance.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 开票记录数据添加所需 的实体类
 */
public class InvoiceRecord  implements Serializable {
    @SerializedName("Companies")
    private List<RadioGroupGroup> Companies;  //公司

    @SerializedName("InvoiceContents")
    private List<RadioGroupGroup> InvoiceContents; //发票内容

    @SerializedName("InvoiceTypes")
    private List<RadioGroupGroup> InvoiceTypes; //发票类型

    /**
     * Held as a String, so a JSON number arrives as its text and must be parsed before any numeric
     * comparison.
     */
    @SerializedName("MaxMoney")
    private String MaxMoney; //最大金额

    public String getMaxMoney() {
        return MaxMoney;
    }

    public void setMaxMoney(String maxMoney) {
        MaxMoney = maxMoney;
    }

    public List<RadioGroupGroup> getCompanies() {
        return Companies;
    }

    public void setCompanies(List<RadioGroupGroup> companies) {
        Companies = companies;
    }

    public List<RadioGroupGroup> getInvoiceTypes() {
        return InvoiceTypes;
    }

    public void setInvoiceTypes(List<RadioGroupGroup> invoiceTypes) {
        InvoiceTypes = invoiceTypes;
    }

    public List<RadioGroupGroup> getInvoiceContents() {
        return InvoiceContents;
    }

    public void setInvoiceContents(List<RadioGroupGroup> invoiceContents) {
        InvoiceContents = invoiceContents;
    }

    //子类

    public class RadioGroupGroup implements Serializable {

        @SerializedName("Key")
        private String Key;
        @SerializedName("Value")
        private String Value;

		/**
		 * Filled only when an entry has a "CompanyKey" key; otherwise it stays null.
		 */
		@SerializedName("CompanyKey")
        private String CompanyKey;

        public String getCompanyKey() {
            return CompanyKey;
        }

        public void setCompanyKey(String companyKey) {
            CompanyKey = companyKey;
        }

        public String getKey() {
            return Key;
        }

        public void setKey(String key) {
            Key = key;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;
        }

    }

}
