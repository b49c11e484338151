/*
 * Submits an audit decision, pass or reject with an optional reason, for the record identified by
 * the SerialNo extra. The screen starts either with a pass/reject radio choice or, when intdex is
 * 1, directly in reject mode with only a reason box. The radio listener keeps CheckStatus and the
 * reason box in step with the checked button. On commit, CustomServiceAudit sends SerialNo, the
 * reason, CheckStatus and MethodName, and the handler reports the server's message. On success,
 * the handler returns result code 2 and closes the screen.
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

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamineActivity extends LanbezoBaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_menu_title;
    private EditText ed_cause;
    private Button bt_commit;
    /**
     * SerialNo and MethodName are read from the intent and passed unchanged to CustomServiceAudit.
     */
    private String SerialNo;
    /**
     * Text of the checked radio button. The listener compares it with the pass label to choose
     * between pass and reject.
     */
    private String result = "审核通过";
    /**
     * "1" means pass and "-1" means reject. The defaults match the pass button, so submitting
     * untouched sends a pass; reject-only mode sets "-1".
     */
    private String CheckStatus = "1";
    private RadioGroup radioGroup;
    private String MethodName;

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

        SerialNo = getIntent().getStringExtra("SerialNo");
        MethodName = getIntent().getStringExtra("MethodName");

        toolbar_menu_title.setText("");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // intdex 1 opens straight in reject-reason mode: only the reason box is shown, the
        // radio group is hidden and a reject is sent.
        int intdex = getIntent().getIntExtra("intdex", 0);

        if (intdex == 1) {
            toolbar_title.setText("拒绝审核");
            ed_cause.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
            CheckStatus = "-1";

        } else {
            toolbar_title.setText("审核");
            ed_cause.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
        }
        bt_commit.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                result = radioButton.getText().toString();

                if (result.equals("审核通过")) {
                    ed_cause.setVisibility(View.GONE);
                    // Clearing the reason when switching back to pass keeps text typed for a
                    // reject from being submitted with a pass.
                    ed_cause.setText("");
                    CheckStatus = "1";
                } else {
                    ed_cause.setVisibility(View.VISIBLE);
                    CheckStatus = "-1";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // The reason is trimmed, and it is empty whenever the box was hidden and cleared.
                String cause = ed_cause.getText().toString().trim();
                // Request code 34 must match the check in handler, or the reply would be ignored
                // and the screen would stay open.
                CustomServiceAudit(SerialNo, cause, CheckStatus, handler, 34, MethodName);
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String string = (String) msg.obj;
            JSONObject json = null;
            try {
                json = new JSONObject(string);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LoadingDialog.dismissprogress();
            Log.i("=====================dd", "" + string);
            if (msg.what == 34) {//客户业务审核

                // On a "200" status the server's message is shown and the screen closes. Any other
                // status only shows the message, leaving the user free to change the choice and
                // submit again.
                if ("200".equals(json.optString("Status"))) {
                    Toast.makeText(ExamineActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                    Intent data = new Intent();
                    // Result code 2 tells the calling screen that the audit succeeded.
                    setResult(2,data);
                    finish();

                } else {
                    Toast.makeText(ExamineActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(menu);
        }
        return true;
    }
}
