/*
 * One cake option of a tasting, parsed by Gson. Price and Num are strings as well, so callers must
 * convert them before any arithmetic. Num is the only field with a setter, so it is the only one
 * the app changes after parsing.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 试吃蛋糕
 */
public class Cake implements Serializable {
    @SerializedName("Name")
    private String Name;
    @SerializedName("Size")
    private String Size;
    @SerializedName("Num")
    private String Num;
    @SerializedName("SupplyNo")
    private String SupplyNo;
    @SerializedName("Price")
    private String Price;

    public String getName() {
        return Name;
    }

    public String getSize() {
        return Size;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getSupplyNo() {
        return SupplyNo;
    }

    public String getPrice() {
        return Price;
    }
}
