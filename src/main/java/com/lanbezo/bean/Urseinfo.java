/*
 * Receives a user profile from JSON with Gson: name, city, sales id and source, signRadio, a daily
 * tasting count, remaining and cumulative pounds, roles, a display flag and two URLs. Every value
 * is stored and returned unchanged; counts and pounds stay strings.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped bean. Person keeps most of these fields under the same names, but holds FollowUrl and
 * IsFollow as wUrl and low, the names its stored copies were saved with.
 */
public class Urseinfo implements Serializable {

	/**
	 * Java names mix lower and upper case, but each JSON key is fixed by its annotation, so
	 * renaming a field leaves the mapping unchanged as long as the annotation stays.
	 */
	@SerializedName("Name")
	private String name;
	@SerializedName("City")
	private String city;
	/**
	 * signRadio, nowDayTasteNum and remainingPound have no counterpart field in Person, so copying
	 * a profile into a Person drops them.
	 */
	@SerializedName("SignRadio")
	private String signRadio;
	/**
	 * A count held as text; parse it before comparing or adding, and expect null when the key is
	 * absent.
	 */
	@SerializedName("NowDayTasteNum")
	private String nowDayTasteNum;
	@SerializedName("SaleID")
	private String saleID;
	@SerializedName("SourceName")
	private String sourceName;
	/**
	 * remainingPound and CumulativePounds are both strings, so compare or add them only after
	 * parsing.
	 */
	@SerializedName("RemainingPound")
	private String remainingPound;

	@SerializedName("IsShow")
	private int IsShow;
	@SerializedName("SaleUrl")
	private String SaleUrl;
	@SerializedName("Roles")
	private String Roles;

	@SerializedName("CumulativePounds")
	private String CumulativePounds;//累积磅数
	
	/**
	 * followUrl is read from FollowUrl and returned by getFollowUrl.
	 */
	@SerializedName("FollowUrl")
	private String followUrl;
	/**
	 * isFollow holds IsFollow as text, while IsShow is read as an int that stays 0 when absent.
	 */
	@SerializedName("IsFollow")
	private String isFollow;
	
	
	
	public String getIsFollow() {
		return isFollow;
	}
	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}
	public String getFollowUrl() {
		return followUrl;
	}
	public void setFollowUrl(String followUrl) {
		this.followUrl = followUrl;
	}
	public String getCumulativePounds() {
		return CumulativePounds;
	}
	public void setCumulativePounds(String cumulativePounds) {
		CumulativePounds = cumulativePounds;
	}
	public int getIsShow() {
		return IsShow;
	}
	public void setIsShow(int isShow) {
		IsShow = isShow;
	}
	public String getRoles() {
		return Roles;
	}
	public void setRoles(String roles) {
		Roles = roles;
	}
	public String getSaleUrl() {
		return SaleUrl;
	}
	public void setSaleUrl(String saleUrl) {
		SaleUrl = saleUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	public String getSignRadio() {
		return signRadio;
	}
	public void setSignRadio(String signRadio) {
		this.signRadio = signRadio;
	}
	public String getSaleID() {
		return saleID;
	}
	public void setSaleID(String saleID) {
		this.saleID = saleID;
	}
	public String getRemainingPound() {
		return remainingPound;
	}
	public void setRemainingPound(String remainingPound) {
		this.remainingPound = remainingPound;
	}
	public String getNowDayTasteNum() {
		return nowDayTasteNum;
	}
	public void setNowDayTasteNum(String nowDayTasteNum) {
		this.nowDayTasteNum = nowDayTasteNum;
	}
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}



}
