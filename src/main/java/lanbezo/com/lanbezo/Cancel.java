/*
 * Collects a reason and cancels one activity order, identified by the "OrderId" extra. The
 * toolbar's menu title acts as the submit control. A non-empty reason goes to CancelTaste, which
 * builds the request with MakeJson, digests it with MD5Util and sends it through LoginAsyncTask
 * tagged CANCElTASTE. On a 200 status the handler closes the detail screen and this one and opens
 * Journey; otherwise it shows the reply's Msg.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.AppManager;
import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.MD5Util;
import com.lanbezo.MakeJson;
import com.lanbezo.UtilTool;
import com.lanbezo.bean.MessageCode;

import lanbezo.com.lanbezo.calendar.Journey;
import lanbezo.com.lanbezo.net.LoginAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Cancel extends LanbezoBaseActivity {

    private EditText editText;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView toolbar_menu_title;
    private String OrderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel);

        editText = findViewById(R.id.ed_yuanying);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        toolbar_title.setText("取消活动");

        // The menu title serves as the submit button; its click listener is set below.
        toolbar_menu_title.setText("提交");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // 不使用默认的 title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Intent intent =getIntent();
        OrderId = intent.getStringExtra("OrderId");

        toolbar_menu_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is taken and sent as typed, without trimming.
                String reason = editText.getText().toString();
                if(reason==null ||reason.equals("")){
                    Toast.makeText(Cancel.this,"请填写取消原因！",Toast.LENGTH_SHORT).show();
                }else{
                    CancelTaste(OrderId,reason);
                }
            }
        });
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            Log.i("=====================dd", response + "");
            JSONObject obj = null;
            try {
                obj = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The tag given to LoginAsyncTask in CancelTaste.
            if (msg.what == MessageCode.CANCElTASTE) {
                // Unlike in the two review screens, the dialog closes only for this tag.
                LoadingDialog.dismissprogress();
                // A reply that failed to parse leaves obj null and is dropped once the dialog has
                // closed.
                if (obj != null) {
                    if ("200".equals(obj.optString("Status"))) {
                        AppManager.getAppManager().finishActivity(Particulars.class);
                        // On success the toast shows the reply's Data field, not Msg.
                        Toast.makeText(Cancel.this, obj.optString("Data"),
                                Toast.LENGTH_SHORT).show();
                        Intent intent =new Intent(Cancel.this,Journey.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(Cancel.this, obj.optString("Msg"),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * 取消申请
     * @param orderId
     * @param reason
     */
    public void CancelTaste(String orderId,String reason){
        // The JSON body is digested with UtilTool.PUBLIC_KEY in UTF-8; the body, the digest and
        // UtilTool.CANCElTASTE are passed to the task together.
        String message= new MakeJson(this).CancelTaste(orderId,reason);
        String MD5 =MD5Util.getMD5Encoding(message, UtilTool.PUBLIC_KEY,"utf-8");
        Log.i("=======",message);
        // When offline only a toast appears: no dialog opens and no request is sent.
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        }else {
            LoadingDialog.showprogress(this, "正在加载...", true);
            // The dialog shown above is dismissed only when a reply tagged CANCElTASTE reaches the
            // handler.
            new LoginAsyncTask(this, handler, MessageCode.CANCElTASTE).execute(message, MD5, UtilTool.CANCElTASTE);
        }
    }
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
