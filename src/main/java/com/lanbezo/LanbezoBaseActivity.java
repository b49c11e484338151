/*
 * Base activity that app screens extend to get shared window setup, analytics session tracking, a
 * family of server request helpers and an image capture flow. Each request helper builds a JSON
 * body with MakeJson and derives a key from that body and UtilTool.PUBLIC_KEY through MD5Util.
 * Most helpers then show the shared LoadingDialog and start an AsyncTask that is given the
 * caller's Handler, a message code and an endpoint path, so results arrive later through that
 * Handler and never as a return value. The image flow runs in a fixed order: showTakePicture
 * records the source and asks PermissionGen for camera and storage permissions, Capture launches
 * the camera or a content picker, and onActivityResult decodes the returned image and passes it to
 * the GetBitmap callback registered through SetBitmapInterface. The photoSource and getBitmap
 * fields are the state shared along that path.
 */
package com.lanbezo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanbezo.bean.Address;
import com.lanbezo.bean.ApplyDetails;
import com.lanbezo.bean.MessageCode;
import com.lanbezo.bean.QianDao;
import com.umeng.analytics.MobclickAgent;

import lanbezo.com.lanbezo.R;
import lanbezo.com.lanbezo.net.ApplyAsyncTask;
import lanbezo.com.lanbezo.net.LoginAsyncTask;
import lanbezo.com.lanbezo.net.ReceivableAsyncTask;
import lanbezo.com.lanbezo.net.SaasAsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * Subclasses inherit every helper as a public method, so a screen calls for example login(...) on
 * itself and reads the reply in its own Handler by the message code that helper uses.
 */
public class LanbezoBaseActivity extends AppCompatActivity {

    /**
     * Request code given to PermissionGen in showTakePicture, so permission results for the
     * picture flow carry this value.
     */
    public final int SUCCESSCODE = 100;

    /**
     * Request codes for the two startActivityForResult calls in Capture. Because they are final
     * and have constant initializers, Java treats them as constant expressions, which is what lets
     * onActivityResult use them as switch case labels.
     */
    public final int REQ_CAMERA = 333;

    /**
     * Must stay different from REQ_CAMERA, since onActivityResult tells the camera and picker
     * results apart only by this code.
     */
    public final int REQUEST_CODE_PICK_IMAGE = 222;

    /**
     * Receiver for decoded images. It stays null until SetBitmapInterface is called, and while it
     * is null onActivityResult decodes the image but drops it.
     */
    private GetBitmap getBitmap;

    /**
     * Implemented by a screen that wants the captured or picked image. onActivityResult calls
     * bitmap(...), and a picked file that BitmapFactory cannot decode arrives as null.
     */
    public interface GetBitmap {

        public void bitmap(Bitmap bitmap);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Locks every subclass screen to portrait, so rotating the device does not recreate the
        // activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // requestWindowFeature must run before any content is set, so subclasses have to call
        // super.onCreate before setContentView or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Registers each subclass instance with the shared AppManager.
        AppManager.getAppManager().addActivity(this);
        // Pan mode shifts the window so the focused field stays above the soft keyboard, rather
        // than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    /**
     * Umeng session tracking needs onResume and onPause to be paired, so subclasses that override
     * either one must still call super.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LoadingDialog is reached through static calls and shared by all screens, so it is
        // dismissed here so that it does not outlive the activity that showed it.
        LoadingDialog.dismissprogress();
    }

