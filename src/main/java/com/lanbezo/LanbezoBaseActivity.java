package com.lanbezo;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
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
import com.lanbezo.bean.QianDao;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import lanbezo.com.lanbezo.R;
import lanbezo.com.lanbezo.net.ApplyAsyncTask;
import lanbezo.com.lanbezo.net.LoginAsyncTask;
import lanbezo.com.lanbezo.net.ReceivableAsyncTask;
import lanbezo.com.lanbezo.net.SaasAsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class LanbezoBaseActivity extends AppCompatActivity {

    public final int SUCCESSCODE = 100;

    public final int REQ_GALLERY = 333;

    public final int REQUEST_CODE_PICK_IMAGE = 222;

    private GetBitmap getBitmap;

    public interface GetBitmap {

        public void bitmap(Bitmap bitmap);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppManager.getAppManager().addActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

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
        LoadingDialog.dismissprogress();
    }

    public void login(String phone, String pwd, Handler handler) {
        String json = new MakeJson(this).getCodeJson(phone, pwd);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new LoginAsyncTask(this, handler, 16).execute(json, key, UtilTool.LOGIN);
        }
    }

    public void GetTasteByDate(String StartDate, String EndDate, Handler handler) {
        String json = new MakeJson(this).GetTasteByDate(StartDate, EndDate);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("=======", json);
        if (!UtilTool.isNetworkConnected(this)) {
            LoadingDialog.dismissprogress();
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            new LoginAsyncTask(this, handler, 18).execute(json, key, UtilTool.GETTASTEBYDATE);
        }
    }

    public void AddSaleSign(QianDao qiandao, Handler handler) {
        String json = new MakeJson(this).AddSaleSign(qiandao);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        if (!UtilTool.isNetworkConnected(this)) {
            LoadingDialog.dismissprogress();
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            new LoginAsyncTask(this, handler, 19).execute(json, key, UtilTool.ADDSALESING);
        }
    }

    public void GetSignTimeSpace(String date, Handler handler) {
        String json = new MakeJson(this).GetSignTimeSpace(date);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("=======", json);
        if (!UtilTool.isNetworkConnected(this)) {
            LoadingDialog.dismissprogress();
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            new LoginAsyncTask(this, handler, 21).execute(json, key, UtilTool.GETSIGNTIMESPACE);
        }
    }

    public void GetCalendar(String year, String month, Handler handler) {
        String json = new MakeJson(this).GetCalendar(year, month);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("=======", json);
        if (!UtilTool.isNetworkConnected(this)) {
            LoadingDialog.dismissprogress();
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            new LoginAsyncTask(this, handler, 22).execute(json, key, UtilTool.GETCALENDAR);
        }
    }

    public void GetTasteOrderDetail(String OrderCode, Handler handler) {
        String json = new MakeJson(this).GetTasteOrderDetail(OrderCode);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("=======", json);
        if (!UtilTool.isNetworkConnected(this)) {
            LoadingDialog.dismissprogress();
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            new LoginAsyncTask(this, handler, 23).execute(json, key, UtilTool.GETTASTEORDERDETAIL);
        }
    }

    public void GetAddTasteDetail(Handler handler) {
        JSONObject array = new MakeJson(this).getBaseVersions();
        String json = array.toString();
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载", true);
            new LoginAsyncTask(this, handler, 17).execute(json, key, UtilTool.GETADDTASTEDETAIL);
        }
    }

    public void GetAddCompanyDetail(Handler handler) {
        JSONObject array = new MakeJson(this).getBaseVersions();
        String json = array.toString();
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载", true);
            new LoginAsyncTask(this, handler, 32).execute(json, key, UtilTool.GETADDCOMPANYDETAIL);
        }
    }

    public void GetAddress(String page, String pageSize, String region, Handler handler) {
        String json = new MakeJson(this).getAddress(page, pageSize, region);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        LoadingDialog.showprogress(this, "正在加载", true);
        new ApplyAsyncTask(this, handler, 25).execute(json, key, UtilTool.GRABBLE);
    }

    public void GetReviewOrderList(String page, String pageSize, String isfa, Handler handler, int type) {
        String json = new MakeJson(this).getReviewOrderList(page, pageSize, isfa);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + type);
        Log.i("11111111", "" + json);
        String path = UtilTool.GETREVIEWQRDERLIST;
        if (type == 3) {
            path = UtilTool.GETREVIVEWORDERLIST_NEW;
        }
        LoadingDialog.showprogress(this, "正在加载", true);
        new LoginAsyncTask(this, handler, 33).execute(json, key, path);
    }

    public void GetStations4Order(String temptation_id, String page, String pagesize, Handler handler) {
        String json = new MakeJson(this).GetStations4Order(temptation_id, page, pagesize);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        LoadingDialog.showprogress(this, "正在加载", true);
        new LoginAsyncTask(this, handler, 56).execute(json, key, UtilTool.GetStations4Order);
    }

    public void GetDealOrder(String isfa, String page, String pageSize, String t_id, Handler handler) {
        String json = new MakeJson(this).GetDealOrder(isfa, page, pageSize, t_id);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        LoadingDialog.showprogress(this, "正在加载", true);
        new LoginAsyncTask(this, handler, 23).execute(json, key, UtilTool.DealOrder);
    }

    public void Address(String uid, String token, String address, String isfa, List<Address> list, Handler handler) {
        String json = new MakeJson(this).Adderss(uid, token, address, isfa, list);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new LoginAsyncTask(this, handler, 24).execute(json, key, UtilTool.ADDRESS);
        }
    }

    public void ReviewOrder(String uid, String token, String t_orderId, Handler handler) {
        String json = new MakeJson(this).ReviewOrder(uid, token, t_orderId);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new LoginAsyncTask(this, handler, 34).execute(json, key, UtilTool.REVIEWORDER);
        }
    }

    public void GetInvoiceTitles(String page, String pageSize, String isfa, String gs_id, String type, Handler handler) {
        String json = new MakeJson(this).GetInvoiceTitles(page, pageSize, isfa, gs_id, type);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 35).execute(json, key, UtilTool.GETINVOICETITLES);
        }
    }

    public void AddInvoiceTitle(String area, String isfa, String type, String title, String num, String address, String phone, String bank, String account, Handler handler) {
        String json = new MakeJson(this).AddInvoiceTitle(area, isfa, type, title, num, address, phone, bank, account);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 36).execute(json, key, UtilTool.ADDINVOICETITLE);
        }
    }

    public void GetAddBitmap(String type, Handler handler) {
        String json = new MakeJson(this).GetAddBitmap(type);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 55).execute(json, key, UtilTool.ADDBITMAP);
        }
    }

    public void GetApplications(String uid, String token, String isfa, Handler handler, String type) {
        String json = new MakeJson(this).GetApplications(uid, token, isfa, type);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 37).execute(json, key, UtilTool.GETAPPLICATIONS);
        }
    }

    public void GetApplications(Handler handler) {
        JSONObject array = new MakeJson(this).getVersions();
        String json = array.toString();
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 38).execute(json, key, UtilTool.GETAPPLAYDETAIL);
        }
    }

    public void AddApplication(String uid, String utoken, String saleid, String title, String amount, String bgin, String end, String reason, String type, List<ApplyDetails> list, Handler handler) {
        String json = new MakeJson(this).AddApplication(uid, utoken, saleid, title, amount, bgin, end, reason, type, list);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 39).execute(json, key, UtilTool.ADDAPPLICATION);
        }
    }

    public void UpdateApplication(String uid, String utoken, String saleid, String newcode, String title,
                                  String amount, String bgin, String end, String reason, List<ApplyDetails> list, Handler handler) {
        String json = new MakeJson(this).AddApplication(uid, utoken, saleid, newcode, title, amount, bgin, end, reason, list);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 39).execute(json, key, UtilTool.UPDATEAPPLICATION);
        }
    }

    public void GetApplicationDetail(String bc_id, Handler handler) {
        String json = new MakeJson(this).GetApplicationDetail(bc_id);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 39).execute(json, key, UtilTool.GETAPPLICATIONDETAIL);
        }
    }

    public void GetInvoiceRecords(String type, Handler handler) {
        String json = new MakeJson(this).GetApplicationDetail(type);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 41).execute(json, key, UtilTool.GETINVOICERECORDS);
        }
    }

    public void SigningCashCard(String typeSelect, Handler handler) {
        String json = new MakeJson(this).GetApplicationDetail(typeSelect);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 48).execute(json, key, UtilTool.SINGINGCASHCARD);
        }
    }

    public void InitInvoiceRecords(String isfa, String t_id, String type, Handler handler) {
        String json = new MakeJson(this).InitInvoiceRecords(isfa, t_id, type);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 49).execute(json, key, UtilTool.INITINVOICECORDS);
        }
    }

    public void AddInvoiceRecords(String isfa, String type, String typeSelect, String area, String invoiceTitle, String sign, String address, String phone, String bank, String account,
                                  String list, String value, String orderprice, Address address2, Handler handler) {
        String json = new MakeJson(this).AddInvoiceRecords(isfa, type, typeSelect, area, invoiceTitle, sign, address, phone, bank, account, list, value, orderprice, address2);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 50).execute(json, key, UtilTool.ADDINVOICERECORDS);
        }
    }

    public void GetInvoiceRecords(String type, String isfa, String t_id, String state, Handler handler) {
        String json = new MakeJson(this).GetInvoiceRecords(type, isfa, t_id, state);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 51).execute(json, key, UtilTool.GETINVOICERECORD);
        }
    }

    public void SigningInvoice(String orderCode, String newCode, String type, String typeSelect, Handler handler) {
        String json = new MakeJson(this).SigningInvoice(orderCode, newCode, type, typeSelect);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 52).execute(json, key, UtilTool.SINGINGINVOICE);
        }
    }

    public void GetSaasApplications(String uid, String token, String isfa, Handler handler, String type, int temType, String url) {
        String json = new MakeJson(this).GetSaasApplications(uid, token, isfa, type);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        LoadingDialog.showprogress(this, "正在加载...", true);
        new SaasAsyncTask(this, handler, temType).execute(json, key, url);
    }

    public void GetApplicationsDetail(String uid, String token, Handler handler, int temType, String url) {
        String json = new MakeJson(this).GetApplicationsDetail(uid, token);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        LoadingDialog.showprogress(this, "正在加载...", true);
        new SaasAsyncTask(this, handler, temType).execute(json, key, url);
    }

    public void CustomServiceAudit(String type, String bc_id, String isfa, Handler handler, int temType, String url) {
        String json = new MakeJson(this).CustomServiceAudit(type, bc_id, isfa);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        LoadingDialog.showprogress(this, "正在加载...", true);
        new SaasAsyncTask(this, handler, temType).execute(json, key, url);
    }

    public void UpdatePassword(String Message, String NewPassword, String OldPassword, Handler handler, String path) {
        String json = new MakeJson(this).UpdatePassword(Message, NewPassword, OldPassword);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        LoadingDialog.showprogress(this, "正在加载...", true);
        new LoginAsyncTask(this, handler, 16).execute(json, key, path);
    }

    public void GetList(String uid, String isfa, String rId, String page, Handler handler, int temType, String url) {
        String json = new MakeJson(this).GetList(uid, isfa, rId, page);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("===json", json + "," + key);
        LoadingDialog.showprogress(this, "正在加载...", true);
        new ReceivableAsyncTask(this, handler, temType).execute(json, key, url);
    }

    public void GetInfo(String uid, Handler handler, int temType, String url) {
        String json = new MakeJson(this).GetInfo(uid);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("===json", json + "," + key);
        LoadingDialog.showprogress(this, "正在加载...", true);
        new ReceivableAsyncTask(this, handler, temType).execute(json, key, url);
    }

    public void GetContacts(String isfa, Handler handler) {
        String json = new MakeJson(this).GetContacts(isfa);
        String key = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        Log.i("11111111", "" + json);
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            new ApplyAsyncTask(this, handler, 48).execute(json, key, UtilTool.GETCONTACTS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private int quanxia = 0;

    public void showTakePicture(int quanxia) {
        this.quanxia = quanxia;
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
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void Capture() {
        if (quanxia == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQ_GALLERY);
        } else {
            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
            getAlbum.setType("image/*");
            startActivityForResult(getAlbum, REQUEST_CODE_PICK_IMAGE);
        }
    }

    private Bitmap setImageBitmap(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > 300 || height > 300) {
            int widthRatio = Math.round(width / (float) 300);
            int heightRatio = Math.round(height / (float) 300);
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap map = BitmapFactory.decodeFile(imagePath, options);
        return map;
    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    public void SetBitmapInterface(GetBitmap getBitmap) {
        this.getBitmap = getBitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_GALLERY:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photoBmp = (Bitmap) extras.get("data");
                        Bitmap bitmap = Bitmap.createScaledBitmap(photoBmp, 300, 300, true);
                        if (getBitmap != null) {
                            getBitmap.bitmap(bitmap);
                        }
                    }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                if (data != null) {
                    String path = MiPictureHelper.getPath(this, data.getData());
                    System.out.println("图片路径 -->> " + path);
                    if (getBitmap != null) {
                        getBitmap.bitmap(setImageBitmap(path));
                    }
                }
                break;
        }
    }
}
