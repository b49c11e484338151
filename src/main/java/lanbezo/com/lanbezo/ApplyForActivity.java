package lanbezo.com.lanbezo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.bean.Address;
import com.lanbezo.bean.ApplyDetail;
import com.lanbezo.bean.ApplyDetails;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import lanbezo.com.lanbezo.calendar.NoScrollListview;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金卡申请：Type 0 公司卡（address 为所选企业），Type 2 散卡；update 为 1 时修改 ApplyNo 的申请。
 */
public class ApplyForActivity extends LanbezoBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_menu_title;
    private LinearLayout linearlayout;
    private TextView tv_gongsi, tv_lianxiren, tv_dianhua, tv_dizhi, tv_addcard;
    private NoScrollListview no_list;
    private EditText enterprise_remake;

    private int type;
    private int update;
    private String id = "", applyNo = "";
    private String companyId = "", company = "", contactor = "", comPhone = "", companyAddress = "";
    private ApplyDetail applyDetail;   //卡片选项
    private ArrayList<ApplyDetails> list;   //代金卡
    private TextAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applyfor);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        linearlayout = findViewById(R.id.linearlayout);
        tv_gongsi = findViewById(R.id.tv_gongsi);
        tv_lianxiren = findViewById(R.id.tv_lianxiren);
        tv_dianhua = findViewById(R.id.tv_dianhua);
        tv_dizhi = findViewById(R.id.tv_dizhi);
        tv_addcard = findViewById(R.id.tv_addcard);
        no_list = findViewById(R.id.no_list);
        enterprise_remake = findViewById(R.id.enterprise_remake);

        toolbar_title.setText("代金卡申请");
        toolbar_menu_title.setText("提交");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        type = getIntent().getIntExtra("Type", 0);
        update = getIntent().getIntExtra("update", 0);
        list = new ArrayList<>();
        if (update == 1) {
            //修改：带入原申请
            id = getIntent().getStringExtra("ID");
            applyNo = getIntent().getStringExtra("ApplyNo");
            enterprise_remake.setText(getIntent().getStringExtra("Remarks"));
            list.addAll((ArrayList<ApplyDetails>) getIntent().getSerializableExtra("ApplyDetails"));
        }

        //公司卡：所选企业
        if (type == 0) {
            Address address = (Address) getIntent().getSerializableExtra("address");
            companyId = address.getId();
            company = address.getCompany();
            contactor = address.getContacts();
            comPhone = address.getTelephone();
            companyAddress = address.getDistrict() + address.getDizhi();
            tv_gongsi.setText(company);
            tv_lianxiren.setText("联系人：" + contactor);
            tv_dianhua.setText("电话：" + comPhone);
            tv_dizhi.setText("地址：" + companyAddress);
        } else {
            linearlayout.setVisibility(View.GONE);
        }

        adapter = new TextAdapter();
        no_list.setAdapter(adapter);
        toolbar_menu_title.setOnClickListener(this);
        tv_addcard.setOnClickListener(this);

        GetApplyDetail(handler);   //获取卡片选项
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addcard:   //添加代金卡
                if (applyDetail != null) {
                    Intent intent = new Intent(this, AddGifCardActivity.class);
                    intent.putExtra("applyDetail", applyDetail);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.toolbar_menu_title:   //提交
                if (list.size() < 1) {
                    Toast.makeText(this, "请添加代金卡！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String remarks = enterprise_remake.getText().toString();
                if (update == 1) {
                    UpdateApplication("" + type, remarks, companyId, company, contactor, comPhone, companyAddress, id, applyNo, list, handler);
                } else {
                    AddApplication("" + type, remarks, companyId, company, contactor, comPhone, companyAddress, "", "", list, handler);
                }
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            JSONObject json = null;
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", str + "");
            switch (msg.what) {
                case MessageCode.GETAPPLAYDETAIL:    //卡片选项
                    if ("200".equals(json.optString("Status"))) {
                        applyDetail = new Gson().fromJson(str, ApplyDetail.class);
                    } else {
                        Toast.makeText(ApplyForActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MessageCode.ADDAPPLICATION:    //提交或修改
                    Toast.makeText(ApplyForActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                    if ("200".equals(json.optString("Status"))) {
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * 添加代金卡的回调：结果码 1 带回 applyDetails
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1 && data != null) {
            list.add((ApplyDetails) data.getSerializableExtra("applyDetails"));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 一行一张代金卡，"删除" 去掉该行
     */
    class TextAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(ApplyForActivity.this).inflate(R.layout.text, viewGroup, false);
            }
            TextView tv_text = view.findViewById(R.id.tv_text);
            TextView tv_fuzhi = view.findViewById(R.id.tv_fuzhi);
            ApplyDetails details = list.get(i);
            tv_text.setText(details.getNames() + " " + details.getCardSize() + " × " + details.getCardNum() + "（" + details.getKapian() + "）");
            tv_fuzhi.setText("删除");
            tv_fuzhi.setVisibility(View.VISIBLE);
            tv_fuzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(i);
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
