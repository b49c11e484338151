/*
 * Lets the user change the password: the three fields must be filled before UpdatePassword is
 * called with the handler. The handler reads the JSON reply. On success it clears the stored
 * password and sends the user back to login; on failure it shows the server message.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.UtilTool;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends LanbezoBaseActivity implements View
        .OnClickListener {
    private Toolbar toolbar;    // Toolbar
    private TextView toolbar_title; // 标题
    /**
     * Old password; its error text asks for the original password.
     */
    private EditText laopassword;
    private EditText password;
    /**
     * Confirmation of the new password, sent alongside the new one.
     */
    private EditText newpassword;
    private Button email_sign_in_button;
    /**
     * Binds the three input fields and the submit button, then installs the toolbar so the home
     * button reaches onOptionsItemSelected.
     */
    protected void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.password);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        laopassword=findViewById(R.id.laopassword);
        password=findViewById(R.id.password);
        newpassword=findViewById(R.id.newpassword);
        email_sign_in_button=findViewById(R.id.email_sign_in_button);
        email_sign_in_button.setOnClickListener(this);
        // 设置标题
        toolbar_title.setText("修改密码");
        if (toolbar != null) {
            // 将 Toolbar 显示到界面
            setSupportActionBar(toolbar);
            // 默认不显示标题
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_sign_in_button:
                // Clears errors from an earlier attempt so that only the first empty field found
                // below is flagged.
                laopassword.setError(null);
                password.setError(null);
                newpassword.setError(null);
                String oldPwd=laopassword.getText().toString();
                String newPwd=password.getText().toString();
                String confirmPwd=newpassword.getText().toString();
                // Fields are checked in screen order, and each failure focuses that field and
                // returns before any request. Only emptiness is tested, so both new-password
                // values go to UpdatePassword as entered.
                if (oldPwd.equals("")) {
                    laopassword.setError("请输入原密码");
                    laopassword.requestFocus();
                    return;
                }

                if (newPwd.equals("")) {
                    password.setError("请输入新密码");
                    password.requestFocus();
                    return;
                }
                if (confirmPwd.equals("")) {
                    newpassword.setError("请确认新密码");
                    newpassword.requestFocus();
                    return;
                }
                //发起网络请求
                UpdatePassword(oldPwd,newPwd,confirmPwd
                        ,handler, UtilTool.PASSWORD);
                break;
        }
    }

    /**
     * The raw reply text arrives in msg.obj. If it does not parse, job stays null and nothing is
     * shown apart from closing the progress dialog.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            final String str = (String) msg.obj;// 服务器返回的信息
            JSONObject job = null;
            try {
                job = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs before the switch, so any progress dialog closes for every message code,
            // whatever the result.
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", str + "");
            switch (msg.what) {
                //修改密码
                case 16:
                    if (job != null) {
                        if ("200".equals(job.optString
                                ("Status"))) {
                            // The saved password in the shared person object is blanked before the
                            // login screen opens, so the user must sign in with the new one.
                            // finish then removes this screen from the back stack.
                            Applications.person.setPassword("");
                            Intent intent=new Intent(PasswordActivity
                                    .this, LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(PasswordActivity
                                    .this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(PasswordActivity
                                    .this, job.optString
                                    ("Msg"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id
                    .home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
