/*
 * Wraps a calendar response read by Gson: an int Status and a Msg sit beside a "Data" object that
 * carries a date string and a list of per-day entries. The nested classes are non-static inner
 * classes, so creating them directly needs a Calendar instance.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 类： 日历
 */
public class Calendar implements Serializable {
    /**
     * Primitive int, so a response without "Status" leaves 0 rather than null.
     */
    @SerializedName(value = "Status")
    private int Status;
    @SerializedName("Msg")
    private String Msg;
    @SerializedName("Data")
    private Datat datat;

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

    public Datat getDatat() {
        return datat;
    }

    public void setDatat(Datat datat) {
        this.datat = datat;
    }

    public  class Datat implements Serializable{
        @SerializedName("NowDate")
        private String NowDate;
        /**
         * Reads the "caList" key into caLis; if the key is missing, the list stays null.
         */
        @SerializedName("caList")
        private List<CaList> caLis;

        public String getNowDate() {
            return NowDate;
        }

        public void setNowDate(String nowDate) {
            NowDate = nowDate;
        }

        public List<CaList> getCaLis() {
            return caLis;
        }

        public void setCaLis(List<CaList> caLis) {
            this.caLis = caLis;
        }
    }

    public class CaList implements Serializable{
        @SerializedName("Day")
        private String Day;
        @SerializedName("Num")
        private String Num;

        public String getDay() {
            return Day;
        }

        public void setDay(String day) {
            Day = day;

        }

        public String getNum() {
            return Num;
        }

        public void setNum(String num) {
            Num = num;
        }
    }
}
