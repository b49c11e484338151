package lanbezo.com.lanbezo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.MapUtility;
import com.lanbezo.bean.QianDao;
import com.lanbezo.bean.ShiChi;
import com.lanbezo.bean.SignTimeSpace;
import com.lanbezo.bean.MessageCode;

import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in check for one tasting ("shi"): the sign rules of the order (GetSignTimeSpace), the
 * device's position and the tasting place's, and their distance decide whether the sign-in may
 * go ahead; if so SubmitActivity opens with a QianDao. SucceedActivity reopens this screen without
 * extras after a first sign-in (singleTask), so the tasting is kept and the rules are asked again
 * on every resume.
 */
public class DiTuActivity extends LanbezoBaseActivity implements View.OnClickListener, LocationListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView toolbar_menu_title;
    private TextView tv_gongsi;
    private TextView tv_dizhi;
    private TextView tv_weizhi;
    private TextView tv_juli;
    private TextView tv_zhuangtai;
    private Button btn_qiandao;
    private ShiChi shiChi;
    private SignTimeSpace.SignTimeSpac space;
    private Location location;
    private String currentAddress;
    private LatLng geoPoint;
    private LatLng toPoint;
    private int distance;
    private boolean denied;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ditu);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        tv_gongsi = findViewById(R.id.tv_gongsi);
        tv_dizhi = findViewById(R.id.tv_dizhi);
        tv_weizhi = findViewById(R.id.tv_weizhi);
        tv_juli = findViewById(R.id.tv_juli);
        tv_zhuangtai = findViewById(R.id.tv_zhuangtai);
        btn_qiandao = findViewById(R.id.btn_qiandao);
        toolbar_title.setText("签到");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        shiChi = (ShiChi) getIntent().getExtras().get("shi");
        tv_gongsi.setText(shiChi.getTasteCompany());
        tv_dizhi.setText(shiChi.getAddress());
        btn_qiandao.setOnClickListener(this);
        btn_qiandao.setEnabled(false);
        // The tasting place is geocoded once, off the main thread; the reply comes back as what 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LatLng point = MapUtility.getGeoPoint(MapUtility.getLocationInfo(shiChi.getCity(), shiChi.getAddress()));
                handler.obtainMessage(1, point).sendToTarget();
            }
        }).start();
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                .request();
    }

    @Override
    public void onResume() {
        super.onResume();
        space = null;
        decide();
        // onPause stops the location updates; back in front, the position follows the device again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
        LoadingDialog.showprogress(this, "正在加载...", true);
        GetSignTimeSpace(shiChi.getOrderId(), handler);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    /**
     * Takes the newest position the enabled providers know, and asks for fresh ones.
     */
    @PermissionSuccess(requestCode = 100)
    public void locate() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
            manager.requestLocationUpdates(provider, 10000, 10, this);
        }
        if (location != null) {
            onLocationChanged(location);
        } else {
            tv_weizhi.setText("正在定位...");
        }
    }

    @PermissionFail(requestCode = 100)
    public void noLocation() {
        denied = true;
        decide();
    }

    @Override
    public void onLocationChanged(final Location l) {
        location = l;
        tv_weizhi.setText(l.getLatitude() + "," + l.getLongitude());
        decide();
        // The address of the position, where Android offers a geocoder; else the coordinates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = l.getLatitude() + "," + l.getLongitude();
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> list = new Geocoder(DiTuActivity.this).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
                        if (list != null && list.size() > 0 && list.get(0).getAddressLine(0) != null) {
                            text = list.get(0).getAddressLine(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(2, text).sendToTarget();
            }
        }).start();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Shows the distance and whether a sign-in may go ahead now, saying why not; the button is
     * enabled only when it may.
     */
    private void decide() {
        String why = null;
        LatLng to = geoPoint;
        // The geocoder's point first; (0,0) means none, then the rules' lat/lng.
        if ((to == null || to.latitude == 0 && to.longitude == 0) && space != null && (space.getLat() != 0 || space.getLng() != 0)) {
            to = new LatLng(space.getLat(), space.getLng());
        }
        toPoint = to;
        if (location != null && to != null && (to.latitude != 0 || to.longitude != 0)) {
            float[] results = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), to.latitude, to.longitude, results);
            distance = Math.round(results[0]);
            tv_juli.setText("距离试吃地点" + distance + "米");
        } else {
            tv_juli.setText("");
        }
        int signNum = space == null || space.getSignNum() == null || space.getSignNum().equals("") || space.getSignNum().equals("null") ? 0 : Integer.parseInt(space.getSignNum());
        if (space == null) {
            why = "正在加载签到信息...";
        } else if (signNum >= 2) {
            why = "该活动已签到两次，无需再签到！";
        } else if (space.getIsSign() != 1) {
            why = "该活动今天不能签到！";
        } else if (signNum == 1 && space.getTimeSpace() < space.getTasteSignTime()) {
            why = "距上次签到不足" + space.getTasteSignTime() + "分钟，请" + (space.getTasteSignTime() - space.getTimeSpace()) + "分钟后再签到！";
        } else if (location == null) {
            why = denied ? "您已拒绝定位，无法签到！" : "正在定位...";
        } else if (to == null) {
            why = "正在查找试吃地点...";
        } else if (to.latitude == 0 && to.longitude == 0) {
            why = "找不到试吃地点的位置，无法签到！";
        } else if (distance > space.getTasteSignDistance()) {
            why = "距离试吃地点超过" + space.getTasteSignDistance() + "米，不能签到！";
        }
        if (why == null) {
            tv_zhuangtai.setText(signNum == 0 ? "可以签到（第一次）" : "可以签到（第二次）");
        } else {
            tv_zhuangtai.setText(why);
        }
        btn_qiandao.setEnabled(why == null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qiandao:
                QianDao qianDao = new QianDao();
                qianDao.setOrderId(shiChi.getOrderId());
                qianDao.setCurrentAddress(currentAddress == null ? location.getLatitude() + "," + location.getLongitude() : currentAddress);
                qianDao.setCurrentLat("" + location.getLatitude());
                qianDao.setCurrentLng("" + location.getLongitude());
                qianDao.setToAddress(shiChi.getAddress());
                qianDao.setToLat("" + toPoint.latitude);
                qianDao.setToLng("" + toPoint.longitude);
                qianDao.setDistance("" + distance);
                qianDao.setTasteCompany(shiChi.getTasteCompany());
                qianDao.setDeliveryDate(shiChi.getDeliveryDate());
                qianDao.setSignNum(space.getSignNum());
                Intent intent = new Intent(this, SubmitActivity.class);
                intent.putExtra("xinxi", qianDao);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The tasting place from the geocoder.
                case 1:
                    geoPoint = (LatLng) msg.obj;
                    decide();
                    break;
                // The address of the current position.
                case 2:
                    currentAddress = (String) msg.obj;
                    tv_weizhi.setText(currentAddress);
                    break;
                case MessageCode.GETSIGNTIMESPACE:
                    LoadingDialog.dismissprogress();
                    String str = (String) msg.obj;
                    Log.i("=====================dd", str);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(str);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if ("200".equals(jsonObject.optString("Status"))) {
                            space = new Gson().fromJson(str, SignTimeSpace.class).getSignTimeSpac();
                            decide();
                        } else {
                            Toast.makeText(DiTuActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
}
