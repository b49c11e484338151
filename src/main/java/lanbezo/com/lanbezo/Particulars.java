/*
 * Shows one order or application record passed in the starting Intent and lets the user act on it
 * according to the "skop" mode extra (0 to 3, default 0). onCreate fills the views from the ShiChi
 * extra and then switches on skop to set labels and the action button. Modes 0 and 2 also fetch
 * the order detail through GetTasteOrderDetail; the reply arrives in the handler, which decides
 * whether the cancel menu and the sign-in button become usable. Clicks route to a QR code dialog,
 * the dialer, a cancel screen, or a follow-up screen chosen by skop. Back and home navigation also
 * depend on skop.
 */
package lanbezo.com.lanbezo;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.UtilTool;
import com.lanbezo.bean.Cake;
import com.lanbezo.bean.ShiChi;
import com.lanbezo.bean.TasteOrderDetail;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import lanbezo.com.lanbezo.calendar.Journey;
import lanbezo.com.lanbezo.calendar.NoScrollListview;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Particulars extends LanbezoBaseActivity implements View
        .OnClickListener, View.OnLongClickListener {

    private Toolbar toolbar;    // Toolbar
    private TextView toolbar_title;// 标题
    private TextView toolbar_menu_title;//取消活动
    private TextView tv_erweima;
    private TextView tv_shuliang;
    private TextView tv_bianhao;
    private TextView tv_biaohao;
    private TextView tv_shijian;
    private TextView tv_zhuangtai;
    private TextView tv_qiye;
    private ImageView imageview_dianhua;
    private TextView tv_dizhi;
    private TextView tv_lianxiren;
    private TextView tv_dianhua;
    private NoScrollListview liView;
    private TextView tv_chishijian;
    private TextView tv_quyu;
    private TextView tv_beizhu;
    /**
     * One action button whose text, background, enabled state and target screen all depend on
     * skop. onCreate sets it up, the detail reply may re-enable it, and onClick routes it.
     */
    private TextView tv_qiandao;
    /**
     * Row holding the reason text (tv_yuan label, tv_yuanying value). It is shown only when the
     * record carries a usable reason.
     */
    private LinearLayout layout;
    private TextView tv_yuanying;
    private TextView tv_yuan;
    /**
     * Row holding the QR code entry. It is visible only when the record has a usable order URL.
     */
    private LinearLayout linearlayout;
    /**
     * QR code dialog built once in onCreate and reused on every tv_erweima click; only its bitmap
     * is replaced each time.
     */
    private Dialog dia;
    private ImageView iv_reweima;
    /**
     * Record from the "shi" Intent extra. Every view, the detail request, the QR bitmap and the
     * Intents started from onClick read from it.
     */
    private ShiChi shiChi;
    //标识符
    private int skop = 0;

    //handler处理消息
    Handler handler = new Handler() {
        // Handles the async server reply; msg.obj is the raw JSON text. If parsing fails, job
        // stays null and the switch only dismisses the progress dialog, so the cancel menu and
        // sign-in button keep their onCreate state.
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;// 服务器返回的信息
            Log.i("=====================dd", str + "");
            JSONObject job = null;
            try {
                job = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                //活动详情
                case MessageCode.GETTASTEORDERDETAIL:
                    // Dismissed first so the spinner started in onCreate (modes 0 and 2) closes
                    // whether the reply is a success, an error or unparseable.
                    LoadingDialog.dismissprogress();
                    if (job != null) {
                        if ("200".equals(job.optString("Status"))) {
                            Gson gson = new Gson();
                            // The "Data" field is itself a JSON string that Gson maps to
                            // TasteOrderDetail; IsCancel and IsSign are compared with 1, and any
                            // other value counts as not allowed.
                            TasteOrderDetail tasteOrderDetail = gson
                                    .fromJson(job.optString
                                                    ("Data"),
                                            TasteOrderDetail
                                                    .class);
                            //判断是否能被取消
                            if (tasteOrderDetail.getIsCancel() == 1) {
                                toolbar_menu_title.setVisibility(View.VISIBLE);
                            } else {
                                toolbar_menu_title.setVisibility(View.GONE);
                            }
                            //判断是否能签到
                            if (tasteOrderDetail.getIsSign() == 1) {
                                tv_qiandao.setEnabled(true);
                                tv_qiandao.setBackgroundResource(R.mipmap.yuan);
                            } else {
                                tv_qiandao.setBackgroundResource(R
                                        .mipmap.yuanhui);
                                tv_qiandao.setEnabled(false);
                            }
                        } else {
                            // A non-200 Status shows the server's Msg and leaves the views as
                            // onCreate set them, so the sign-in button stays disabled in modes 0
                            // and 2.
                            Toast.makeText(Particulars.this,
                                    job.optString
                                            ("Msg"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Binds views, prepares the QR dialog, copies the ShiChi fields into the views, then applies
     * the per-mode setup. Setting the skop field first matters because the switch below and later
     * click and back handlers all read it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiangqing);

        skop = getIntent().getIntExtra("skop", 0);

        //绑定控件id
        tv_erweima = findViewById(R.id.tv_erweima);
        tv_shuliang = findViewById(R.id.tv_shuliang);
        tv_bianhao = findViewById(R.id.tv_bianhao);
        tv_biaohao = findViewById(R.id.tv_biaohao);
        tv_shijian = findViewById(R.id.tv_shijian);
        tv_zhuangtai = findViewById(R.id.tv_zhuangtai);
        tv_qiye = findViewById(R.id.tv_qiye);
        imageview_dianhua = findViewById(R.id
                .imageview_dianhua);
        tv_dizhi = findViewById(R.id.tv_dizhi);
        tv_lianxiren = findViewById(R.id.tv_lianxiren);
        tv_dianhua = findViewById(R.id.tv_dianhua);
        liView = findViewById(R.id
                .tv_dangao);
        tv_chishijian = findViewById(R.id.tv_chishijian);
        tv_quyu = findViewById(R.id.tv_quyu);
        tv_beizhu = findViewById(R.id.tv_beizhu);
        tv_qiandao = findViewById(R.id.tv_qiandao);
        layout = findViewById(R.id.layout);
        linearlayout = findViewById(R.id.linearlayout);
        tv_yuan = findViewById(R.id.tv_yuan);
        tv_yuanying = findViewById(R.id.tv_yuanying);
        tv_qiandao.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        //二维码弹框
        dia = new Dialog(this, R.style.edit_AlertDialog_style);
        // Only the dialog's content is set here; the QR bitmap is generated lazily in onClick from
        // the order URL.
        dia.setContentView(R.layout.activity_start_dialog);
        iv_reweima = dia.findViewById(R.id.iv_reweima);
        dia.setCanceledOnTouchOutside(true);
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Places the dialog window 40 pixels down from its default vertical position;
        // onWindowAttributesChanged applies the changed params.
        lp.x = 0;
        lp.y = 40;
        dia.onWindowAttributesChanged(lp);

        toolbar_title.setText("活动详情");

        // Reads the record with a direct cast, so the Intent must carry a ShiChi under "shi" for
        // this screen to build.
        shiChi = (ShiChi) getIntent().getExtras()
                .get("shi");

        tv_shuliang.setText(shiChi.getOrderNum());//显示订单数量
        //判断是否显示二维码
        if (shiChi.getOrderUrl() != null && !shiChi.getOrderUrl().equals("")
                &&
                !shiChi.getOrderUrl()
                        .equals
                                ("null")
                ) {
            // The URL counts as present only if it is non-null, non-empty and not the literal text
            // "null". In that case the QR row is offered.
            linearlayout.setVisibility(View.VISIBLE);
        } else {
            linearlayout.setVisibility(View.GONE);
        }
        tv_biaohao.setText(shiChi.getOrderId());
        tv_shijian.setText(shiChi.getOrderTime());
        tv_zhuangtai.setText(shiChi.getOrderStatus());
        tv_qiye.setText(shiChi.getTasteCompany());
        tv_dizhi.setText(shiChi.getAddress());
        if (!shiChi.getConsignee().equals("") && !shiChi
                .getConsignee()
                .equals("null")) {
            tv_dianhua.setText(shiChi.getCellPhone());

        } else {
            tv_dianhua.setText(shiChi
                    .getCellPhone());
        }
        tv_lianxiren.setText(shiChi.getConsignee());
        tv_chishijian.setText(shiChi.getDeliveryDate() + "   " + shiChi
                .getDeliveryTime());
        tv_quyu.setText(shiChi.getDistributionStation());
        tv_beizhu.setText(shiChi.getRemarks());

        // The product list goes to an adapter that renders one text line per entry inside the
        // non-scrolling list.
        liView.setAdapter(new HomeAdapter((ArrayList) shiChi
                .getTasteProductList()));

        //判断不同状态显示不同页面内容
        switch (skop) {
            // Mode 0: the order label is used and the detail request is sent. The sign-in button
            // starts disabled; only an IsSign == 1 reply in the handler enables it.
            case 0://可以取消
                tv_bianhao.setText("订单编号：");
                //设置右上角字样
                toolbar_menu_title.setText("取消活动");
                // The cancel menu stays hidden until the detail reply (handler case GETTASTEORDERDETAIL) reports
                // IsCancel == 1.
                toolbar_menu_title.setVisibility(View.GONE);
                // The progress dialog is cancelable (last argument true), and the handler
                // dismisses it when the reply arrives.
                LoadingDialog.showprogress(this, "正在加载...", true);
                //开始加载status
                GetTasteOrderDetail(shiChi.getOrderId()
                        , handler);
                //未签到
                tv_qiandao.setEnabled(false);
                layout.setVisibility(View.GONE);
                break;
            // Mode 1: no cancel menu and no detail request. The button reads as an audit action
            // and is visible and enabled only when Progress equals one of the two pending values;
            // otherwise it is hidden.
            case 1://申请活动
                toolbar_menu_title.setText("");
                toolbar_menu_title.setVisibility(View.GONE);
                tv_bianhao.setText("申请编号：");
                if (shiChi.getProgress().equals("待审核") || shiChi
                        .getProgress()
                        .equals("未审核")) {
                    tv_qiandao.setText("审核");
                    tv_qiandao.setEnabled(true);
                    tv_qiandao.setBackgroundResource(R.mipmap.yuan);
                    tv_qiandao.setVisibility(View.VISIBLE);
                } else {
                    tv_qiandao.setText("审核");
                    tv_qiandao.setEnabled(false);
                    tv_qiandao.setBackgroundResource(R.mipmap
                            .yuan);
                    tv_qiandao.setVisibility(View.GONE);
                }
                tv_zhuangtai.setText(shiChi.getProgress());
                // The same three-way check as the order URL (non-null, non-empty, not "null")
                // decides whether the reason row is shown. Mode 2 and mode 3 repeat it.
                if (shiChi.getWhy() != null && !shiChi.getWhy().equals("")
                        && !shiChi.getWhy()
                        .equals
                                ("null")
                        ) {
                    layout.setVisibility(View.VISIBLE);
                    tv_yuanying.setText(shiChi.getWhy());
                } else {
                    layout.setVisibility(View.GONE);
                }
                break;
            // Mode 2: like mode 0, it sends the detail request and keeps the button disabled until
            // the reply. It shows Progress instead of OrderStatus in the status view.
            case 2://我的申请
                toolbar_menu_title.setText("取消活动");
                toolbar_menu_title.setVisibility(View.GONE);
                LoadingDialog.showprogress(this, "正在加载...", true);
                GetTasteOrderDetail(shiChi.getOrderId()
                        , handler);
                tv_qiandao.setEnabled(false);
                tv_bianhao.setText("申请编号：");
                tv_zhuangtai.setText(shiChi.getProgress());
                if (shiChi.getWhy() != null && !shiChi.getWhy().equals("")
                        && !shiChi.getWhy()
                        .equals
                                ("null")
                        ) {
                    layout.setVisibility(View.VISIBLE);
                    tv_yuanying.setText(shiChi.getWhy());
                } else {
                    layout.setVisibility(View.GONE);
                }
                break;
            // Mode 3: the reason label is renamed, and the action button appears only for the one
            // unprocessed OrderStatus value; any other status hides it.
            case 3://审核活动

                toolbar_menu_title.setText("");
                toolbar_menu_title.setVisibility(View.GONE);
                tv_bianhao.setText("订单编号：");
                tv_yuan.setText("作废原因");
                if (shiChi.getOrderStatus().equals("未处理")) {
                    tv_qiandao.setText("处理");
                    tv_qiandao.setEnabled(true);
                    tv_qiandao.setBackgroundResource(R.mipmap
                            .yuan);
                    tv_qiandao.setVisibility(View.VISIBLE);
                } else {
                    tv_qiandao.setText("已处理");
                    tv_qiandao.setEnabled(false);
                    tv_qiandao.setBackgroundResource(R.mipmap
                            .yuan);
                    tv_qiandao.setVisibility(View.GONE);
                }

                tv_zhuangtai.setText(shiChi.getOrderStatus());
                if (shiChi.getWhy() != null && !shiChi.getWhy().equals("")
                        && !shiChi.getWhy()
                        .equals
                                ("null")
                        ) {
                    layout.setVisibility(View.VISIBLE);
                    tv_yuanying.setText(shiChi.getWhy());
                } else {
                    layout.setVisibility(View.GONE);
                }
                break;
        }
        //设置字体效果
        toolbar_menu_title.setTextColor(Color.BLACK);
        // The listener is attached in every mode, but the menu text is only clickable while
        // visible, which in modes 0 and 2 depends on the handler.
        toolbar_menu_title.setOnClickListener(this);

        // When the toolbar becomes the action bar, its home button reaches onOptionsItemSelected.
        if (toolbar != null) {
            // 将 Toolbar 显示到界面
            setSupportActionBar(toolbar);
            // 默认不显示标题
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // 点击监听
        tv_erweima.setOnClickListener(this);
        tv_qiandao.setOnClickListener(this);
        imageview_dianhua.setOnClickListener(this);
        imageview_dianhua.setOnLongClickListener(this);
        tv_dianhua.setOnClickListener(this);
    }

    /**
     * Dispatches taps by view id. The two phone views share one branch, and the action button
     * branches on skop.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_erweima://查看二维码
                // Encodes the order URL into a 600 by 600 bitmap each time the QR code is opened.
                Bitmap bmp = UtilTool.generateBitmap(shiChi
                                .getOrderUrl(), 600,
                        600);
                iv_reweima.setImageBitmap(bmp);
                dia.show();
                break;
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed here. Direct calling is the long-press path.
            case R.id.imageview_dianhua://拨打电话
            case R.id.tv_dianhua:
                //调用拨号界面
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + tv_dianhua
                                .getText().toString()));
                startActivity(intent);
                break;

            case R.id.toolbar_menu_title://取消订单 或申请订单

                // Passes only the order id to the cancel screen.
                Intent in = new Intent(this, Cancel.class);
                in.putExtra("OrderId", shiChi.getOrderId());
                startActivity(in);
                break;

            case R.id.tv_qiandao://签到 或者审核

                // Mode 1 sends just the order id (under the key "shi") to the audit-time screen.
                // Mode 3 and the sign-in path send the whole ShiChi object under the same key.
                if (skop == 1) {//申请活动审核
                    Intent ins = new Intent(this, AuditTimeActivity
                            .class);
                    ins.putExtra("shi", shiChi.getOrderId());
                    startActivity(ins);
                } else if (skop == 3) {//审核活动

                    // A CanAudit value of "0" blocks the review screen and shows the record's own
                    // warning text instead.
                    if (shiChi.getCanAudit().equals("0")) {
                        Toast.makeText(this, "" + shiChi
                                        .getCanAuditWarnMsg(),
                                Toast
                                        .LENGTH_SHORT).show();
                        return;
                    }

                    Intent ina = new Intent(this, OrderReveiw.class);
                    ina.putExtra("shi", shiChi);
                    startActivity(ina);

                } else {//签到

                    // Any skop other than 1 or 3 (that is, 0 or 2) treats the button as sign-in
                    // and opens the map screen with the full record.
                    Intent it = new Intent(this, DiTuActivity
                            .class);
                    it.putExtra("shi", shiChi);
                    startActivity(it);

                }

                break;
        }
    }

    //长按电话图标，申请权限后直接拨号
    @Override
    public boolean onLongClick(View v) {
        // Only the phone icon has a long-click action; it places the call directly once CALL_PHONE
        // permission is granted.
        switch (v.getId()) {
            case R.id.imageview_dianhua:
                requestPermission();
                break;
        }
        // Returning false leaves the long press unconsumed, so the framework may also deliver the
        // normal click, which opens the dialer.
        return false;
    }

    /**
     * Calls right away when CALL_PHONE is already granted or the API level is below 23; otherwise
     * it asks with request code 0. The answer comes back in onRequestPermissionsResult.
     */
    private void requestPermission() {
        //判断当前Android版本>=6.0
        if (Build.VERSION.SDK_INT >= 23) {
            //检测是否有拨打电话权限
            int callPhone = ContextCompat.checkSelfPermission(this, Manifest
                    .permission.CALL_PHONE);
            // Runtime permission checks only exist from API 23 on; older versions grant CALL_PHONE
            // at install time.
            if (callPhone == PackageManager.PERMISSION_GRANTED) {
                //有拨打电话权限，直接拨打电话
                callPhone();
            } else {
                //没有此权限，进行权限申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest
                        .permission
                        .CALL_PHONE}, 0);
            }
        } else {
            //Android版本<6.0，直接调用拨打电话
            callPhone();
        }
    }

    //请求权限回调函数
    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        // Request code 0 matches the one used in requestPermission. The call is placed only if the
        // first result is a grant; an empty result array counts as a refusal.
        switch (requestCode) {
            case 0:
                //同意申请权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获取权限，直接拨打电话.
                    callPhone();
                } else {
                    Toast.makeText(this, "您已拒绝拨打电话", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    //直接拨打电话
    private void callPhone() {
        //直接拨号
        Intent intent = new Intent();
        // ACTION_CALL starts the call without the dialer, which is why it is reached only after
        // the CALL_PHONE check.
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + tv_dianhua.getText().toString());
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Home mirrors the back key: modes 1 and 3 just close, while modes 0 and 2 open the Journey
     * screen before closing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id
                    .home:
                if (skop == 1 || skop == 3) {
                    finish();
                } else {
                    startActivity(new Intent(Particulars
                            .this, Journey.class));
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 适配器
     */
    class HomeAdapter extends BaseAdapter {

        /**
         * Raw list of Cake entries from the record; each element is cast to Cake in getView.
         */
        private ArrayList arrayList;

        public HomeAdapter(ArrayList arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the Cake, so getItem is not a way to reach
            // the product.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh TextView on every call and ignores convertView. For example, a cake
            // named A with size 8 and num 2 shows as "A  8x2".
            Cake cake = (Cake) arrayList.get(position);

            TextView tvName = new TextView(Particulars.this);
            tvName.setText(cake.getName() + "  " + cake.getSize() + "x" + cake
                    .getNum());


            return tvName;
        }
    }

    /**
     * Intercepts the back key with the same skop rule as the home button, then still passes the
     * event to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (skop == 1 || skop == 3) {
                finish();
            } else {
                startActivity(new Intent(Particulars
                        .this, Journey.class));
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
