/*
 * Wraps a response with an int Status, a Msg text and a "Data" object mapped to Cheng through the
 * cheng field. A missing Status reads as 0, and a missing Data leaves cheng null.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChengGong implements Serializable {
    @SerializedName("Status")
    private int  Status;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Data")
    private Cheng cheng;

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

    public Cheng getCheng() {
        return cheng;
    }

    public void setCheng(Cheng cheng) {
        this.cheng = cheng;
    }

}
