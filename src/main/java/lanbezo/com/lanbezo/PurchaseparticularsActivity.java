/*
 * Shows the detail of one purchase application and lets the user submit it for audit. onCreate
 * reads TabIndex and SerialNo from the launching intent and requests the detail through the
 * inherited GetApplicationsDetail, whose JSON reply reaches handler under
 * MessageCode.APPLICATIONSDETAIL. handler fills the header text views and refills arrayList, which
 * MapAdapter shares by reference to draw the line items in no_maplist. Pressing bt_bianji sends an
 * audit request answered under code 34, and a successful answer starts a fresh detail request so
 * the status and button visibility are redrawn from the server reply.
 */
package lanbezo.com.lanbezo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.UtilTool;
import com.lanbezo.bean.ApplyDetails;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import lanbezo.com.lanbezo.calendar.NoScrollListview;
import lanbezo.com.lanbezo.net.ApplicationsDetail;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one purchase application. Reply code APPLICATIONSDETAIL is the detail load
 * and 34 is the audit submission. Both replies come back through handler.
 */
public class PurchaseparticularsActivity extends LanbezoBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    TextView tv_bianhao, tv_shijian, tv_zhuangtai, tv_beizhu, tv_yuanying, tv_gongsi, tv_lianxiren, tv_dianhua, tv_dizhi;
    private Button bt_bianji;
    NoScrollListview no_maplist;
    MapAdapter mapAdapter;
    /**
     * Raw list shared with mapAdapter: the adapter keeps this same reference, so handler must
     * clear and refill it in place rather than assign a new list, or the list view would keep
     * showing the old one. Its elements must be ApplyDetails, because getView casts them.
     */
    ArrayList arrayList;
    /**
     * Read once from the launching intent in onCreate and reused for every detail reload and for
     * the audit request; null if the caller left the extra out.
     */
    String TabIndex, SerialNo;
    ApplicationsDetail applicationsDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchaseparticulars);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_bianhao = findViewById(R.id.tv_bianhao);
        tv_shijian = findViewById(R.id.tv_shijian);
        tv_zhuangtai = findViewById(R.id.tv_zhuangtai);
        tv_beizhu = findViewById(R.id.tv_beizhu);
        tv_yuanying = findViewById(R.id.tv_yuanying);
        tv_gongsi = findViewById(R.id.tv_gongsi);
        tv_lianxiren = findViewById(R.id.tv_lianxiren);
        tv_dianhua = findViewById(R.id.tv_dianhua);
        tv_dizhi = findViewById(R.id.tv_dizhi);
        bt_bianji = findViewById(R.id.bt_bianji);
        no_maplist = findViewById(R.id.no_maplist);
        bt_bianji.setOnClickListener(this);
        toolbar_title.setText("采购详情");

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TabIndex = getIntent().getStringExtra("TabIndex");
        SerialNo = getIntent().getStringExtra("SerialNo");
        // The detail request is issued before arrayList and mapAdapter exist, and handler's detail
        // branch uses both, so this order relies on the reply being delivered through the message
        // queue after onCreate returns.
        GetApplicationsDetail(TabIndex, SerialNo, handler, MessageCode.APPLICATIONSDETAIL, UtilTool.GETAPPLICATIONSDETAIL);
        arrayList = new ArrayList();
        mapAdapter = new MapAdapter(arrayList);
        no_maplist.setAdapter(mapAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bianji:
                // Reachable only while the button is visible, which handler allows only when
                // CheckStatus is "0"; the two empty strings are passed as they are and the reply
                // comes back under code 34.
                CustomServiceAudit(SerialNo, "", "", handler, 34, UtilTool.PURCHASESAUDIT);
                break;
        }
    }

    /**
     * Created on the UI thread while the activity is constructed, so replies are handled on the
     * main looper and may touch views directly. Each reply carries a JSON string in msg.obj and
     * its request code in msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String res = (String) msg.obj;
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The loading dialog is dismissed for every reply, success or failure, before the
            // request code is inspected.
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", res + "");
            switch (msg.what) {
                case 34:
                    if ("200".equals(jsonObject.optString("Status"))) {
                        Toast.makeText(PurchaseparticularsActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                        // Reloads the detail after a successful audit so the status text and the
                        // visibility of bt_bianji follow the new server state instead of the old
                        // one.
                        GetApplicationsDetail(TabIndex, SerialNo, handler, MessageCode.APPLICATIONSDETAIL, UtilTool.GETAPPLICATIONSDETAIL);
                    } else {
                        Toast.makeText(PurchaseparticularsActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MessageCode.APPLICATIONSDETAIL:
                    if ("200".equals(jsonObject.optString("Status"))) {
                        // Cleared first so a reload after an audit replaces the items instead of
                        // appending a second copy of them.
                        arrayList.clear();
                        Gson gson = new Gson();
                        applicationsDetail = gson.fromJson(jsonObject.optString("Data"), ApplicationsDetail.class);
                        tv_bianhao.setText("申请单号：" + applicationsDetail.getSerialNo());
                        tv_shijian.setText("申请时间：" + applicationsDetail.getCreateTime());
                        tv_zhuangtai.setText("状        态：" + applicationsDetail.getAuditStatus());
                        // Remarks are shown only when they are non-null, non-empty and not the
                        // literal text "null"; otherwise the row is hidden rather than left blank.
                        if (applicationsDetail.getRemarks() != null && !applicationsDetail.getRemarks().equals("")&&!applicationsDetail.getRemarks().equals("null")) {
                            tv_beizhu.setVisibility(View.VISIBLE);
                            tv_beizhu.setText("备        注：" + applicationsDetail.getRemarks());
                        } else {
                            tv_beizhu.setVisibility(View.GONE);
                        }
                        // A CheckStatus of "-1" is the only case that shows the reason line; every
                        // other value hides it.
                        if (applicationsDetail.getCheckStatus().equals("-1")) {
                            tv_yuanying.setText("原        因：" + applicationsDetail.getReason());
                            tv_yuanying.setVisibility(View.VISIBLE);
                        } else {
                            tv_yuanying.setVisibility(View.GONE);
                        }
                        // Without this a null address would be concatenated as the text "null" in
                        // the address label below.
                        if (applicationsDetail.getCompanyAddress() == null) {
                            applicationsDetail.setCompanyAddress("");
                        }
                        tv_gongsi.setText(applicationsDetail.getCompany());
                        tv_lianxiren.setText("联系人：" + applicationsDetail.getContactor());
                        tv_dianhua.setText("电话：" + applicationsDetail.getComPhone());
                        tv_dizhi.setText("地址：" + applicationsDetail.getCompanyAddress());
                        arrayList.addAll(applicationsDetail.getContentJson());
                        mapAdapter.notifyDataSetChanged();

                        // The audit button is offered only while CheckStatus is "0"; any other
                        // value hides it, so a reload after a successful audit can remove it.
                        if (applicationsDetail.getCheckStatus().equals("0")) {
                            bt_bianji.setVisibility(View.VISIBLE);
                        } else {
                            bt_bianji.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(PurchaseparticularsActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches the four row views so getView looks them up only when it inflates a new row.
     */
    class MyViewHolder {
        TextView tv_liexing, tv_pingpai, tv_shuliang;
        TextView tv_chicun;
    }


    /**
     * Draws one row per ApplyDetails in the shared list; getCount treats a null list as empty.
     */
    class MapAdapter extends BaseAdapter {

        private ArrayList arrayList;

        public MapAdapter(ArrayList arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList == null ? 0 : arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the element; code that needs the row data must
            // index arrayList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder myViewHolder;
            // A recycled row already carries its holder in its tag, so only a freshly inflated row
            // needs the findViewById lookups.
            if (convertView == null) {
                myViewHolder = new MyViewHolder();
                convertView = LayoutInflater.from(PurchaseparticularsActivity.this).inflate(R.layout.purchase_list, parent, false);
                myViewHolder.tv_liexing = convertView.findViewById(R.id.tv_liexing);
                myViewHolder.tv_pingpai = convertView.findViewById(R.id.tv_pingpai);
                myViewHolder.tv_chicun = convertView.findViewById(R.id.tv_chicun);
                myViewHolder.tv_shuliang = convertView.findViewById(R.id.tv_shuliang);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }

            ApplyDetails applyDetails = (ApplyDetails) arrayList.get(position);
            // Rows are numbered from 1: position 0 shows 1 and position 2 shows 3.
            myViewHolder.tv_liexing.setText("采购类型" + (position + 1) + "：" + applyDetails.getCardUseType());
            myViewHolder.tv_pingpai.setText("品牌：" + applyDetails.getType());
            myViewHolder.tv_chicun.setText("尺寸：" + applyDetails.getCardSize());
            myViewHolder.tv_shuliang.setText("数量：" + applyDetails.getCardNum());
            return convertView;
        }
    }


}
