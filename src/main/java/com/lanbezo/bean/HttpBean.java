/*
 * Wraps a response with an int Status, a Msg text and a "Data" array read into a list of ShiChi
 * items. A missing Status reads as 0, and a missing Data leaves the list null.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HttpBean implements Serializable {
    @SerializedName("Status")
    private int  Status;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Data")
    private List<ShiChi> shiChis;

    public List<ShiChi> getShiChis() {
        return shiChis;
    }


    public void setShiChis(List<ShiChi> shiChis) {
        this.shiChis = shiChis;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

}
