/*
 * Holds shared settings and helpers: web-service endpoint addresses built on a base address taken
 * from a system property, SOAP namespace and action prefixes, and names of remote operations. It
 * also has static helpers for permission checks, app version lookup, network state and QR code
 * bitmaps. The endpoint strings are computed once, when the class loads, from INTENET's value at
 * that moment, so reassigning INTENET later leaves them unchanged. The helpers keep no state
 * between calls.
 */
package com.lanbezo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class UtilTool {
    /**
     * Base address of the service host, read from the lanbezo.service system property, with a
     * built-in default when that property is unset.
     */
    public static String INTENET = System.getProperty("lanbezo.service", "http://service.example");
    public static final String NAMESPACE = "http://tempuri.org/";
    /**
     * Each endpoint appends a service path and a ?wsdl query to the base; YUMING, for example, is
     * the base followed by /SaleTaste.svc/?wsdl.
     */
    public static String YUMING = INTENET + "/SaleTaste.svc/?wsdl";
    public static String APPLY = INTENET + "/SaleCashCardApply.svc/?wsdl";
    public static String RECEIVABLE = INTENET + "/Receivable.svc/?wsdl";
    public static String SAAS = INTENET + "/Saas.svc/?wsdl";
    /**
     * Each action prefix ends with a slash, so an operation name such as LOGIN can be appended
     * directly.
     */
    public static final String MEMBER_SOAP_ACTION="http://tempuri.org/ISaleTaste/";
    public static final String MEMBER_SOAP_APPLY="http://tempuri.org/ISaleCashCardApply/";
    public static final String MEMBER_SOAP_RECEIVABLE="http://tempuri.org/IReceivable/";
    public static final String MEMBER_SOAP_SAAS="http://tempuri.org/ISaas/";

    public static String PUBLIC_KEY = "12345678";
    //登录
    public static String LOGIN = "Login";
    public static String GETCALENDAR = "GetCalendar";//获取日历
    public static String GETLIST = "GetList";//获取列表
    public static String GETINFO = "GetInfo";//          获得指定日期信息
    public static String GETTASTEBYDATE = "GetTasteByDate";//      按照日期获取试吃信息
    public static String ADDTASTEORDER = "AddTasteOrderNew";//      试吃预订
    public static String CANCElTASTE = "CancelTaste";//   取消试吃
    public static String GETCONTACTS = "GetContacts";//     地址
    public static String SAASGETAPPLICATIONS = "GetApplications";//获取企业应用分页
    public static String ADDAPPLICATION = "AddApplication";// 提交企业应用申请
    public static String GETAPPLICATIONDETAIL = "GetApplicationDetail";
    public static String SINGINGCASHCARD = "SigningCashCard";// 绑定授权信息
    public static String SINGINGINVOICE = "SigningInvoice";// 绑定发票抬头
    public static String UPDATEAPPLICATION = "UpdateApplication";// 更新企业绑定
    public static String GETADDTASTEDETAIL = "GetAddTasteDetail";// 试吃列表
    public static String GETTASTEORDERDETAIL = "GetTasteOrderDetail";// 试吃详情
    public static String GETADDCOMPANYDETAIL = "GetAddCompanyDetail";// 企业列表
    public static String GETAPPLICATIONSDETAIL = "GetApplicationsDetail";//权限
    public static String REFUSEINVOICING = "RefuseInvoicing";// 拒绝开票
    public static String ADDBITMAP = "AddInvoiceTitle4UploadImg";// 上传图片
    public static String GETREVIEWQRDERLIST = "GetReviewOrderList";
    public static String GETREVIVEWORDERLIST_NEW = "GetReviewOrderList_New";// 我的预约
    public static String GRABBLE = "GetCompanies";// 大厨的企业抢
    public static String REVIEWORDER = "ReviewOrder";
    public static String INITINVOICECORDS = "InitInvoiceRecords";// 企业提交收据获取供大厨审核的三证信息
    public static String ADDINVOICERECORDS = "AddInvoiceRecords";// 企业给大厨提交发票
    public static String GETINVOICERECORD = "GetInvoiceRecords";// 获取发票列表
    public static String COOPERATIVESUPPLIESAUDIT = "CooperativeSuppliesAudit";// 审核预约通过或同意
    public static String CUSTOMSERVICEAUDIT = "CustomServiceAudit";// 客服审核
    public static String PURCHASESAUDIT = "PurchasesAudit";// 采购审核
    public static String GETAPPLAYDETAIL = "GetApplyDetail";
    public static String GETAPPLICATIONS = "GetApplications";
    public static String DELETEAPPLICATION = "DeleteApplication";
    public static String ADDINVOICETITLE = "AddInvoiceTitle";// 审核后添加发票的抬头
    public static String GETSIGNTIMESPACE = "GetSignTimeSpace";// 申请签署的时间
    public static String ADDSALESING = "AddSaleSign";// 申请签署
    public static String GetStations4Order = "GetStations4Order";// 显示站点
    public static String DealOrder = "DealOrder";
    public static String GETINVOICETITLES = "GetInvoiceTitles";//获取发票抬头列表
    public static String PASSWORD = "UpdatePassword";//修改密码
    public static String ADDRESS = "CompanyEdit";

    //验证权限
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // On API 23 and later, the check is Context.checkSelfPermission called by reflection. Any
        // failure in finding or invoking it yields false.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                // The boxed Integer from invoke is unboxed here. A null context makes invoke
                // throw, and the catch turns that into false.
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            // Below API 23, permissions are granted at install time, so asking PackageManager
            // about this app's package name gives the answer.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        return result;
    }


    /**
     * 获取本地软件版本号
     */
    public static String getLocalVersion(Context ctx) {
        // Returned unchanged when the package lookup throws, so callers get this initial value
        // instead of an exception.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            // versionName is the display version string, not the numeric versionCode.
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 返回当前网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; when there is no active network,
        // the result is false.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * 生产二维码的算法
     *
     * @param content 二维码中的内容
     * @param width   二维码宽度
     * @param height  二维码高度
     * @return
     */
    public static Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
        // The UTF-8 character set hint lets non-ASCII content, such as Chinese text, be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Holds one int per pixel in row-major order, so column x of row y is at index y *
            // width + x. For a width of 200, point (3, 2) lands at index 403.
            int[] pixels = new int[width * height];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Dark modules are written as 0 and light ones as 0xffffffff, which is
                        // opaque white. In the RGB_565 bitmap, which has no alpha, the 0 pixels
                        // come out black.
                        pixels[y * width + x] = 0;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用RGB_565
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure returns null, so callers must check the result before using it.
            return null;
        }

    }
}
