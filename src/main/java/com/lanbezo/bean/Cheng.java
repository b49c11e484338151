/*
 * Holds a Gson-mapped record with three String values and a list read from "tsiList", each element
 * of which carries a single Flow string. The list element type is a non-static inner class, so
 * building one by hand needs a Cheng instance.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Cheng implements Serializable {
    @SerializedName("SignNum")
    private String SignNum;
    @SerializedName("TimeSpace")
    private String TimeSpace;
    @SerializedName("Remarks")
    private String Remarks;
    /**
     * The JSON key is "tsiList", not "list". A missing key leaves this null, so callers check
     * before iterating.
     */
    @SerializedName("tsiList")
    private List<Flow> list;

    public String getSignNum() {
        return SignNum;
    }

    public void setSignNum(String signNum) {
        SignNum = signNum;
    }

    public String getTimeSpace() {
        return TimeSpace;
    }

    public void setTimeSpace(String timeSpace) {
        TimeSpace = timeSpace;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public List<Flow> getList() {
        return list;
    }

    public void setList(List<Flow> list) {
        this.list = list;
    }

    public  class Flow implements Serializable {
        @SerializedName("Flow")
        private String Flow;

        public String getFlow() {
            return Flow;
        }

        public void setFlow(String flow) {
            Flow = flow;
        }
    }
}
