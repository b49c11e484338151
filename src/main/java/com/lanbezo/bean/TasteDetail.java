/*
 * The reply for the tasting application screen, parsed by Gson from TimeList, CakeList and
 * TslList. TslList reuses the Time class, whose entries carry their value in getArea and not in
 * getTime.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 试吃申请页面信息: the time slots, the cake groups and the ring-road areas.
 */
public class TasteDetail {
    @SerializedName("TimeList")
    private List<Time> time;
    @SerializedName("CakeList")
    private List<Cake_list> cake_list;
    /**
     * Each entry here fills its Area key; its Time key may be absent, in which case getTime
     * returns null.
     */
    @SerializedName("TslList")
    private List<Time> TslList;

    public List<Time> getTime() {
        return time;
    }

    public List<Cake_list> getCake_list() {
        return cake_list;
    }

    public List<Time> getTslList() {
        return TslList;
    }
}
