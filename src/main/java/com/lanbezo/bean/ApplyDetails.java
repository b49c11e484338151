/*
 * Mirrors one JSON line item through Gson, keeping every value as a String, prices and counts
 * included, so any arithmetic is left to the caller. Each getter and setter is a plain field
 * access with no checks or conversion. Two fields carry Java names that differ from their JSON
 * keys, so searches by key must go through the annotations.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApplyDetails implements Serializable{
    @SerializedName("ID")
    private String ID;
    @SerializedName("ApplyNo")
    private String ApplyNo;
    @SerializedName("Type")
    private String Type;
    /**
     * Kept as a String, so a JSON number such as 12.5 arrives as the text "12.5" and must be
     * parsed before any sum is taken.
     */
    @SerializedName("CostPrice")
    private String CostPrice;
    @SerializedName("CardSize")
    private String CardSize;
    @SerializedName("CardNum")
    private String CardNum;
    /**
     * Filled from the "TypeValue" key, not "Names"; getNames and setNames read and write that
     * value.
     */
    @SerializedName("TypeValue")
    private String Names;
    /**
     * Filled from "CardUseTypeName", while the CardUseType field holds the separate "CardUseType"
     * key, so the two carry distinct values.
     */
    @SerializedName("CardUseTypeName")
    private String Kapian;
    @SerializedName("Remark")
    private String Remark;
    @SerializedName("DiscountPrice")
    private String DiscountPrice;
    @SerializedName("ZTotalPrice")
    private String ZTotalPrice;

    @SerializedName("Rate")
    private String Rate;

	@SerializedName("CardUseType")
    private String CardUseType;

    public String getZTotalPrice() {
        return ZTotalPrice;
    }

    public void setZTotalPrice(String ZTotalPrice) {
        this.ZTotalPrice = ZTotalPrice;
    }


    public String getDiscountPrice() {
        return DiscountPrice;
    }

    /**
     * Stores its argument in DiscountPrice, the same field the "DiscountPrice" key fills during
     * parsing.
     */
    public void setDiscountPrice(String DiscountPtice) {
        this.DiscountPrice = DiscountPtice;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getKapian() {
        return Kapian;
    }

    public void setKapian(String kapian) {
        Kapian = kapian;
    }

    public String getNames() {
        return Names;
    }

    public void setNames(String names) {
        Names = names;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getApplyNo() {
        return ApplyNo;
    }

    public void setApplyNo(String applyNo) {
        ApplyNo = applyNo;
    }

    public String getCardUseType() {
        return CardUseType;
    }

    public void setCardUseType(String cardUseType) {
        CardUseType = cardUseType;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCardSize() {
        return CardSize;
    }

    public void setCardSize(String cardSize) {
        CardSize = cardSize;
    }

    public String getCardNum() {
        return CardNum;
    }

    public void setCardNum(String cardNum) {
        CardNum = cardNum;
    }

    public String getCostPrice() {
        return CostPrice;
    }

    public void setCostPrice(String costPrice) {
        CostPrice = costPrice;
    }

}
