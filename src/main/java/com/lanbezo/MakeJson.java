/*
 * Builds the JSON request bodies the app sends to its server, one public builder per request, each
 * returning the serialized string. Every instance builder starts from getVersions (platform, app
 * version, machine description, timestamp) or from getBaseVersions, which adds four salesperson
 * fields, then adds its own keys. List arguments are turned into JSONArrays of per-item objects by
 * a loop in the builder or by a helper. Applications.person must be set before getVersions runs,
 * and so before every builder that calls it. A JSONException is printed and swallowed, so the
 * object built so far is still returned.
 */
package com.lanbezo;

import android.content.Context;

import com.lanbezo.bean.Address;
import com.lanbezo.bean.ApplyDetails;
import com.lanbezo.bean.Cake;
import com.lanbezo.bean.QianDao;

import lanbezo.com.lanbezo.Applications;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeJson {
	
	/**
	 * Sent by getVersions under the key "platformtype".
	 */
	String platformtype = "android";
	String versionnum = "";
	String machinedesc = "";
	String timestamp = "";
	/**
	 * Only getVersions reads this, passing it to UtilTool.getLocalVersion for the version number;
	 * the no-argument constructor leaves it null.
	 */
	public Context context;
	
	public MakeJson(){}
	public MakeJson(Context context){
		this.context = context;
	}
	
	public String getVersionnum() {
		return versionnum;
	}

	public void setVersionnum(String versionnum) {
		this.versionnum = versionnum;
	}
	
	public static String getMakeJson(){
		//构建post格式数据
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("Status", "600");
			jsonobj.put("Msg", "无法连接至服务器，请稍后再试");
			jsonobj.put("Data", "无法连接至服务器，请稍后再试");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}

	/**
	 * The reply when it is a JSON object, else the fallback above, so a handler can always read it.
	 */
	public static String getMakeJson(String reply){
		try {
			new JSONObject(reply);
			return reply;
		} catch (JSONException e) {
			e.printStackTrace();
			return getMakeJson();
		}
	}
	
	/**
	 * A new object is built on each call, so a builder can add keys to it without changing any
	 * other request. The timestamp is taken from DateUtils at call time, not stored.
	 */
	public JSONObject getVersions(){
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("platformtype", this.platformtype);   	        
			jsonobj.put("versionnum", UtilTool.getLocalVersion(context));    
			jsonobj.put("machinedesc", Applications.person.getMachinedesc());
			jsonobj.put("timestamp",DateUtils.getDateString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonobj;
	}
	
	/**
	 * Adds SaleId, SaleName, SourceName and City from Applications.person to the getVersions
	 * object. Builders that start from getVersions instead add their own, smaller set of
	 * salesperson keys, and under differing names.
	 */
	public JSONObject getBaseVersions(){
		JSONObject jsonobj = getVersions();
		try {
			jsonobj.put("SaleId", Applications.person.getSaleID());
			jsonobj.put("SaleName", Applications.person.getName());
			jsonobj.put("SourceName", Applications.person.getSourceName());
			jsonobj.put("City", Applications.person.getCity());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj;
	}
	
	/**
	 * 登录Json串
	 * @param userName
	 * @param userPwd
	 * @return
	 */
	public String getCodeJson(String userName, String userPwd){
		//构建post格式数据
		JSONObject jsonobj = getVersions();
		try {
			jsonobj.put("SaleName", userName);
			jsonobj.put("SalePwd", userPwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	//添加品尝信息 
	public String AddSaleSign(QianDao qdao){
		//构建post格式数据 
		JSONObject jsonobjs = getBaseVersions();
		try {
			JSONArray jsonarray=new JSONArray();
			for(int j=0;j<qdao.getImgList().size();j++){
				JSONObject jsonimg=new JSONObject();
				jsonimg.put("Flow", qdao.getImgList().get(j));
				jsonarray.put(jsonimg);
			}
			
			jsonobjs.put("OrderId", qdao.getOrderId());
			jsonobjs.put("CurrentAddress", qdao.getCurrentAddress());
			jsonobjs.put("CurrentLat", qdao.getCurrentLat());
			jsonobjs.put("CurrentLng", qdao.getCurrentLng());
			jsonobjs.put("ToAddress", qdao.getToAddress());
			jsonobjs.put("ToLat", qdao.getToLat());
			jsonobjs.put("ToLng", qdao.getToLng());
			jsonobjs.put("Distance", qdao.getDistance());
			jsonobjs.put("Remarks", qdao.getRemarks());
			jsonobjs.put("ImgList", jsonarray);
			 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobjs.toString();
	}
	
	
	//添加新订单
	public String AddTasteOrder(String cdSourceId,
			String tastecompany,
			String area,
			String companyaddress,
			String contactor,
			String contactsdn,
			String setlementDate,
			String setlementTime,
			String memo3,
			List<Cake> cakelist){
		//构建post格式数据
		JSONObject jsonobj = getBaseVersions();
		try {
			JSONArray jsonarray=new JSONArray();
			// cakelist must not be null. Each cake becomes one ProductList entry with Name,
			// SupplyNo, Size, Price and Num; a list of one cake with Num 2 gives one entry, not
			// two.
			for(int j=0;j<cakelist.size();j++){
				JSONObject jsoncake=new JSONObject();
				jsoncake.put("Name", cakelist.get(j).getName());
				jsoncake.put("SupplyNo", cakelist.get(j).getSupplyNo());
				jsoncake.put("Size", cakelist.get(j).getSize());
				jsoncake.put("Price", cakelist.get(j).getPrice());
				jsoncake.put("Num", cakelist.get(j).getNum());
				jsonarray.put(jsoncake);
			}
			
			jsonobj.put("CompanyID", cdSourceId);
			jsonobj.put("TasteCompany", tastecompany);
			jsonobj.put("District", area);
			jsonobj.put("Address", companyaddress);
			jsonobj.put("Consignee", contactor);
			jsonobj.put("CellPhone", contactsdn);
			jsonobj.put("DeliveryDate", setlementDate);
			jsonobj.put("DeliveryTime", setlementTime);
			jsonobj.put("Remarks", memo3);
			jsonobj.put("ProductList", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	/**
	 * 获取下单的时间和可选配送时段
	 * @param orderId 订单ID
	 * @return
	 */
	public String GetSignTimeSpace(String orderId){
		//构建post格式数据
		JSONObject jsonobj = getBaseVersions();
		try {
			jsonobj.put("OrderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}

	//获取日历开放情况数据
	public String GetCalendar(String year,
			String month){
		//构建post格式数据
		JSONObject jsonobj = getBaseVersions();
		try {
			jsonobj.put("Year", year);
			jsonobj.put("Month", month);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	//取消订单
	public String CancelTaste(String orderId,String remark){
		JSONObject jsonobj = getBaseVersions();
		try {
			jsonobj.put("OrderId", orderId);
			jsonobj.put("Remarks", remark);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	public String GetTasteOrderDetail(String orderId){
		JSONObject jsonobj = getBaseVersions();
		try {
			jsonobj.put("OrderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	/**
	 * Date is passed through in whatever format the caller supplies.
	 */
	public String GetTasteByDate(String type,String date){
		JSONObject jsonobj = getBaseVersions();
		try {
			jsonobj.put("Date", date);
			// This endpoint uses the lowercase key "type".
			jsonobj.put("type",type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	/**
	 * 修改地址的json串
	 * @param cdSourceId
	 * @param companyName
	 * @param area
	 * @param companyaddress
	 * @param addlist
	 * @return
	 */
	public String Adderss(String cdSourceId, String companyName, String area, String companyaddress,List<Address> addlist){
		//构建post格式数据
		JSONObject jsonobj = getVersions();
		JSONArray jsonArray=ContactsList(addlist);
		try {
			jsonobj.put("SaleId", Applications.person.getSaleID());
			jsonobj.put("CompanyID", cdSourceId);
			jsonobj.put("CompanyName", companyName);
			jsonobj.put("Area", area);
			jsonobj.put("CompanyAddress", companyaddress);
			jsonobj.put("ContactsList", jsonArray);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	/**
	 * A JSONException on one item is caught inside the loop, so that item is still appended,
	 * holding the keys put before the failure.
	 */
	public JSONArray ContactsList(List<Address> addlist){
		JSONArray jsonarray=new JSONArray();
		for(int j=0;j<addlist.size();j++){
			JSONObject json=new JSONObject();
			try {
				json.put("Id", addlist.get(j).getId());
				json.put("CompanyId", addlist.get(j).getCompanyId());
				json.put("Contacts", addlist.get(j).getContacts());
				json.put("ContactNumber", addlist.get(j).getTelephone()); //获取手机号
				// The three landline parts are joined with "-": "010", "12345678" and "8" give
				// "010-12345678-8". Empty parts still keep their dashes, giving "--" when all
				// three are empty, and a null part is written as the text "null".
				json.put("LandlineNumber", addlist.get(j).getAreaNumber()+"-"+addlist.get(j).getMachine()+"-"+addlist.get(j).getExensionNumber()); //获取固话号
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonarray.put(json);
		}
		return jsonarray;
	}
		
	
	/**
	 * 地址列表的串
	 * @param companyName
	 * @param page
	 * @param labelType
	 * @return
	 */
	public String getAddress(String companyName, String page, String labelType){
		//构建post格式数据
		JSONObject jsonobj = this.getVersions();
		try {
			jsonobj.put("CompanyName", companyName);
			jsonobj.put("SaleName", Applications.person.getName());
			jsonobj.put("SaleId", Applications.person.getSaleID());
			jsonobj.put("LabelType", labelType);
			jsonobj.put("PageIndex", page);
			jsonobj.put("PageSize", "20");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	/**
	 * 获取商家订单列表 Json串
	 * @param key
	 * @param page
	 * @param reviewStatus
	 * @return
	 */
	public String getReviewOrderList(String key, String page, String reviewStatus){
		// 构建post格式数据
		JSONObject jsonobj = getVersions();
		try {
			jsonobj.put("SaleId", Applications.person.getSaleID());
			jsonobj.put("page", page);
			jsonobj.put("Key", key);
			jsonobj.put("ReviewStatus", reviewStatus);
			jsonobj.put("pageSize", "20");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonobj.toString();
	}
	
	/**
	 * 提交订单审核结果Json
	 */

	public String ReviewOrder(String preOrderId, String leaveWord,
			String reviewStatus) {
		JSONObject jsonobj = getVersions();
		try {
			jsonobj.put("SaleId", Applications.person.getSaleID());
			jsonobj.put("OrderId", preOrderId);
			jsonobj.put("Remarks", leaveWord);
			jsonobj.put("ReviewStatus", reviewStatus);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();

	}
	
/***********************开票申请**************************/	
	/**
	 * 开票抬头列表
	 * @param companyId
	 * @param applyNo
	 * @param receivableApplyNo
	 * @param pageIndex
	 * @param title
	 * @return
	 */

	public String GetInvoiceTitles(String companyId,String applyNo,String receivableApplyNo,String pageIndex,String title){
		JSONObject jsonobj = getVersions();
		try {
			jsonobj.put("SaleId", Applications.person.getSaleID());
			jsonobj.put("CompanyId", companyId);
			jsonobj.put("SaleName", Applications.person.getName());
			jsonobj.put("ApplyNo", applyNo);
			jsonobj.put("ReceivableApplyNo", receivableApplyNo);
			jsonobj.put("PageIndex", pageIndex);
			jsonobj.put("Title", title);
			jsonobj.put("PageSize","20");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
		
	}
	
	/**
	 * 开票抬头修改/新增
	 */

	public String AddInvoiceTitle(String  id,String companyId,String title,String taxId, String bankDeposit,
			String accountNumber, String phone, String address,String ImgList){
		JSONObject jsonobj=getVersions();
		try {
			jsonobj.put("SaleId", Applications.person.getSaleID());
			// SaleId always comes from Applications.person. ImgList here is one string, not an array.
			jsonobj.put("CompanyId", companyId);
			// Values here go out untrimmed, unlike the title fields that AddInvoiceRecords trims.
			jsonobj.put("Id", id);
			jsonobj.put("SaleName", Applications.person.getName());
			jsonobj.put("Title", title);
			jsonobj.put("TaxId", taxId);
			jsonobj.put("BankDeposit", bankDeposit);
			jsonobj.put("AccountNumber", accountNumber);
			jsonobj.put("Phone", phone);
			jsonobj.put("Address", address);
			jsonobj.put("ImgList", ImgList);
			
			
			} catch (JSONException e) {
				e.printStackTrace();
				}
		return jsonobj.toString();
		
	}
	
	/**
	 * 审核申请
	 * @param type
	 * @param companyName
	 * @param pageIndex
	 * @param isCleared
	 * @return
	 */
	public String GetApplications(String type, String companyName, String pageIndex, String isCleared){
		JSONObject jsonObject = getVersions();
		try {
			jsonObject.put("SaleId", Applications.person.getSaleID());
			jsonObject.put("SaleName", Applications.person.getName());
			jsonObject.put("Type", type);
			jsonObject.put("FieldValue", companyName);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", "20");
			jsonObject.put("IsCleared", isCleared);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * 申请详情列表
	 * @param type
	 * @param cdid
	 * @param index
	 * @return
	 */
	public String GetApplyDetail(String type,String cdid,String index){
		JSONObject jsonobj = getVersions();
		try {
			jsonobj.put("SaleId", Applications.person.getSaleID());
			jsonobj.put("SaleName", Applications.person.getName());
			jsonobj.put("Type", type);
			jsonobj.put("FieldValue", cdid);
			jsonobj.put("PageIndex", index);
			jsonobj.put("PageSize", "20");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	/**
	 * 
	 * @param type
	 * @param memDesc  备注
	 * @param cdSourceId
	 * @param companyname
	 * @param contactor
	 * @param contactsdn
	 * @param address
	 * @param id
	 * @param applyno
	 * @param applist
	 * @return
	 */
	public String AddApplication(String type,String memDesc,String cdSourceId,String companyname,String contactor,String contactsdn,String address,String id,String applyno,List<ApplyDetails> applist){
		//构建post格式数据
		JSONObject jsonobj = getVersions();
		JSONArray jsonArray=this.getApplyDetails(applist);
		try {
			jsonobj.put("SaleMemberID", Applications.person.getSaleID());
			jsonobj.put("SaleMember", Applications.person.getName());
			jsonobj.put("ID", id); // 当新加开票申请单时为空，修改时需要传入开票申请ID
			jsonobj.put("ApplyNo", applyno); // 当新加开票申请单时为空，修改时需要传入开票申请编号
			jsonobj.put("Type", type);
			jsonobj.put("Remarks", memDesc);
			jsonobj.put("CompanyId", cdSourceId);
			jsonobj.put("Company", companyname);
			jsonobj.put("Contactor", contactor);
			jsonobj.put("ComPhone", contactsdn);
			jsonobj.put("CompanyAddress", address);
			jsonobj.put("ApplyDetails", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	/**
	 * One try block wraps the whole loop, so a JSONException stops it: the items finished earlier
	 * are kept, and the failing item and all later ones are left out. ContactsList instead catches
	 * the error per item.
	 */
	private JSONArray getApplyDetails(List<ApplyDetails> applist){
		//构建post格式数据
		JSONArray jsonarray=new JSONArray();
		try {
			for(int j=0;j<applist.size();j++){
				JSONObject jsonappl=new JSONObject();
				jsonappl.put("ID", applist.get(j).getID());      //开票申请单详情ID 当新加卡时为空，更新时需要传入卡片详情ID
				jsonappl.put("ApplyNo", applist.get(j).getApplyNo());  //开票申请编号
				jsonappl.put("CardUseType", applist.get(j).getCardUseType());//卡片类型:固定或非固定
				jsonappl.put("Type", applist.get(j).getType());					//消费额度类型
				jsonappl.put("CardSize", applist.get(j).getCardSize());
				jsonappl.put("CardNum", applist.get(j).getCardNum());  
				jsonappl.put("CostPrice", applist.get(j).getCostPrice());
				jsonarray.put(jsonappl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonarray;
	}

	/**
	 * 申请详情
	 * @param applicationNo
	 * @return
	 */
	public String GetApplicationDetail(String applicationNo){
		JSONObject jsonobj = getVersions();
		try{
			jsonobj.put("ApplyNo", applicationNo);
			jsonobj.put("SaleID", Applications.person.getSaleID());
			jsonobj.put("SaleName", Applications.person.getName());
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	/**
	 * 刷卡记录列表
	 * @param serialNumber
	 * @param applyNo
	 * @param receivableApplyNo
	 * @return
	 */
	public String InitInvoiceRecords(String serialNumber, String applyNo, String receivableApplyNo){
		JSONObject jsonobj = getVersions();
		try{
			jsonobj.put("ApplyNo", applyNo);
			jsonobj.put("SerialNumber", serialNumber);
			jsonobj.put("ReceivableApplyNo", receivableApplyNo);
			jsonobj.put("SaleMemberID", Applications.person.getSaleID());
			jsonobj.put("SaleMember", Applications.person.getName());
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	/**
	 * 提交开票申请
	 * @param billingTitle 开票抬头信息
	 * @return
	 */
	public String AddInvoiceRecords(String ReceivableApplyNo,String SerialNo,String SerialNumber,String ApplyNo,
			String ID,String Moneys,String BillingCompany,String Types,String Content,
			String Names,String Phone,String CAddress,String Remark,Address billingTitle){
		JSONObject jsonobj = getVersions();
		try{
			// The title from billingTitle goes out separately from BillingCompany, as CompanyName.
			jsonobj.put("ReceivableApplyNo", ReceivableApplyNo);
			jsonobj.put("SerialNumber", SerialNumber);
			jsonobj.put("SaleMemberID", Applications.person.getSaleID());
			jsonobj.put("SaleMember", Applications.person.getName());
			
			jsonobj.put("ID", ID);
			jsonobj.put("ApplyNo", ApplyNo);
			jsonobj.put("SerialNo", SerialNo);
			jsonobj.put("Moneys", Moneys);
			
			jsonobj.put("BillingCompany", BillingCompany);
			jsonobj.put("Types", Types);
			jsonobj.put("Content", Content);
			jsonobj.put("Names", Names);
			jsonobj.put("Phone", Phone);
			jsonobj.put("CAddress",CAddress);
			jsonobj.put("Remark", Remark);
			
			// Each billingTitle field follows the same rule: null or "" is sent as "", otherwise
			// the value is trimmed. For example " 6222 " becomes "6222", and "  " becomes "".
			// billingTitle itself must not be null.
			if(billingTitle.getBankDeposit()==null || billingTitle.getBankDeposit().equals("")){
				jsonobj.put("BankDeposit", "");
			}else{
				jsonobj.put("BankDeposit", billingTitle.getBankDeposit().toString().trim());
			}
			
			// The title's phone goes out as CompanyPhone, separate from the Phone parameter sent
			// above.
			if(billingTitle.getPhone()==null || billingTitle.getPhone().equals("")){
				jsonobj.put("CompanyPhone", "");
			}else{
				jsonobj.put("CompanyPhone", billingTitle.getPhone().toString().trim());
			}
			
			if(billingTitle.getAddress()==null || billingTitle.getAddress().equals("")){
				jsonobj.put("CompanyAddress", "");
			}else{
				jsonobj.put("CompanyAddress", billingTitle.getAddress().toString().trim());
			}
			
			if(billingTitle.getAccountNumber()==null || billingTitle.getAccountNumber().equals("")){
				jsonobj.put("AccountNumber", "");
			}else{
				jsonobj.put("AccountNumber", billingTitle.getAccountNumber().toString().trim());
			}
			
			if(billingTitle.getTaxId()==null || billingTitle.getTaxId().equals("")){
				// The title's tax id goes out under the key "PeoPleId".
				jsonobj.put("PeoPleId", "");
			}else{
				jsonobj.put("PeoPleId", billingTitle.getTaxId().toString().trim());
			}
			
			if(billingTitle.getTitle()==null || billingTitle.getTitle().equals("")){
				jsonobj.put("CompanyName", "");
			}else{
				jsonobj.put("CompanyName", billingTitle.getTitle().toString().trim());
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return jsonobj.toString();
	}
	
	/**
	 * 签字申请
	 * @return
	 */
	public String SigningInvoice(String ReceivableApplyNo,String ApplyNo,String ID,String  SerialNumber){
		JSONObject jsonobj = getVersions();
		try{
			jsonobj.put("ApplyNo",ApplyNo);
			jsonobj.put("ReceivableApplyNo", ReceivableApplyNo);
			jsonobj.put("ID", ID);
			jsonobj.put("SerialNumber",SerialNumber );
			jsonobj.put("SaleMemberID", Applications.person.getSaleID());
			jsonobj.put("SaleMember", Applications.person.getName());
			}catch(JSONException e){
			e.printStackTrace();
		}
		return jsonobj.toString();	
	}
	
	/**
	 *按天显示刷卡记录将发票号和刷卡记录做对接
	 * @return
	 */
	public String GetInvoiceRecords(String ReceivableApplyNo,String ApplyNo, String FieldValue,String PageIndex ){
		JSONObject jsonobj = getVersions();
		try{
			jsonobj.put("ReceivableApplyNo",ReceivableApplyNo);
			jsonobj.put("ApplyNo", ApplyNo);
			jsonobj.put("PageIndex", PageIndex);
			jsonobj.put("PageSize","20" );
			jsonobj.put("FieldValue", FieldValue);
			jsonobj.put("SaleMemberID", Applications.person.getSaleID());
			jsonobj.put("SaleMember", Applications.person.getName());
			}catch(JSONException e){
			e.printStackTrace();
		}
		return jsonobj.toString();	
	}
	 
	
	/**
	 * 审核申请
	 * @param TabIndex
	 * @param KeyWord
	 * @param PageIndex
	 * @param isShow
	 * @return
	 */
	public String GetSaasApplications(String TabIndex, String KeyWord, String PageIndex, String isShow){
		JSONObject jsonObject = getVersions();
		try {
			jsonObject.put("SaleId", Applications.person.getSaleID());
			jsonObject.put("SaleName", Applications.person.getName());
			jsonObject.put("KeyWord", KeyWord);
			jsonObject.put("TabIndex", TabIndex);
			jsonObject.put("IsShow", isShow);
			jsonObject.put("PageIndex", PageIndex);
			jsonObject.put("PageSize", "20");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * 获取通道单详情
	 * @param TabIndex
	 * @param SerialNo
	 * @return
	 */
	public String GetApplicationsDetail(String TabIndex, String SerialNo){
		JSONObject jsonObject = getVersions();
		try {
			jsonObject.put("SaleId", Applications.person.getSaleID());
			jsonObject.put("SaleName", Applications.person.getName());
			jsonObject.put("SerialNo", SerialNo);
			jsonObject.put("TabIndex", TabIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * 通道申请审核
	 * @param SerialNo 审核单号
	 * @param Remarks 审核不通过原因
	 * @param CheckStatus 审核状态
	 * @return
	 */
	public String CustomServiceAudit(String SerialNo,String Remarks, String CheckStatus){
		JSONObject jsonObject = getVersions();
		try {
			jsonObject.put("SaleId", Applications.person.getSaleID());
			jsonObject.put("SaleName", Applications.person.getName());
			jsonObject.put("SerialNo", SerialNo);
			jsonObject.put("Remarks", Remarks);
			jsonObject.put("CheckStatus", CheckStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * 手机版修改密码
	 */
	public String UpdatePassword(String salePwd, String newPwd,String cPwd){
		JSONObject jsonobj=getVersions();
		try {
			jsonobj.put("SaleId", Applications.person.getSaleID());
			jsonobj.put("SaleName", Applications.person.getName());
			jsonobj.put("OPassword", salePwd);
			jsonobj.put("NPassword", newPwd);
			jsonobj.put("CPassword", cPwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj.toString();
	}

	
	/**
	 * 手机版获取业务员下面所有商家列表
	 * 
	 * @param Status 是否认证
	 * @param IsOverdue 是否过期
	 * @param Keyword 关键字
	 * @param PageIndex 页数
	 * @return
	 */
	public String GetList(String Status, String IsOverdue,String Keyword, String PageIndex){
		JSONObject jsonObject = getVersions();
		try {
			jsonObject.put("SaleId", Applications.person.getSaleID());
			jsonObject.put("SaleName", Applications.person.getName());
			jsonObject.put("Keyword", Keyword);
			jsonObject.put("Status", Status);
			jsonObject.put("IsOverdue", IsOverdue);
			jsonObject.put("PageIndex", PageIndex);
			jsonObject.put("PageSize", "20");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * 手机版获取申请详情
	 * 
	 * @param ReceivableApplyNo 列表提交返回的值
	 * @return
	 */
	public String GetInfo(String ReceivableApplyNo){
		JSONObject jsonObject = getVersions();
		try {
			jsonObject.put("SaleId", Applications.person.getSaleID());
			jsonObject.put("SaleName", Applications.person.getName());
			jsonObject.put("ReceivableApplyNo", ReceivableApplyNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	

	/**
	 * 手机版
	 * 获取联系人
	 * 
	 * @param cdCompanyId  商家id
	 * @return
	 */
	public String GetContacts(String cdCompanyId){
		JSONObject jsonObject = getVersions();
		try {
			jsonObject.put("CompanyId", cdCompanyId);        
			jsonObject.put("SaleID", Applications.person.getSaleID());
			jsonObject.put("SaleName", Applications.person.getName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * 手机上传图片接口
	 * 
	 * @param bitbuff  图片数据
	 * @return
	 */
	public String GetAddBitmap(String bitbuff){
		JSONObject jsonObject = getVersions();
		try {
			jsonObject.put("img_buff", bitbuff);        
			jsonObject.put("SaleID", Applications.person.getSaleID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * 手机版
	 * 获取配送站
	 * 
	 * @param orderId  订单id
	 * @param orderAddress  订单地址
	 * @param city  城市
	 * @return
	 */
	public String GetStations4Order(String orderId, String orderAddress,String city){
		JSONObject jsonObject = getVersions();
		try {
			jsonObject.put("OrderId", orderId);        
			jsonObject.put("Address", orderAddress);
			jsonObject.put("City", city);
			jsonObject.put("SaleId", Applications.person.getSaleID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * 手机版
	 * 处理订单
	 */
	public String GetDealOrder(String orderId, String Remarks,String ReviewStatus,String DistributionStation){
		JSONObject jsonObject = getVersions();
		try {
			jsonObject.put("OrderId", orderId);        
			jsonObject.put("Remarks", Remarks);
			jsonObject.put("ReviewStatus", ReviewStatus);
			jsonObject.put("DistributionStation", DistributionStation);
			jsonObject.put("SaleId", Applications.person.getSaleID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	
	
}
