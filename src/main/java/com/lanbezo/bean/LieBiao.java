/*
 * Holds only a "Data" array read by Gson into a list of ShiChi items; a missing key leaves the
 * list null.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LieBiao implements Serializable{

    @SerializedName("Data")
    private  List<ShiChi> list;

    public List<ShiChi> getList() {
        return list;
    }

    public void setList(List<ShiChi> list) {
        this.list = list;
    }

}
