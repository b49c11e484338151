package lanbezo.com.lanbezo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.Adapter.StringAdapter;
import com.lanbezo.AppManager;
import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.bean.ShiChi;
import com.lanbezo.bean.MessageCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理订单: the "shi" extra (ShiChi) is given to a distribution station (ReviewStatus "2") or
 * voided with a reason (ReviewStatus "3").
 */
public class OrderReveiw extends LanbezoBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView toolbar_menu_title;
    private Button bt_commit;
    private RadioGroup radioGroup;
    private TextView tv_station;
    private EditText ed_cause;
    private ListPopupWindow mstation;
    //配送站的 Key 与名称，最近的在前
    private List<String> keys = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private String station = "";
    private String reviewStatus = "2";
    private ShiChi shiChi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderreveiw);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        tv_station = findViewById(R.id.tv_station);
        ed_cause = findViewById(R.id.ed_cause);
        bt_commit = findViewById(R.id.bt_commit);
        radioGroup = findViewById(R.id.radioGroup);
        Intent intent = getIntent();
        shiChi = (ShiChi) intent.getSerializableExtra("shi");
        toolbar_title.setText("处理订单");

        toolbar_menu_title.setText("");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // 不使用默认的 title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ed_cause.setVisibility(View.GONE);
        bt_commit.setOnClickListener(this);
        tv_station.setOnClickListener(this);

        mstation = new ListPopupWindow(this);
        mstation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                station = keys.get(position);
                tv_station.setText(names.get(position));
                mstation.dismiss();
            }
        });

        //选择框的监听: 分配配送站 or 作废
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton.getText().toString().equals("作废")) {
                    tv_station.setVisibility(View.GONE);
                    ed_cause.setVisibility(View.VISIBLE);
                    reviewStatus = "3";
                } else {
                    tv_station.setVisibility(View.VISIBLE);
                    ed_cause.setVisibility(View.GONE);
                    ed_cause.setText("");
                    reviewStatus = "2";
                }
            }
        });
        GetStations4Order(shiChi.getOrderId(), shiChi.getAddress(), shiChi.getCity(), handler);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_station://配送站
                mstation.setAnchorView(v);
                mstation.show();
                break;
            case R.id.bt_commit:
                if (reviewStatus.equals("2")) {
                    GetDealOrder(shiChi.getOrderId(), "", reviewStatus, station, handler);
                } else {
                    String reason = ed_cause.getText().toString().trim();
                    GetDealOrder(shiChi.getOrderId(), reason, reviewStatus, "", handler);
                }
                break;
        }
    }

    /**
     * 接收到消息的处理，这里来更新UI
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            JSONObject obj = null;
            try {
                obj = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", response + "");
            switch (msg.what) {
                //配送站
                case MessageCode.GetStations4Order:
                    if ("200".equals(obj.optString("Status"))) {
                        JSONArray data = obj.optJSONArray("Data");
                        keys.clear();
                        names.clear();
                        for (int i = 0; data != null && i < data.length(); i++) {
                            keys.add(data.optJSONObject(i).optString("Key"));
                            names.add(data.optJSONObject(i).optString("Value"));
                        }
                        mstation.setAdapter(new StringAdapter(OrderReveiw.this, names));
                    } else {
                        Toast.makeText(OrderReveiw.this, obj.optString("Msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                //处理订单
                case 23:
                    Toast.makeText(OrderReveiw.this, obj.optString("Msg"),
                            Toast.LENGTH_SHORT).show();
                    // The list behind reloads in its onResume.
                    if ("200".equals(obj.optString("Status"))) {
                        AppManager.getAppManager().finishActivity(Particulars.class);
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * 返回键监听
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
