/*
 * Gson-mapped application record that, like Receivable, nests a list of itself under Data, so one
 * class reads both a list response and its entries. Each entry has a number, serial number,
 * company, status text, content, an amount string and a list of ApplyDetails items; all values
 * pass through unchanged.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Saas {
  
	@SerializedName("Number")
	private String Number;
	@SerializedName("SerialNo")
    private String SerialNo;
    /**
     * The field shares its name with its element type; in a type position such as
     * List<ApplyDetails>, Java resolves the name as the type, so the declaration compiles.
     */
    @SerializedName("ApplyDetails")
	private List<ApplyDetails> ApplyDetails;
	@SerializedName("CompanyName")
	private String CompanyName;
	@SerializedName("StatusText")
	private String StatusText;
	@SerializedName("ApplicationContent")
	private String ApplicationContent;
	/**
	 * Moneys is a string as received; parse it before any arithmetic.
	 */
	@SerializedName("Moneys")
	private String Moneys;
	/**
	 * Null when the response has no Data key, as happens for each inner entry.
	 */
	@SerializedName("Data")
	private List<Saas> Data;
	
	
	
	public String getMoneys() {
		return Moneys;
	}
	public void setMoneys(String moneys) {
		Moneys = moneys;
	}
	public List<ApplyDetails> getApplyDetails() {
		return ApplyDetails;
	}
	public void setApplyDetails(List<ApplyDetails> applyDetails) {
		ApplyDetails = applyDetails;
	}
	public List<Saas> getData() {
		return Data;
	}
	public void setData(List<Saas> data) {
		Data = data;
	}
	public String getSerialNo() {
		return SerialNo;
	}
	public void setSerialNo(String serialNo) {
		SerialNo = serialNo;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getApplicationContent() {
		return ApplicationContent;
	}
	public void setApplicationContent(String applicationContent) {
		ApplicationContent = applicationContent;
	}
	public String getNumber() {
		return Number;
	}
	public void setNumber(String number) {
		Number = number;
	}
	public String getStatusText() {
		return StatusText;
	}
	public void setStatusText(String statusText) {
		StatusText = statusText;
	}
		
	
}
