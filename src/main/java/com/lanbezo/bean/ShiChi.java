/*
 * Maps one tasting order from JSON with Gson: products, delivery and order times, station,
 * address, company, consignee contacts, status and review details. Several Java names differ from
 * their JSON keys, so code uses the getter name while the server sends the annotated key. Being
 * Serializable, a whole order can also be passed with Java serialization. No field is validated or
 * derived, and every field but the product list is a string taken as received.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShiChi implements Serializable {
	/**
	 * Java serialization writes each Cake in this list, so Cake must be Serializable whenever the
	 * list is non-empty, or writeObject throws NotSerializableException.
	 */
	@SerializedName("TasteProductList")
	private List<Cake> TasteProductList;
	@SerializedName("DeliveryDate")
	private String DeliveryDate;
	@SerializedName("SignNum")
	private String SignNum;
	@SerializedName("Remarks")
	private String Remarks;
	@SerializedName("OrderTime")
	private String OrderTime;
	@SerializedName("DeliveryTime")
	private String DeliveryTime;
	@SerializedName("DistributionStation")
	private String DistributionStation;
	@SerializedName("Address")
	private String Address;
	@SerializedName("TasteCompany")
	private String TasteCompany;
	@SerializedName("Consignee")
	private String Consignee;
	@SerializedName("CellPhone")
	private String CellPhone;
	@SerializedName("OrderId")
	private String OrderId;
	@SerializedName("OrderStatus")
	private String OrderStatus;
	/**
	 * The JSON key SaleMember is read into salesman and returned by getSalesman.
	 */
	@SerializedName("SaleMember")
	private String salesman;
	/**
	 * ReviewStatus is read into progress; it is the server's status text, not a figure computed
	 * here.
	 */
	@SerializedName("ReviewStatus")
	private String progress;
	/**
	 * SignTimeSlot is read into shijianduan and returned by getShijianduan.
	 */
	@SerializedName("SignTimeSlot")
	private String shijianduan;
	@SerializedName("LandlineNumber")
	private String landlineNumber;
	@SerializedName("City")
	private String City;
    
   
	@SerializedName("OrderNum")
	private String orderNum;
	@SerializedName("OrderUrl")
	private String orderUrl;
	/**
	 * ReviewRemarks is read into why and returned by getWhy.
	 */
	@SerializedName("ReviewRemarks")
	private String why;
	

	/**
	 * Gson matches keys case-sensitively: this key starts lowercase while CanAudit starts
	 * uppercase, and each fills only when the JSON uses exactly that casing.
	 */
	@SerializedName("canAuditWarnMsg")
	private String canAuditWarnMsg;
	/**
	 * CanAudit stays a string, so callers compare its text rather than testing a boolean.
	 */
	@SerializedName("CanAudit")
	private String CanAudit;

	public String getCanAudit() {
		return CanAudit;
	}

	public void setCanAudit(String canAudit) {
		CanAudit = canAudit;
	}

	public String getCanAuditWarnMsg() {
		return canAuditWarnMsg;
	}

	public void setCanAuditWarnMsg(String canAuditWarnMsg) {
		this.canAuditWarnMsg = canAuditWarnMsg;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getLandlineNumber() {
		return landlineNumber;
	}

	public void setLandlineNumber(String landlineNumber) {
		this.landlineNumber = landlineNumber;
	}

	/**
	 * Returns the text that arrived under the ReviewRemarks key.
	 */
	public String getWhy() {
		return why;
	}

	public void setWhy(String why) {
		this.why = why;
	}

	public String getOrderUrl() {
		return orderUrl;
	}

	public void setOrderUrl(String orderUrl) {
		this.orderUrl = orderUrl;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * Returns the ReviewStatus value as received.
	 */
	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}


	public String getShijianduan() {
		return shijianduan;
	}

	public void setShijianduan(String shijianduan) {
		this.shijianduan = shijianduan;
	}

	public String getSalesman() {
		return salesman;
	}

	public void setSalesman(String salesman) {
		this.salesman = salesman;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	public String getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getTasteCompany() {
		return TasteCompany;
	}

	public void setTasteCompany(String tasteCompany) {
		TasteCompany = tasteCompany;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getConsignee() {
		return Consignee;
	}

	public void setConsignee(String consignee) {
		Consignee = consignee;
	}

	public String getCellPhone() {
		return CellPhone;
	}

	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}

	public String getSignNum() {
		return SignNum;
	}

	public void setSignNum(String signNum) {
		SignNum = signNum;
	}

	/**
	 * Returns null when the JSON had no TasteProductList key.
	 */
	public List<Cake> getTasteProductList() {
		return TasteProductList;
	}

	public void setTasteProductList(List<Cake> tasteProductList) {
		TasteProductList = tasteProductList;
	}

	public String getDeliveryDate() {
		return DeliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}

	public String getDeliveryTime() {
		return DeliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}

	public String getDistributionStation() {
		return DistributionStation;
	}

	public void setDistributionStation(String distributionStation) {
		DistributionStation = distributionStation;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

}
