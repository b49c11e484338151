package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 蛋糕分组: a group name and its cakes, one per size.
 */
public class Cake_list implements Serializable {
    @SerializedName("Name")
    private String Name;
    @SerializedName("List")
    private List<Cake> list;

    public String getName() {
        return Name;
    }

    public List<Cake> getList() {
        return list;
    }
}
