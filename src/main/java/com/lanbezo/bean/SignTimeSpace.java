/*
 * Reads a sign-in settings response with Gson: an int Status and a Msg string wrap one Data
 * object, mapped to the inner class SignTimeSpac, which holds a sign flag, a time space, a
 * latitude and longitude, a sign distance and time, a sign number and a NowTime string. Both
 * classes are Serializable and only store values; nothing here checks a position against the
 * distance or time.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignTimeSpace implements Serializable {
    /**
     * Status and every int or double in the inner class read as 0 when the key is missing, so a
     * missing key and a real 0 look the same.
     */
    @SerializedName("Status")
	private int Status;
    @SerializedName("Msg")
	private String Msg;
	/**
	 * JSON key Data is read into signTimeSpac, reached through getSignTimeSpac; it stays null if
	 * Data is absent.
	 */
	@SerializedName("Data")
	private SignTimeSpac signTimeSpac;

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

	public SignTimeSpac getSignTimeSpac() {
		return signTimeSpac;
	}

	public void setSignTimeSpac(SignTimeSpac signTimeSpac) {
		this.signTimeSpac = signTimeSpac;
	}

	/**
	 * SignTimeSpac is an inner class, not static, so code outside needs an enclosing SignTimeSpace
	 * to create one with new, as in outer.new SignTimeSpac().
	 */
	public class SignTimeSpac  implements Serializable{

    	@SerializedName("IsSign")
	    private int IsSign;
    	@SerializedName("TimeSpace")
	    private int TimeSpace;
    	/**
    	 * lat and lng are doubles, unlike the string coordinates in QianDao, so a missing pair
    	 * reads 0.0, 0.0 rather than null.
    	 */
    	@SerializedName("lat")
	    private double lat;
    	@SerializedName("lng")
	    private double lng;
    	@SerializedName("TasteSignDistance")
	    private int TasteSignDistance;
    	@SerializedName("TasteSignTime")
	    private int TasteSignTime;
    	@SerializedName("SignNum")
	    private String SignNum;
    	@SerializedName("NowTime")
	    private String NowTime;

		public String getNowTime() {
			return NowTime;
		}

		public void setNowTime(String nowTime) {
			NowTime = nowTime;
		}

		public int getTasteSignTime() {
			return TasteSignTime;
		}

		public void setTasteSignTime(int tasteSignTime) {
			TasteSignTime = tasteSignTime;
		}

		public String getSignNum() {
			return SignNum;
		}

		public void setSignNum(String signNum) {
			SignNum = signNum;
		}

		public int getIsSign() {
			return IsSign;
		}

		public void setIsSign(int isSign) {
			IsSign = isSign;
		}

		public int getTimeSpace() {
			return TimeSpace;
		}

		public void setTimeSpace(int timeSpace) {
			TimeSpace = timeSpace;
		}

		public double getLng() {
			return lng;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}

		public double getLat() {
			return lat;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public int getTasteSignDistance() {
			return TasteSignDistance;
		}

		public void setTasteSignDistance(int tasteSignDistance) {
			TasteSignDistance = tasteSignDistance;
		}
	}
}
