package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 试吃时间段, or a ring-road area in TslList.
 */
public class Time {
    @SerializedName("Time")
    private String Time;
    @SerializedName("Area")
    private String Area;

    public String getTime() {
        return Time;
    }

    public String getArea() {
        return Area;
    }
}
