/*
 * Main menu screen for a logged-in user: it builds a vertical list of menu entries, opens the
 * matching screen when one is tapped, and shows a summary panel with the user's name, counts,
 * balance and an optional cumulative-pounds section. The summary comes from a login request
 * repeated on every resume. Its JSON reply and the reply of the tasting sign-in request both
 * arrive on one Handler, which tells them apart by message code. Tastings that still need signing
 * fill a list shown in a bottom dialog, and tapping one opens a map screen for it. A separate
 * dialog shows a QR code taken from the shared Applications.person record, which the login reply
 * also updates.
 */
package lanbezo.com.lanbezo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.lanbezo.Adapter.RecyAdapter;
import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.MD5Util;
import com.lanbezo.MakeJson;
import com.lanbezo.UtilTool;
import com.lanbezo.bean.Area;
import com.lanbezo.bean.HttpBean;
import com.lanbezo.bean.MessageCode;
import com.lanbezo.bean.ShiChi;
import com.lanbezo.bean.Urseinfo;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import lanbezo.com.lanbezo.accounts.AccountsListActivity;
import lanbezo.com.lanbezo.calendar.Journey;
import lanbezo.com.lanbezo.calendar.NoScrollListview;
import lanbezo.com.lanbezo.net.LoginAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the shared Applications.person record; onCreate calls its getters directly, so
 * the record must be set before this screen starts.
 */
public class MainActivity extends LanbezoBaseActivity {
    private RecyclerView recyclerView;
    /**
     * Tastings from the latest GETTASTEBYDATE reply that are signed fewer than two times; cleared
     * on each reply and shown by HomeAdapter.
     */
    private List list = new ArrayList();
    private Dialog dialog;
    private NoScrollListview listview;
    private TextView tv_erweima, tv_banben;

    private ImageView iv_reweima;
    private RecyAdapter adapter;


    /**
     * Menu entries actually shown; entries 4 and 5 may be left out, so positions here can differ
     * from entry ids.
     */
    private List liebiao = new ArrayList();
    private TextView tv_ursename, tv_activity, tv_sign, tv_size, tv_exchangePounds;
    private LinearLayout li_exchangePounds;
    /**
     * QR code dialog, built once in onCreate and reused on every tap of tv_erweima.
     */
    private Dialog dia;
    /**
     * User data parsed from the last successful login reply.
     */
    private Urseinfo urse;
    /**
     * json and sign hold the last login request body and its signature.
     */
    private String json;
    private String sign;
    private ImageView iv_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        iv_logo = findViewById(R.id.iv_logo);
        li_exchangePounds = findViewById(R.id.li_exchangePounds);
        tv_exchangePounds = findViewById(R.id.tv_exchangePounds);
        tv_erweima = findViewById(R.id.tv_erweima);
        tv_banben = findViewById(R.id.tv_banben);
        recyclerView = findViewById(R.id.recyclerView);

