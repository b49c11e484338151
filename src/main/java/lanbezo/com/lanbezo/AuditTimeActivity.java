/*
 * Submits a review decision for one order, whose id arrives as the "shi" string extra. The radio
 * group sets reviewStatus to "2" for 审核通过 and to "3" for any other choice, and shows the reason
 * box only for the latter. The commit button passes orderId, the trimmed reason and reviewStatus
 * to ReviewOrder along with this activity's handler. A 200 reply closes the detail screen and this
 * one, then opens the review list again.
 */
package lanbezo.com.lanbezo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.AppManager;
import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.bean.MessageCode;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditTimeActivity extends LanbezoBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView toolbar_menu_title;
    private Button bt_commit;

    private RadioGroup radioGroup;
    private EditText ed_cause;
    /**
     * Label of the checked choice; it starts as 审核通过 to match the initial reviewStatus of "2".
     */
    private String result="审核通过";
    private String orderId;
    /**
     * "2" approves; "3" stands for any choice other than 审核通过.
     */
    private String reviewStatus="2";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audittime);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        ed_cause = findViewById(R.id.ed_cause);
        bt_commit = findViewById(R.id.bt_commit);
        radioGroup = findViewById(R.id.radioGroup);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("shi");
        toolbar_title.setText("审核");

        toolbar_menu_title.setText("");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // 不使用默认的 title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Hidden at start because the default choice is approval.
        ed_cause.setVisibility(View.GONE);
        bt_commit.setOnClickListener(this);

        //选择框的监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                result = radioButton.getText().toString();
                if(result.equals("审核通过")){
                    ed_cause.setVisibility(View.GONE);
                    // Clearing the box means that switching back to approval sends an empty reason
                    // instead of text typed for the other choice.
                    ed_cause.setText("");
                    reviewStatus="2";
                }else{
                    ed_cause.setVisibility(View.VISIBLE);
                    reviewStatus="3";
                }
            }
        });
    }



    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // The reason is sent even when it is empty, for either status.
                String reason = ed_cause.getText().toString().trim();
                ReviewOrder(orderId,reason,reviewStatus,handler);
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
            // The dialog is dismissed for every message, before the tag is checked.
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", response + "");
            // The tag of the reply to ReviewOrder.
            if (msg.what == MessageCode.REVIEWORDER) {
                if ("200".equals(obj.optString("Status"))) {
                    // Closes the open Particulars screen as well as this one.
                    AppManager.getAppManager().finishActivity(Particulars.class);
                    finish();
                    Toast.makeText(AuditTimeActivity.this, obj.optString("Msg"),
                            Toast.LENGTH_SHORT).show();
                    // Started without a skop extra, so the list opens with skop 1.
                    Intent intent = new Intent(AuditTimeActivity.this,AuditActivity.class);
                    startActivity(intent);
                } else {
                    // On failure this screen stays open, so the decision can be submitted again.
                    Toast.makeText(AuditTimeActivity.this, obj.optString("Msg"),
                            Toast.LENGTH_SHORT).show();
                }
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
