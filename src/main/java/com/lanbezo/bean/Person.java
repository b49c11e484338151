/*
 * Holds one user's details as plain String fields plus one int flag, with a getter and setter per
 * field and no logic between them. Being Serializable, a whole instance can be written and read
 * back with Java serialization. No field is checked or derived, so any value, including null, goes
 * in and comes out unchanged.
 */
package com.lanbezo.bean;

import java.io.Serializable;

public class Person implements Serializable {
	private String name;
	private String city;
	private String phone;
	private String password;
	private String saleID;
	private String sourceName;
	private String machinedesc;
	
	private String time;
    private String selectDay;
    private String tmonthDay;
    private String saleUrl;
    /**
     * IsShow is the only primitive field, so a fresh Person reads 0 here instead of null.
     */
    private int IsShow;
  
	private String roles;
	/**
	 * Pounds are kept as text, so callers must parse the value before any arithmetic, and a
	 * non-numeric string fails there, not here.
	 */
	private String cumulativePounds;//累积磅数
	private String wUrl;
	private String low;
	
	
	
	public String getLow() {
		return low;
	}
	public void setLow(String low) {
		this.low = low;
	}
	/**
	 * getwUrl and setwUrl keep the lowercase w, so bean introspection sees the property as wUrl,
	 * not WUrl.
	 */
	public String getwUrl() {
		return wUrl;
	}
	public void setwUrl(String wUrl) {
		this.wUrl = wUrl;
	}
	public String getCumulativePounds() {
		return cumulativePounds;
	}
	public void setCumulativePounds(String cumulativePounds) {
		this.cumulativePounds = cumulativePounds;
	}

	public String getRoles() {
		return roles;
	}
	public void setRoles(String roles) {
		this.roles = roles;
	}
	public int getIsShow() {
		return IsShow;
	}
	/**
	 * The parameter differs from the field only by letter case, so the plain assignment writes the
	 * field without needing this.
	 */
	public void setIsShow(int isShow) {
		IsShow = isShow;
	}
	public String getSaleUrl() {
		return saleUrl;
	}
	public void setSaleUrl(String saleUrl) {
		this.saleUrl = saleUrl;
	}

	public String getSelectDay() {
		return selectDay;
	}
	public void setSelectDay(String selectDay) {
		this.selectDay = selectDay;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTmonthDay() {
		return tmonthDay;
	}
	public void setTmonthDay(String tmonthDay) {
		this.tmonthDay = tmonthDay;
	}

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getMachinedesc() {
		return machinedesc;
	}
	public void setMachinedesc(String machinedesc) {
		this.machinedesc = machinedesc;
	}
	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	public String getSaleID() {
		return saleID;
	}
	public void setSaleID(String saleID) {
		this.saleID = saleID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
    
	
}