        tv_ursename = findViewById(R.id.tv_ursename);
        tv_activity = findViewById(R.id.tv_avtivity);
        tv_size = findViewById(R.id.tv_size);
        tv_sign = findViewById(R.id.tv_sign);
        // Builds the QR dialog once; its window is offset 40 pixels down from its default place
        // and it closes on a touch outside.
        dia = new Dialog(this, R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.activity_start_dialog);
        iv_reweima = dia.findViewById(R.id.iv_reweima);
        dia.setCanceledOnTouchOutside(true);
        Window window = dia.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 40;
        dia.onWindowAttributesChanged(wl);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        tv_banben.setText("   V  " + UtilTool.getLocalVersion(this) + "     ");
        // An absent or empty cumulative-pounds value shows the logo instead of the exchange
        // section; the LOGIN reply repeats this choice with fresh data.
        if (Applications.person.getCumulativePounds() == null || Applications.person.getCumulativePounds().equals("")) {
            iv_logo.setVisibility(View.VISIBLE);
            li_exchangePounds.setVisibility(View.GONE);
        } else {
            iv_logo.setVisibility(View.GONE);
            li_exchangePounds.setVisibility(View.VISIBLE);
            tv_exchangePounds.setText(Applications.person.getCumulativePounds());
        }
        // Builds twelve candidate entries with ids "0" to "11"; each id is its loop index, and the
        // click handler switches on that id.
        for (int i = 0; i < 12; i++) {
            Area ar = new Area();
            ar.setId("" + i);
            if (i == 0) {
                ar.setName("活动日历");
                ar.setMap(R.mipmap.icon_activity);
            }
            if (i == 1) {
                ar.setName("试吃签到");
                ar.setMap(R.mipmap.icon_sign_in);
            }
            if (i == 2) {
                ar.setName("客户管理");
                ar.setMap(R.mipmap.icon_quit);
            }
            if (i == 3) {
                ar.setName("试吃申请");
                ar.setMap(R.mipmap.icon_apply_for);
            }
            // Entry 4 is kept only when isShow is 1, and entry 5 only when isShow is 1 or 2;
            // otherwise ar becomes null and is skipped below. For example, isShow 2 yields eleven
            // entries with ids 0 to 3 and 5 to 11.
            if (i == 4 && Applications.person.getIsShow() == 1) {
                ar.setName("总监审核");
                ar.setMap(R.mipmap.icon_sign_in);
            } else if (i == 4 && Applications.person.getIsShow() != 1) {
                ar = null;
            }
            if (i == 5 && Applications.person.getIsShow() == 1 || i == 5 && Applications.person.getIsShow() == 2) {
                ar.setName("订单审核");
                ar.setMap(R.mipmap.icon_apply_for);
            } else if (i == 5 && Applications.person.getIsShow() != 1 && Applications.person.getIsShow() != 2) {
                ar = null;
            }
            if (i == 6) {
                ar.setName("代金卡申请");
                ar.setMap(R.mipmap.icon_activity);
            }
            if (i == 7) {
                ar.setName("应收账款");
                ar.setMap(R.mipmap.icon_quit);
            }
            if (i == 8) {
                ar.setName("发票申请");
                ar.setMap(R.mipmap.icon_apply_for);
            }
            if (i == 9) {
                ar.setName("客户申请");
                ar.setMap(R.mipmap.icon_sign_in);
            }
            if (i == 10) {
                ar.setName("修改密码");
                ar.setMap(R.mipmap.icon_activity);
            }
            if (i == 11) {
                ar.setName("退出登录");
                ar.setMap(R.mipmap.icon_quit);
            }
            // Only non-null entries are added, so removed ones leave no gap in the list.
            if (ar != null) {
                liebiao.add(ar);
            }
        }

