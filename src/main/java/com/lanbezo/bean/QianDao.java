/*
 * Carries one sign-in record as a Serializable bean: an order id, the current and target positions
 * as address text plus latitude and longitude strings, a distance, a delivery date, remarks and a
 * list of images. Every value passes through its getter and setter unchanged; nothing here
 * compares the two positions or computes Distance.
 */
package com.lanbezo.bean;

import java.io.Serializable;
import java.util.List;

public class QianDao implements Serializable {

	private String OrderId;
	/**
	 * Coordinates are strings, so any distance check has to parse CurrentLat/CurrentLng and
	 * ToLat/ToLng first, and a null or non-numeric value fails at that parse, not here.
	 */
	private String CurrentLng;
	private String Distance;
	private String TasteCompany;
	private String SignNum;
	private String ToAddress;
	private String ToLng;
	/**
	 * Java serialization of this object also writes each list element, so a non-serializable
	 * element makes writeObject throw NotSerializableException.
	 */
	private List<Cheng.Flow> ImgList;
	private String DeliveryDate;
	private String CurrentLat;
	private String CurrentAddress;
	private String ToLat;
	private String Remarks;
	public String getSignNum() {
		return SignNum;
	}
	public void setSignNum(String signNum) {
		SignNum = signNum;
	}
	public String getTasteCompany() {
		return TasteCompany;
	}
	public void setTasteCompany(String tasteCompany) {
		TasteCompany = tasteCompany;
	}
	public String getDeliveryDate() {
		return DeliveryDate;
	}
	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getCurrentAddress() {
		return CurrentAddress;
	}
	public void setCurrentAddress(String currentAddress) {
		CurrentAddress = currentAddress;
	}
	public String getCurrentLat() {
		return CurrentLat;
	}
	public void setCurrentLat(String currentLat) {
		CurrentLat = currentLat;
	}
	public String getCurrentLng() {
		return CurrentLng;
	}
	public void setCurrentLng(String currentLng) {
		CurrentLng = currentLng;
	}
	public String getToAddress() {
		return ToAddress;
	}
	public void setToAddress(String toAddress) {
		ToAddress = toAddress;
	}
	public String getToLat() {
		return ToLat;
	}
	public void setToLat(String toLat) {
		ToLat = toLat;
	}
	public String getToLng() {
		return ToLng;
	}
	public void setToLng(String toLng) {
		ToLng = toLng;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	/**
	 * Returns the raw List type, so callers get no compile-time check of the element type and must
	 * cast each element to Cheng.Flow themselves.
	 */
	public List getImgList() {
		return ImgList;
	}
	public void setImgList(List<Cheng.Flow> imgList) {
		ImgList = imgList;
	}

}
