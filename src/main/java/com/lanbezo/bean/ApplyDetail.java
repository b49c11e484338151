/*
 * Holds the Gson-mapped "Data" payload of a response whose content is two lists: option entries
 * and key/value pairs. Each @SerializedName ties a field to its JSON key, so renaming a Java field
 * keeps parsing intact, while changing the annotation string changes which key is read. The nested
 * types are non-static inner classes, so code that builds them by hand needs an enclosing
 * instance, for example applyDetail.new Configs().
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 类：申请单详情
 */
public class ApplyDetail implements Serializable {
    @SerializedName("Data")
    private Data Data;


    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    /**
     * Absent "Configs" or "CardUseType" keys leave the matching list null rather than empty, so
     * callers must check before iterating.
     */
    public class Data implements Serializable{
        @SerializedName("Configs")
        private List<Configs> Configs;
       @SerializedName("CardUseType")
        private List<CardUseType> CardUseType;

        public List<com.lanbezo.bean.ApplyDetail.CardUseType> getCardUseType() {
            return CardUseType;
        }

        public void setCardUseType(List<com.lanbezo.bean.ApplyDetail.CardUseType> cardUseType) {
            CardUseType = cardUseType;
        }

        public List<com.lanbezo.bean.ApplyDetail.Configs> getConfigs() {
            return Configs;
        }

        public void setConfigs(List<com.lanbezo.bean.ApplyDetail.Configs> configs) {
            Configs = configs;
        }
    }

    public class Configs implements Serializable{
        @SerializedName("Names")
        private String Names;
        @SerializedName("Price")
        private String Price;
        @SerializedName("Values")
        private String Values;

        public String getValues() {
            return Values;
        }

        public void setValues(String values) {
            Values = values;
        }

        /**
         * Holds child entries of the same Configs type, so the data can nest to any depth. For
         * {"Names":"A","Pounds":[{"Names":"B"}]}, the parent gets Names "A" and a one-element list
         * whose item has Names "B" and a null Pounds.
         */
        @SerializedName("Pounds")
        private List<Configs> Pounds;

        public String getNames() {
            return Names;
        }

        public void setNames(String names) {
            Names = names;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public List<Configs> getPounds() {
            return Pounds;
        }

        public void setPounds(List<Configs> pounds) {
            Pounds = pounds;
        }
    }


    public class CardUseType implements Serializable{
        @SerializedName("Key")
        private String Key;
        @SerializedName("Value")
        private String Value;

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