        adapter = new RecyAdapter(liebiao);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new RecyAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Switches on the entry id, not the position, because with entry 4 removed the
                // entry at position 4 has id 5.
                switch (Integer.parseInt(((Area) (liebiao.get(position))).getId())) {
                    case 4: {
                        Intent inten = new Intent(MainActivity.this, AuditActivity.class);
                        startActivity(inten);
                        break;
                    }
                    case 5: {
                        Intent inten = new Intent(MainActivity.this, AuditActivity.class);
                        // The skop value of 3 is the only difference from entry 4; both open
                        // AuditActivity.
                        inten.putExtra("skop", 3);
                        startActivity(inten);
                        break;
                    }
                    case 9: {
                        Intent intent = new Intent(MainActivity.this, KuShenQingActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 3: {
                        Intent intent = new Intent(MainActivity.this, AddressActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case 0: {
                        Intent inten = new Intent(MainActivity.this, Journey.class);
                        startActivity(inten);
                        break;
                    }
                    case 2: {
                        Intent inten = new Intent(MainActivity.this, CustomerActivity.class);
                        startActivity(inten);
                        break;
                    }
                    case 1: {
                        LoadingDialog.showprogress(MainActivity.this, "正在加载...", true);
                        // The reply is handled as message GETTASTEBYDATE, which dismisses this progress
                        // dialog.
                        GetTasteByDate("1", "", handler);
                        break;
                    }
                    case 10: {
                        Intent inten = new Intent(MainActivity.this, PasswordActivity.class);
                        startActivity(inten);
                        break;
                    }
                    case 11: {
                        // Opens the login screen and finishes this one so back navigation does not
                        // return to the menu.
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    }
                    case 7: {
                        Intent inten = new Intent(MainActivity.this, AccountsListActivity.class);
                        startActivity(inten);
                        break;
                    }
                    case 6: {
                        Intent inten = new Intent(MainActivity.this, GiftCardsActivity.class);
                        startActivity(inten);
                        break;
                    }
                    case 8: {
                        Intent inten = new Intent(MainActivity.this, InvoiceListActivity.class);
                        // Passes an empty ApplyNo to InvoiceListActivity.
                        inten.putExtra("ApplyNo", "");
                        startActivity(inten);
                        break;
                    }
                }
            }
        });
        tv_erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the QR source by getLow: null or any value other than "1" encodes saleUrl
                // into a 600 by 600 bitmap, while "1" loads the image at wUrl. A null or empty
                // source returns before the dialog is shown.
                if (Applications.person.getLow() == null) {
                    if (Applications.person.getSaleUrl() == null || Applications.person.getSaleUrl().equals("")) {
                        return;
                    } else {
                        Bitmap bitmap = UtilTool.generateBitmap(Applications.person.getSaleUrl(), 600, 600);
                        iv_reweima.setImageBitmap(bitmap);
                    }
                } else if (Applications.person.getLow().equals("1")) {
                    if (Applications.person.getwUrl() == null || Applications.person.getwUrl().equals("")) {
                        return;
                    } else {
                        // Picasso loads asynchronously, so the dialog can appear before the image
                        // is set.
                        Picasso.with(MainActivity.this).load(Applications.person.getwUrl()).
                                into(iv_reweima);
                    }
                } else {
                    if (Applications.person.getSaleUrl() == null || Applications.person.getSaleUrl().equals("")) {
                        return;
                    } else {
                        Bitmap bitmap = UtilTool.generateBitmap(Applications.person.getSaleUrl(), 600, 600);
                        iv_reweima.setImageBitmap(bitmap);
                    }
                }
                // Reached only when a source URL was present.
                dia.show();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs in again on every resume so the user panel reflects the latest data. The reply
        // arrives as message LOGIN.
        login();
        // Reports the resume to the analytics agent; onPause reports the matching pause.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up button closes this screen; other items go to the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Created by the activity on the main thread, so replies are handled on the UI thread where
     * views can be updated. msg.obj must be the raw reply text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            // jb stays null if the reply is not valid JSON; each case then skips parsing.
            JSONObject jb = null;
            try {
                jb = new JSONObject(str);
                Log.i("=====================dd", str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // LOGIN: user info from login, GETTASTEBYDATE: tasting sign-in list
            switch (msg.what) {

                case MessageCode.LOGIN:
                    if (jb != null) {
                        // Status "200" means success and Data holds the user object; any other
                        // status shows the reply's Msg.
                        if ("200".equals(jb.optString("Status"))) {
                            Gson gson = new Gson();
                            urse = gson.fromJson(jb.optString("Data"), Urseinfo.class);
                            if (urse != null && !urse.equals("") && !urse.equals("null")) {
                                tv_ursename.setText(urse.getName());
                                tv_activity.setText(urse.getNowDayTasteNum()); //活动
                                tv_size.setText(urse.getRemainingPound()); //余额
                                tv_sign.setText(urse.getSignRadio());
                                // Copies saleUrl and cumulative pounds into the shared record so
                                // the QR dialog and the next onCreate use fresh values.
                                Applications.person.setSaleUrl(urse.getSaleUrl());
                                Applications.person.setCumulativePounds(urse.getCumulativePounds());
                                if (urse.getCumulativePounds() == null || urse.getCumulativePounds().equals("")) {
                                    iv_logo.setVisibility(View.VISIBLE);
                                    li_exchangePounds.setVisibility(View.GONE);
                                } else {
                                    iv_logo.setVisibility(View.GONE);
                                    li_exchangePounds.setVisibility(View.VISIBLE);
                                    tv_exchangePounds.setText(Applications.person.getCumulativePounds());
                                }
                            }
                        } else {
                            Toast.makeText(MainActivity.this, jb.optString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case MessageCode.GETTASTEBYDATE:
                    // The list is cleared and the progress dialog dismissed even when the reply
                    // cannot be parsed, so an unreadable reply does not leave the progress dialog
                    // up.
                    list.clear();
                    LoadingDialog.dismissprogress();//  关闭加载
                    if (jb != null) {
                        if ("200".equals(jb.optString("Status"))) {
                            Gson gson = new Gson();
                            // The whole reply is parsed into HttpBean, unlike LOGIN which parses
                            // only Data.
                            HttpBean httpBean = gson.fromJson(str, HttpBean.class);
                            List shilist = httpBean.getShiChis();
                            if (shilist != null) {
                                for (int i = 0; i < shilist.size(); i++) {
                                    ShiChi shichi = (ShiChi) shilist.get(i);
                                    // Only tastings signed fewer than two times are kept. A null,
                                    // empty or "null" signNum counts as none, as in the adapter.
                                    if (shichi.getSignNum() == null || shichi.getSignNum().equals("") || shichi.getSignNum().equals("null") || Integer.parseInt(shichi.getSignNum()) < 2) {
                                        list.add(shichi);
                                    }
                                }

                            }
                            // The dialog opens only when at least one tasting passed the filter; a
                            // list where every tasting is already signed twice gives the same
                            // toast as an empty one.
                            if (list.size() >= 1) {
                                showDialog();
                            } else {
                                Toast.makeText(MainActivity.this, "今天暂无试吃活动！", Toast.LENGTH_SHORT).show();
                            }
                        } else if ("400".equals(jb.optString("Status"))) {
                            Toast.makeText(MainActivity.this, "暂无需要签到的活动！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this, jb.optString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }

        }
    };


    /**
     * Builds the request body from the stored phone and password, then signs it with MD5 over the
     * body and UtilTool.PUBLIC_KEY, so the signature matches the exact json sent. With no network
     * only a toast is shown and the summary keeps its old values.
     */
    private void login() {
        json = new MakeJson(this).getCodeJson(Applications.person.getPhone(), Applications.person.getPassword());
        sign = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY, "utf-8");
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            // The task posts its result to handler with what = MessageCode.LOGIN.
            new LoginAsyncTask(this, handler, MessageCode.LOGIN).execute(json, sign, UtilTool.LOGIN);
        }
    }

    /**
     * Builds a new dialog from the current list each time; its width matches the screen and its
     * height wraps the rows. The dialog field keeps the latest one so a row tap can dismiss it.
     */
    private void showDialog() {

        View view = getLayoutInflater().inflate(R.layout.list, null);
        listview = view.findViewById(R.id.recyclerview);
        // The adapter gets the same object that list names, so getView reading list and getCount
        // reading arrayList stay in step.
        listview.setAdapter(new HomeAdapter((ArrayList) list));
        //创建Dialog并设置样式主题
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        //根据x，y坐标设置窗口需要显示的位置
        wl.x = 0; //x小于0左移，大于0右移
        wl.y = -1; //y小于0上移，大于0下移
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Anchors the dialog to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);

        //设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Rows for the tasting dialog; each row shows time, company, address, time slot and a sign-in
     * state, and tapping it opens the map screen for that tasting.
     */
    class HomeAdapter extends BaseAdapter {

        private ArrayList arrayList;

        public HomeAdapter(ArrayList arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();  //ListView的条目数
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            MyViewHolder holder = null;
            //只有在没有可复用的条目时才新建，之后直接复用，不重新获取
            if (convertView == null) {
                holder = new MyViewHolder();
                //指定将要复用的ListView的Item布局文件
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.journey_lisr, parent, false); // LayoutInflater.inflate()填充到容器
                holder.tv_ming = convertView.findViewById(R.id.tv_ming);
                holder.tv_yes = convertView.findViewById(R.id.tv_yes);
                holder.tv_shijian = convertView.findViewById(R.id.tv_shijian); //试吃时间
                holder.tv_shijianduan = convertView.findViewById(R.id.tv_shijianduan);
                holder.tv_dizhi = convertView.findViewById(R.id.tv_dizhi); //试吃地址
                //给converyView打标记,相当于给holder打标记
                convertView.setTag(holder);
            } else {
                //将ListView条目打的标头取出来
                holder = (MyViewHolder) convertView.getTag();
            }
            // Every field is set on each bind, so a recycled row never keeps text from the tasting
            // it showed before.
            final ShiChi shichi = (ShiChi) list.get(position);
            holder.tv_shijian.setText(shichi.getDeliveryTime() + ""); //试吃时间
            holder.tv_ming.setText(shichi.getTasteCompany() + ""); //餐厅名称
            holder.tv_dizhi.setText(shichi.getAddress() + ""); //试吃地址
            holder.tv_shijianduan.setText(shichi.getShijianduan() + "");
            // Sign-in state text: a missing, empty, "null" or below-one signNum shows the order
            // status, 1 shows the signed-once text, and above 1 shows the signed-successfully
            // text.
            if (shichi.getSignNum() == null || shichi.getSignNum().equals("") || shichi.getSignNum().equals("null")) {
                holder.tv_yes.setText(shichi.getOrderStatus());
            } else {
                if (Integer.parseInt(shichi.getSignNum()) < 1) {
                    holder.tv_yes.setText(shichi.getOrderStatus());
                } else if (Integer.parseInt(shichi.getSignNum()) == 1) {
                    holder.tv_yes.setText("已签到一次");
                } else if (Integer.parseInt(shichi.getSignNum()) > 1) {
                    holder.tv_yes.setText("签到成功");
                }
            }
            // A new listener is set on each bind so the click uses this row's shichi rather than
            // the one captured when the view was first created.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inten = new Intent(MainActivity.this, DiTuActivity.class);
                    // Passes the ShiChi as an extra, which requires it to be Serializable or
                    // Parcelable.
                    inten.putExtra("shi", shichi);
                    startActivity(inten);
                    // Dismisses the dialog field, the most recently shown tasting dialog.
                    dialog.dismiss();
                }
            });
            return convertView;
        }
    }


    /**
     * Holds one row's views so findViewById runs only when a row is first created.
     */
    class MyViewHolder {
        TextView tv_dizhi, tv_shijianduan, tv_shijian, tv_ming, tv_yes;
    }
}
