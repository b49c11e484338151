/*
 * Gson-mapped, Serializable holder of two int flags, IsCancel and IsSign; a missing key leaves its
 * flag at 0, the same as an explicit 0 from the server.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TasteOrderDetail implements Serializable {
	
	@SerializedName("IsCancel")
	private int IsCancel;
	@SerializedName("IsSign")
	private int IsSign;
	
	
	
	public int getIsCancel() {
		return IsCancel;
	}
	public void setIsCancel(int isCancel) {
		IsCancel = isCancel;
	}
	public int getIsSign() {
		return IsSign;
	}
	public void setIsSign(int isSign) {
		IsSign = isSign;
	}

	
}
