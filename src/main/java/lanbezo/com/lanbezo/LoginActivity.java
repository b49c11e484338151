/*
 * Login screen that prefills the saved phone and password from Applications.person, checks that
 * both fields are filled, and sends them through the inherited login call; the JSON reply arrives
 * on the handler under MessageCode.LOGIN. On status "200" the user fields are copied into
 * Applications.person and saved, push is enabled with the sale ID as alias, and MainActivity
 * replaces this screen. A reply whose Msg asks for the newest version instead shows an update
 * dialog that cannot be cancelled. That dialog downloads the APK from the URL in Data once storage
 * permission, or the download service state, allows it.
 */
package lanbezo.com.lanbezo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.AppInnerDownLoder;
import com.lanbezo.FileTool;
import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.UtilTool;
import com.lanbezo.bean.MessageCode;
import com.lanbezo.bean.Urseinfo;
import com.google.gson.Gson;
import com.umeng.message.IUmengCallback;
import com.umeng.message.UTrack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方法说明: 登录界面
 */
public class LoginActivity extends LanbezoBaseActivity {

    // UI references.   
    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;
    /**
     * Taken from the fields at click time, so the handler saves exactly the values that were sent.
     */
    private String password;
    private String name;
    /**
     * Set from the reply's Data when an update is required; read by the update button and by the
     * permission callback.
     */
    private String apkurl;
    private TextView tv_banben;
    private AlertDialog.Builder mDialog;
    private String data;
    private String apkname = "示例应用";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tv_banben = findViewById(R.id.tv_banben);
        mEmailView = findViewById(R.id.email);
        mPasswordView = findViewById(R.id.password);
        tv_banben.setText("   V  " + UtilTool.getLocalVersion(this) + "     ");

        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL is the action id for the Enter key, so pressing Enter also logs in.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    // The keyboard's action logs in as the button does.
                    findViewById(R.id.email_sign_in_button).performClick();
                    return true;
                }
                return false;
            }
        });

        // A stored value that is null, empty or the literal text "null" counts as absent, and the
        // field is left empty.
        if (Applications.person.getPhone() != null && !Applications.person.getPhone().equals("") && !Applications.person.getPhone().equals("null")) {
            mEmailView.setText(Applications.person.getPhone());
        }

        if (Applications.person.getPassword() != null && !Applications.person.getPassword().equals("") && !Applications.person.getPassword().equals("null")) {
            mPasswordView.setText(Applications.person.getPassword());
        }

        Button mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // attemptLogin returns false and focuses an empty field, so no request is sent
                // until both fields have text.
                if (attemptLogin()) {
                    name = mEmailView.getText().toString();
                    password = mPasswordView.getText().toString();
                    login(name, password, handler);
                }
            }
        });

    }

    // Handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String sMsg = (String) msg.obj;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(sMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("=====================dd", sMsg + "");
            switch (msg.what) {
                case MessageCode.LOGIN:
                    LoadingDialog.dismissprogress();
                    // jsonObject stays null when the reply is not valid JSON; in that case only
                    // the progress dialog is closed.
                    if (jsonObject != null) {
                        if ("200".equals(jsonObject.optString("Status"))) {
                            Gson gson = new Gson();
                            // Only the Data member is parsed into Urseinfo; Status and Msg are
                            // read from the raw object.
                            Urseinfo urseinfo = gson.fromJson(jsonObject.optString("Data"), Urseinfo.class);

                            Applications.person.setPhone(name);
                            Applications.person.setPassword(password);
                            Applications.person.setName(urseinfo.getName());
                            Applications.person.setSaleID(urseinfo.getSaleID());
                            Applications.person.setSourceName(urseinfo.getSourceName());
                            Applications.person.setCity(urseinfo.getCity());
                            Applications.person.setRoles(urseinfo.getRoles());
                            Applications.person.setIsShow(urseinfo.getIsShow());
                            Applications.person.setSaleUrl(urseinfo.getSaleUrl());
                            Applications.person.setCumulativePounds(urseinfo.getCumulativePounds());
                            // The follow flag and follow URL are stored through setLow and
                            // setwUrl.
                            Applications.person.setLow(urseinfo.getIsFollow());
                            Applications.person.setwUrl(urseinfo.getFollowUrl());
                            FileTool.saveBean2Sp(LoginActivity.this, Applications.person, "person", "person");


                            // The alias is set only after push enabling succeeds; both the failure
                            // callback and the alias result are ignored.
                            Applications.mPushAgent.enable(new IUmengCallback() {

                                @Override
                                public void onSuccess() {
                                    Applications.mPushAgent.setAlias(Applications.person.getSaleID(), "BSKTryEat", new UTrack.ICallBack() {
                                        @Override
                                        public void onMessage(boolean b, String s) {

                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String s, String s1) {

                                }
                            });


                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen, so going back from MainActivity
                            // does not return here.
                            finish();
                        } else if (jsonObject.optString("Msg").equals("请更新最新版本！")) {
                            apkurl = jsonObject.optString("Data");
                            data = jsonObject.optString("Msg");
                            forceUpdate();
                        } else {
                            Toast.makeText(LoginActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                        }

                    }


                    break;


            }
        }
    };

    /**
     * Checks the password first and the phone field second, so when both are empty the phone field
     * ends up focused. Returns true only when neither is empty.
     */
    private boolean attemptLogin() {
        // Reset errors.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();

        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(mPasswordView.getText().toString())) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;

        }


        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();

        } else {

            return true;
        }
        return false;
    }

    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    private String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Only grantResults[0], the result for the first entry of PERMISSIONS_STORAGE, decides
            // whether the download starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppInnerDownLoder.downLoadApk(LoginActivity.this, apkurl, apkname);

            } else {
                Toast.makeText(getApplicationContext(), "获取读写手机存储权限失败，请手动开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The dialog cannot be cancelled and has only a positive button, so the only way forward is to
     * start the update.
     */
    private void forceUpdate() {
        mDialog = new AlertDialog.Builder(this);
        mDialog.setTitle(apkname + "又更新咯！");
        mDialog.setMessage(data);
        mDialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                // From Android M on, storage access needs a runtime permission; below M, the
                // download starts only if the download provider is enabled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    verifyStoragePermissions();
                } else {
                    if (!canDownloadState()) {
                        return;
                    }

                    AppInnerDownLoder.downLoadApk(LoginActivity.this, apkurl, apkname);
                }
            }
        }).setCancelable(false).create().show();
    }

    /**
     * Returns false when the system download provider is in any of the three disabled states, or
     * when the lookup throws, as it does for a package that is not installed.
     */
    private boolean canDownloadState() {
        try {
            int state = this.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED                    // 已禁用
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED  // 使用前禁用
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {     // 被用户禁用
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Checks only the write permission; if it is missing, both permissions are requested and the
     * download continues in onRequestPermissionsResult.
     */
    public void verifyStoragePermissions() {
        try {
            int permission = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                AppInnerDownLoder.downLoadApk(LoginActivity.this, apkurl, apkname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
