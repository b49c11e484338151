/*
 * Maps a receivables JSON response with Gson, one class serving both as the envelope and as each
 * entry: the Data list holds more Receivable objects, each with company contact details, repayment
 * date, amounts and status. Amounts and flags stay strings exactly as received, so nothing here
 * parses, sums or validates them.
 */
package com.lanbezo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Receivable {

	@SerializedName("Id")
	private String Id;
	@SerializedName("ReceivableApplyNo")
	private String ReceivableApplyNo;
	@SerializedName("CompanyName")
	private String CompanyName;
	@SerializedName("RepaymentDate")
	private String RepaymentDate;
	@SerializedName("StatusText")
	private String StatusText;
	@SerializedName("CompanyContact")
	private String CompanyContact;
	@SerializedName("CompanyNumber")
	private String CompanyNumber;
	@SerializedName("CompanyLandline")
	private String CompanyLandline;
	@SerializedName("CompanyAddress")
	private String CompanyAddress;
	/**
	 * The key is spelled AmountRreceivable, and Gson matches keys by exact spelling, so this field
	 * fills only when the server sends that same spelling.
	 */
	@SerializedName("AmountRreceivable")
	private String AmountRreceivable;
	/**
	 * IsOverdue is text, so callers compare the string the server sent rather than testing a
	 * boolean.
	 */
	@SerializedName("IsOverdue")
	private String IsOverdue;
	@SerializedName("RecoveryAmount")
	private String RecoveryAmount;
	@SerializedName("Remarks")
	private String Remarks;
	/**
	 * Data has no annotation, so under Gson's default naming it is read from the key Data; for a
	 * response shaped like {"Data":[{...},{...}]} the outer object holds the list and each inner
	 * object holds one entry, and fields missing at a level stay null there.
	 */
	private List<Receivable> Data;
	@SerializedName("MaxMoneys")
	private String MaxMoneys;
	@SerializedName("NeedAmount")
	private String NeedAmount;
	public String getNeedAmount() {
		return NeedAmount;
	}
	public void setNeedAmount(String needAmount) {
		NeedAmount = needAmount;
	}
	/**
	 * Returns null when the JSON had no Data key, so check before iterating.
	 */
	public List<Receivable> getData() {
		return Data;
	}
	public void setData(List<Receivable> data) {
		Data = data;
	}
	
	public String getMaxMoneys() {
		return MaxMoneys;
	}
	public void setMaxMoneys(String maxMoneys) {
		MaxMoneys = maxMoneys;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getReceivableApplyNo() {
		return ReceivableApplyNo;
	}
	public void setReceivableApplyNo(String receivableApplyNo) {
		ReceivableApplyNo = receivableApplyNo;
	}

	public String getRepaymentDate() {
		return RepaymentDate;
	}
	public void setRepaymentDate(String repaymentDate) {
		RepaymentDate = repaymentDate;
	}
	public String getIsOverdue() {
		return IsOverdue;
	}
	public void setIsOverdue(String isOverdue) {
		IsOverdue = isOverdue;
	}
	public String getStatusText() {
		return StatusText;
	}
	public void setStatusText(String statusText) {
		StatusText = statusText;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getCompanyContact() {
		return CompanyContact;
	}
	public void setCompanyContact(String companyContact) {
		CompanyContact = companyContact;
	}
	public String getCompanyNumber() {
		return CompanyNumber;
	}
	public void setCompanyNumber(String companyNumber) {
		CompanyNumber = companyNumber;
	}
	public String getCompanyLandline() {
		return CompanyLandline;
	}
	public void setCompanyLandline(String companyLandline) {
		CompanyLandline = companyLandline;
	}
	public String getCompanyAddress() {
		return CompanyAddress;
	}
	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}
	public String getAmountRreceivable() {
		return AmountRreceivable;
	}
	public void setAmountRreceivable(String amountRreceivable) {
		AmountRreceivable = amountRreceivable;
	}
	public String getRecoveryAmount() {
		return RecoveryAmount;
	}
	public void setRecoveryAmount(String recoveryAmount) {
		RecoveryAmount = recoveryAmount;
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	
}