    public void login(String phone, String pwd, Handler handler) {
        // The key is computed over this exact string, so the body must not change between building
        // it and passing it to execute.
        String json = new MakeJson(this).getCodeJson(phone, pwd);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        // When offline, only a toast appears and no task starts, so the handler never receives a
        // message for this call.
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            // The execute arguments are always body, key and endpoint path, in that order; the
            // message code given to the task is what separates this reply from others on a shared
            // handler.
            new LoginAsyncTask(this, handler, MessageCode.LOGIN).execute(json, key, UtilTool.LOGIN);
        }
    }

    /**
     * Unlike login, this helper never opens the loading dialog, yet it dismisses it when offline,
     * so a dialog the caller opened beforehand is still closed on the offline path.
     */
    public void GetTasteByDate(String type, String date, Handler handler) {
        String json = new MakeJson(this).GetTasteByDate(type, date);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("=======", json);
        if (!UtilTool.isNetworkConnected(this)) {
            LoadingDialog.dismissprogress();
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            new LoginAsyncTask(this, handler, MessageCode.GETTASTEBYDATE).execute(json, key, UtilTool.GETTASTEBYDATE);
        }
    }

    /**
     * The QianDao bean is turned into the request body by MakeJson.AddSaleSign; offline handling
     * is the same as in GetTasteByDate.
     */
    public void AddSaleSign(QianDao qiandao, Handler handler) {
        String json = new MakeJson(this).AddSaleSign(qiandao);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        if (!UtilTool.isNetworkConnected(this)) {
            LoadingDialog.dismissprogress();
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            new LoginAsyncTask(this, handler, MessageCode.ADDSALESING).execute(json, key, UtilTool.ADDSALESING);
        }
    }

    /**
     * Looks up by order id. Like the other lookups here, it shows no dialog itself and dismisses
     * any open one when offline.
     */
    public void GetSignTimeSpace(String orderId, Handler handler) {
        String json = new MakeJson(this).GetSignTimeSpace(orderId);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("=======", json);
        if (!UtilTool.isNetworkConnected(this)) {
            LoadingDialog.dismissprogress();
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            new LoginAsyncTask(this, handler, MessageCode.GETSIGNTIMESPACE).execute(json, key, UtilTool.GETSIGNTIMESPACE);
        }
    }

    /**
     * year and month are passed as strings straight into the body, so their format is whatever
     * MakeJson.GetCalendar expects.
     */
    public void GetCalendar(String year, String month, Handler handler) {
        String json = new MakeJson(this).GetCalendar(year, month);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("=======", json);
        if (!UtilTool.isNetworkConnected(this)) {
            LoadingDialog.dismissprogress();
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            new LoginAsyncTask(this, handler, MessageCode.GETCALENDAR).execute(json, key, UtilTool.GETCALENDAR);
        }
    }

    /**
     * Follows the same no-dialog, dismiss-when-offline pattern as GetTasteByDate.
     */
    public void GetTasteOrderDetail(String OrderCode, Handler handler) {
        String json = new MakeJson(this).GetTasteOrderDetail(OrderCode);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("=======", json);
        if (!UtilTool.isNetworkConnected(this)) {
            LoadingDialog.dismissprogress();
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            new LoginAsyncTask(this, handler, MessageCode.GETTASTEORDERDETAIL).execute(json, key, UtilTool.GETTASTEORDERDETAIL);
        }
    }

    /**
     * The body is only the base version data from MakeJson.getBaseVersions, so no screen input is
     * sent. GetAddCompanyDetail sends the same body and differs only by message code and path.
     */
    public void GetAddTasteDetail(Handler handler) {
        String json = new MakeJson(this).getBaseVersions().toString();
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载", true);
            new LoginAsyncTask(this, handler, MessageCode.GETADDTASTEDETAIL).execute(json, key, UtilTool.GETADDTASTEDETAIL);
        }
    }

    public void GetAddCompanyDetail(Handler handler) {
        String json = new MakeJson(this).getBaseVersions().toString();
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载", true);
            new LoginAsyncTask(this, handler, MessageCode.GETADDCOMPANYDETAIL).execute(json, key, UtilTool.GETADDCOMPANYDETAIL);
        }
    }

    /**
     * There is no connectivity check here: the dialog opens and the task starts whether or not the
     * device is online.
     */
    public void GetAddress(String companyName, String page, String labelType, Handler handler) {
        String json = new MakeJson(this).getAddress(companyName, page, labelType);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        LoadingDialog.showprogress(this, "正在加载", true);
        new ApplyAsyncTask(this, handler, MessageCode.GRABBLE).execute(json, key, UtilTool.GRABBLE);
    }

    public void GetReviewOrderList(String keyWord, String page, String reviewStatus, Handler handler, int type) {
        String json = new MakeJson(this).getReviewOrderList(keyWord, page, reviewStatus);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + type);
        Log.i("11111111", "" + json);
        // type 3 sends the request to GETREVIVEWORDERLIST_NEW, and any other value, for example 1,
        // keeps GETREVIEWQRDERLIST. The message code passed below is GETREVIEWQRDERLIST in both
        // cases, so the handler sees the same code for either path.
        String path = UtilTool.GETREVIEWQRDERLIST;
        if (type == 3) {
            path = UtilTool.GETREVIVEWORDERLIST_NEW;
        }
        LoadingDialog.showprogress(this, "正在加载", true);
        new LoginAsyncTask(this, handler, MessageCode.GETREVIEWQRDERLIST).execute(json, key, path);
    }

    /**
     * Skips the connectivity check, like GetAddress, and reports under
     * MessageCode.GetStations4Order.
     */
    public void GetStations4Order(String orderId, String orderAddress, String city, Handler handler) {
        String json = new MakeJson(this).GetStations4Order(orderId, orderAddress, city);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        LoadingDialog.showprogress(this, "正在加载", true);
        new LoginAsyncTask(this, handler, MessageCode.GetStations4Order).execute(json, key, UtilTool.GetStations4Order);
    }

    public void GetDealOrder(String orderId, String remarks, String reviewStatus, String distributionStation, Handler handler) {
        String json = new MakeJson(this).GetDealOrder(orderId, remarks, reviewStatus, distributionStation);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        LoadingDialog.showprogress(this, "正在加载", true);
        // The message code is the literal 23, not a MessageCode constant, so the handler has to
        // match 23 to pick up this reply.
        new LoginAsyncTask(this, handler, 23).execute(json, key, UtilTool.DealOrder);
    }

    /**
     * The contacts list is serialized by MakeJson.Adderss together with the company fields into a
     * single body.
     */
    public void Address(String companyId, String companyName, String area, String companyAddress, List<Address> contacts, Handler handler) {
        String json = new MakeJson(this).Adderss(companyId, companyName, area, companyAddress, contacts);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new LoginAsyncTask(this, handler, MessageCode.ADDRESS).execute(json, key, UtilTool.ADDRESS);
        }
    }

    /**
     * Sends the review decision, with reviewStatus passed through as a string.
     */
    public void ReviewOrder(String orderId, String remarks, String reviewStatus, Handler handler) {
        String json = new MakeJson(this).ReviewOrder(orderId, remarks, reviewStatus);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new LoginAsyncTask(this, handler, MessageCode.REVIEWORDER).execute(json, key, UtilTool.REVIEWORDER);
        }
    }

    /**
     * The invoice and application helpers below use ApplyAsyncTask instead of LoginAsyncTask.
     * Paging is done by the pageIndex string, which is passed straight into the body.
     */
    public void GetInvoiceTitles(String companyId, String applyNo, String receivableApplyNo, String pageIndex, String title, Handler handler) {
        String json = new MakeJson(this).GetInvoiceTitles(companyId, applyNo, receivableApplyNo, pageIndex, title);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.GETINVOICETITLES).execute(json, key, UtilTool.GETINVOICETITLES);
        }
    }

    /**
     * imgList is a single string, not a list, and it is handed to MakeJson with the other invoice
     * title fields.
     */
    public void AddInvoiceTitle(String id, String companyId, String title, String taxId, String bankDeposit, String accountNumber, String phone, String address, String imgList, Handler handler) {
        String json = new MakeJson(this).AddInvoiceTitle(id, companyId, title, taxId, bankDeposit, accountNumber, phone, address, imgList);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.ADDINVOICETITLE).execute(json, key, UtilTool.ADDINVOICETITLE);
        }
    }

    /**
     * Takes the image already as a string. Producing bytes from a Bitmap with Bitmap2Bytes and
     * turning them into this string is left to the caller.
     */
    public void GetAddBitmap(String bitbuff, Handler handler) {
        String json = new MakeJson(this).GetAddBitmap(bitbuff);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.ADDBITMAP).execute(json, key, UtilTool.ADDBITMAP);
        }
    }

    /**
     * Watch the argument order: the Handler comes before isCleared here, while
     * MakeJson.GetApplications receives isCleared last, after pageIndex.
     */
    public void GetApplications(String type, String companyName, String pageIndex, Handler handler, String isCleared) {
        String json = new MakeJson(this).GetApplications(type, companyName, pageIndex, isCleared);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.GETAPPLICATIONS).execute(json, key, UtilTool.GETAPPLICATIONS);
        }
    }

    public void GetApplyDetail(Handler handler) {
        // Uses getVersions rather than the getBaseVersions call used by GetAddTasteDetail, so the
        // body has no screen input.
        String json = new MakeJson(this).getVersions().toString();
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.GETAPPLAYDETAIL).execute(json, key, UtilTool.GETAPPLAYDETAIL);
        }
    }

    public void AddApplication(String type, String remarks, String companyId, String company, String contactor, String comPhone, String companyAddress, String id, String applyNo, List<ApplyDetails> list, Handler handler) {
        String json = new MakeJson(this).AddApplication(type, remarks, companyId, company, contactor, comPhone, companyAddress, id, applyNo, list);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.ADDAPPLICATION).execute(json, key, UtilTool.ADDAPPLICATION);
        }
    }

    /**
     * Builds the same body as AddApplication and reports with the same message code,
     * ADDAPPLICATION; only the endpoint, UPDATEAPPLICATION, differs, so handlers see one what code
     * for both add and update replies.
     */
    public void UpdateApplication(String type, String remarks, String companyId, String company, String contactor,
                                  String comPhone, String companyAddress, String id, String applyNo, List<ApplyDetails> list, Handler handler) {
        String json = new MakeJson(this).AddApplication(type, remarks, companyId, company, contactor, comPhone, companyAddress, id, applyNo, list);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.ADDAPPLICATION).execute(json, key, UtilTool.UPDATEAPPLICATION);
        }
    }

    public void GetApplicationDetail(String applyNo, Handler handler) {
        String json = new MakeJson(this).GetApplicationDetail(applyNo);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.GETAPPLICATIONDETAIL).execute(json, key, UtilTool.GETAPPLICATIONDETAIL);
        }
    }

    public void DeleteApplication(String applyNo, Handler handler) {
        // Builds its body with MakeJson.GetApplicationDetail, the same call GetApplicationDetail
        // uses; the two differ only by message code and endpoint.
        String json = new MakeJson(this).GetApplicationDetail(applyNo);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.DELETEAPPLICATION).execute(json, key, UtilTool.DELETEAPPLICATION);
        }
    }

    public void SigningCashCard(String applyNo, Handler handler) {
        // Uses the same applyNo body builder as DeleteApplication and GetApplicationDetail, and is
        // sent under SINGINGCASHCARD.
        String json = new MakeJson(this).GetApplicationDetail(applyNo);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.SINGINGCASHCARD).execute(json, key, UtilTool.SINGINGCASHCARD);
        }
    }

    /**
     * The three identifiers go into the body as given, and any of them may be an empty string if
     * MakeJson accepts one.
     */
    public void InitInvoiceRecords(String serialNumber, String applyNo, String receivableApplyNo, Handler handler) {
        String json = new MakeJson(this).InitInvoiceRecords(serialNumber, applyNo, receivableApplyNo);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.INITINVOICECORDS).execute(json, key, UtilTool.INITINVOICECORDS);
        }
    }

    public void AddInvoiceRecords(String receivableApplyNo, String serialNo, String serialNumber, String applyNo, String id, String moneys, String billingCompany, String types, String content, String names,
                                  String phone, String cAddress, String remark, Address billingTitle, Handler handler) {
        // billingTitle is a whole Address bean passed to MakeJson, while every other field is a
        // plain string.
        String json = new MakeJson(this).AddInvoiceRecords(receivableApplyNo, serialNo, serialNumber, applyNo, id, moneys, billingCompany, types, content, names, phone, cAddress, remark, billingTitle);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.ADDINVOICERECORDS).execute(json, key, UtilTool.ADDINVOICERECORDS);
        }
    }

    /**
     * fieldValue and pageIndex drive filtering and paging of the invoice record list on the server
     * side.
     */
    public void GetInvoiceRecords(String receivableApplyNo, String applyNo, String fieldValue, String pageIndex, Handler handler) {
        String json = new MakeJson(this).GetInvoiceRecords(receivableApplyNo, applyNo, fieldValue, pageIndex);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.GETINVOICERECORD).execute(json, key, UtilTool.GETINVOICERECORD);
        }
    }

    /**
     * Sent under SINGINGINVOICE, with the id and serial number identifying which record to sign.
     */
    public void SigningInvoice(String receivableApplyNo, String applyNo, String id, String serialNumber, Handler handler) {
        String json = new MakeJson(this).SigningInvoice(receivableApplyNo, applyNo, id, serialNumber);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, MessageCode.SINGINGINVOICE).execute(json, key, UtilTool.SINGINGINVOICE);
        }
    }

    /**
     * The SaaS helpers take both the message code and the URL from the caller instead of fixed
     * constants, and they skip the connectivity check, so the dialog opens even offline.
     */
    public void GetSaasApplications(String tabIndex, String keyWord, String pageIndex, Handler handler, String isShow, int what, String url) {
        String json = new MakeJson(this).GetSaasApplications(tabIndex, keyWord, pageIndex, isShow);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        LoadingDialog.showprogress(this, "正在加载...", true);
        new SaasAsyncTask(this, handler, what).execute(json, key, url);
    }

    public void GetApplicationsDetail(String tabIndex, String serialNo, Handler handler, int what, String url) {
        String json = new MakeJson(this).GetApplicationsDetail(tabIndex, serialNo);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        LoadingDialog.showprogress(this, "正在加载...", true);
        new SaasAsyncTask(this, handler, what).execute(json, key, url);
    }

    public void CustomServiceAudit(String serialNo, String remarks, String checkStatus, Handler handler, int what, String url) {
        String json = new MakeJson(this).CustomServiceAudit(serialNo, remarks, checkStatus);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        LoadingDialog.showprogress(this, "正在加载...", true);
        new SaasAsyncTask(this, handler, what).execute(json, key, url);
    }

    /**
     * The path comes from the caller, while the message code is fixed at the literal 16.
     */
    public void UpdatePassword(String oldPassword, String newPassword, String confirmPassword, Handler handler, String path) {
        String json = new MakeJson(this).UpdatePassword(oldPassword, newPassword, confirmPassword);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        LoadingDialog.showprogress(this, "正在加载...", true);
        new LoginAsyncTask(this, handler, 16).execute(json, key, path);
    }

    /**
     * The receivable helpers log both the body and the derived key at info level before sending
     * through ReceivableAsyncTask.
     */
    public void GetList(String status, String isOverdue, String keyword, String pageIndex, Handler handler, int what, String url) {
        String json = new MakeJson(this).GetList(status, isOverdue, keyword, pageIndex);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("===json", json + "," + key);
        LoadingDialog.showprogress(this, "正在加载...", true);
        new ReceivableAsyncTask(this, handler, what).execute(json, key, url);
    }

    public void GetInfo(String receivableApplyNo, Handler handler, int what, String url) {
        String json = new MakeJson(this).GetInfo(receivableApplyNo);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("===json", json + "," + key);
        LoadingDialog.showprogress(this, "正在加载...", true);
        new ReceivableAsyncTask(this, handler, what).execute(json, key, url);
    }

    public void GetContacts(String companyId, Handler handler) {
        String json = new MakeJson(this).GetContacts(companyId);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            // The message code is the literal 48, so a handler must match that number for the
            // contact list reply.
            new ApplyAsyncTask(this, handler, 48).execute(json, key, UtilTool.GETCONTACTS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press finishes the activity immediately; super.onKeyDown still runs
        // afterwards, so the default key handling is not skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 0 selects the camera and any other value selects the gallery picker. It is set only by
     * showTakePicture and read by Capture.
     */
    private int photoSource = 0;

    /**
     * The source is stored before the request because the permission result comes back later in a
     * separate callback, and Capture reads the field only then.
     */
    public void showTakePicture(int photoSource) {
        this.photoSource = photoSource;
        PermissionGen.with(LanbezoBaseActivity.this)
                .addRequestCode(SUCCESSCODE)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionGen, which routes them to the success or failure handlers
        // registered for SUCCESSCODE; without this line the permission request would never report
        // back.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void Capture() {
        if (photoSource == 0) {
            // This camera intent sets no output file, so the result holds only the small preview
            // bitmap in its extras, which onActivityResult reads.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQ_CAMERA);
        } else {
            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
            getAlbum.setType("image/*");
            startActivityForResult(getAlbum, REQUEST_CODE_PICK_IMAGE);
        }
    }

    private Bitmap decodeImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // Worked example: for a 1200 by 900 image, widthRatio is round(4.0) = 4 and heightRatio is
        // round(3.0) = 3, so inSampleSize is 3. Taking the smaller ratio keeps the shorter side at
        // or above about 300 pixels.
        if (width > 300 || height > 300) {
            int widthRatio = Math.round(width / (float) 300);
            int heightRatio = Math.round(height / (float) 300);
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        // Values of 0 and 1 both decode at full size. For example, 301 by 100 gives ratios 1 and
        // 0, so the minimum is 0 and the image is not reduced.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels. BitmapFactory returns null when the path is null or
        // the file cannot be decoded.
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Quality 100 keeps the most detail but gives the largest output, and the whole JPEG is held
     * in memory. A null bm throws here.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Only one callback is kept, so a later call replaces the earlier one.
     */
    public void SetBitmapInterface(GetBitmap getBitmap) {
        this.getBitmap = getBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not examined, so a cancelled camera or picker is filtered out only by the
        // null checks on data and extras.
        switch (requestCode) {
            case REQ_CAMERA:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The camera places its preview bitmap in the extras under the key "data".
                        Bitmap photoBmp = (Bitmap) extras.get("data");
                        // The image is scaled to exactly 300 by 300 pixels, so a non-square photo
                        // is stretched to fit.
                        Bitmap bitmap = Bitmap.createScaledBitmap(photoBmp, 300, 300, true);
                        if (getBitmap != null) {
                            getBitmap.bitmap(bitmap);
                        }
                    }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                if (data != null) {
                    // MiPictureHelper turns the content URI into a file path, which decodeImage
                    // needs because it reads with BitmapFactory.decodeFile.
                    String path = MiPictureHelper.getPath(this, data.getData());
                    System.out.println("图片路径 -->> " + path);
                    if (getBitmap != null) {
                        // decodeImage only shrinks by whole-number sampling instead of forcing 300
                        // by 300, so picked images keep their aspect ratio, while camera images do
                        // not.
                        getBitmap.bitmap(decodeImage(path));
                    }
                }
                break;
        }
    }
}
