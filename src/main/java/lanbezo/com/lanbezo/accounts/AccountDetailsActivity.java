/*
 * Shows one receivable's details: onCreate binds the views and reads the ApplyNo extra, onResume
 * sends a GetInfo request for that number, and handler fills the views from the JSON reply. The
 * parsed Receivable stays in the receivable field, so the bt_kaipiao click reads its number from
 * the last good reply, while bt_xiangqing uses applyNo directly. The invoice button is hidden at
 * the start of each reply and shown only when MaxMoneys parses to a number above zero. Because the
 * request is sent from onResume, the screen reloads on first show and again on each return from
 * the screens these buttons open.
 */
package lanbezo.com.lanbezo.accounts;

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
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.UtilTool;
import com.lanbezo.bean.Receivable;
import com.google.gson.Gson;

import lanbezo.com.lanbezo.InvoiceListActivity;
import lanbezo.com.lanbezo.LookupActivity;
import lanbezo.com.lanbezo.R;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 应收账款明细
 *
 * */
public class AccountDetailsActivity extends LanbezoBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    TextView tv_bianhao;
    TextView tv_shijian;
    TextView tv_zhuangtai;
    TextView tv_beizhu;
    TextView tv_gongsi;
    TextView tv_lianxiren;
    TextView tv_dianhua;
    TextView tv_dizhi;
    TextView tv_receivable;
    TextView tv_already;
    TextView tv_need;
    Button bt_kaipiao;
    Button bt_xiangqing;
    /**
     * Set once in onCreate from the ApplyNo extra, then reused by each onResume request and by the
     * bt_xiangqing click.
     */
    String applyNo;//编号
    /**
     * Stays null until a reply with Status "200" is parsed, and is replaced by each later such
     * reply.
     */
    Receivable receivable;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountdetails);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);

        tv_bianhao = findViewById(R.id.tv_bianhao);
        tv_shijian = findViewById(R.id.tv_shijian);
        tv_zhuangtai = findViewById(R.id.tv_zhuangtai);
        tv_beizhu = findViewById(R.id.tv_beizhu);
        tv_gongsi = findViewById(R.id.tv_gongsi);
        tv_lianxiren = findViewById(R.id.tv_lianxiren);
        tv_dianhua = findViewById(R.id.tv_dianhua);
        tv_dizhi = findViewById(R.id.tv_dizhi);
        tv_receivable = findViewById(R.id.tv_receivable);
        tv_already = findViewById(R.id.tv_already);
        tv_need = findViewById(R.id.tv_need);
        bt_kaipiao = findViewById(R.id.bt_kaipiao);
        bt_xiangqing = findViewById(R.id.bt_xiangqing);

        bt_kaipiao.setOnClickListener(this);
        bt_xiangqing.setOnClickListener(this);


        toolbar_title.setText("应收账款详情");

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Only read here; onResume runs after onCreate, so the first request already has this
        // number.
        applyNo = getIntent().getStringExtra("ApplyNo");
    }
    @Override
    public void onResume() {
        super.onResume();
        // 39 is the what value that handler checks, so replies carrying any other what are ignored
        // apart from closing the loading dialog.
        GetInfo(applyNo,handler, 39 , UtilTool.GETINFO);

    }
    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's Looper and can update views directly. It dismisses the loading dialog for
     * every message before checking what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", "" + str);
            if (msg.what == 39) {
                // Hidden first, so a VISIBLE state left by an earlier reply does not carry over
                // when this reply has no usable MaxMoneys.
                bt_kaipiao.setVisibility(View.GONE);
                //开票详情
                if ("200".equals(jsonObject.optString("Status"))) {
                    Gson gson = new Gson();
                    receivable = gson.fromJson(jsonObject.optString("Data"), Receivable.class);

                    tv_bianhao.setText("编      号：" + receivable.getReceivableApplyNo());
                    tv_shijian.setText("应回款日期：" + receivable.getRepaymentDate());
                    tv_zhuangtai.setText("状    态：" + receivable.getStatusText());

                    // Null, empty and the text "null" are skipped. For example, "150.00" parses to
                    // 150.0 and shows the button, while "0" keeps it hidden.
                    if(receivable.getMaxMoneys()!=null&&!receivable.getMaxMoneys().equals("")&&!receivable.getMaxMoneys().equals("null")){

                        double aDouble = Double.parseDouble(receivable.getMaxMoneys());
                        if(aDouble>0){
                            bt_kaipiao.setVisibility(View.VISIBLE);
                        }else{
                            bt_kaipiao.setVisibility(View.GONE);
                        }

                    }

                    // When Remarks is null or empty, the view keeps whatever text it already had
                    // from the layout or an earlier reply.
                    if(receivable.getRemarks()!=null&&!receivable.getRemarks().equals("")){
                        tv_beizhu.setText(receivable.getRemarks());
                    }

                    tv_gongsi.setText(receivable.getCompanyName());

                    if(receivable.getCompanyContact()!=null){
                        tv_lianxiren.setText("联系人：" + receivable.getCompanyContact());
                    }
                    // CompanyNumber is used unless it is null, empty or the text "null"; otherwise
                    // CompanyLandline fills the line. The line is left untouched only when both
                    // are null.
                    if(receivable.getCompanyNumber()!=null||receivable.getCompanyLandline()!=null){
                        if(receivable.getCompanyNumber()!=null&&!receivable.getCompanyNumber().equals("")&&!receivable.getCompanyNumber().equals("null")){
                            tv_dianhua.setText("电话：" + receivable.getCompanyNumber());
                        }else{
                            tv_dianhua.setText("电话：" + receivable.getCompanyLandline());
                        }
                    }

                    if(receivable.getCompanyAddress()!=null){
                        tv_dizhi.setText("地址：" + receivable.getCompanyAddress());
                    }

                    // All three amounts are written together when either of the first two is
                    // non-null, each appended as returned after the ¥ sign with no number
                    // formatting.
                    if(receivable.getAmountRreceivable()!=null||receivable.getRecoveryAmount()!=null){
                        tv_receivable.setText("应回款 ： \u00a5" + receivable.getAmountRreceivable());
                        tv_already.setText("已回款 ： \u00a5" + receivable.getRecoveryAmount());
                        tv_need.setText("还需回款 ： \u00a5" + receivable.getNeedAmount());
                    }

                } else {
                    // Any Status other than "200" shows the reply's Msg text and leaves the views
                    // as they were.
                    Toast.makeText(AccountDetailsActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both buttons pass the receivable number under ReceivableApplyNo, with SkopNo set to 1;
        // the details button uses the number it was opened with, as the reply may not be there.
        switch (v.getId()){

            case R.id.bt_kaipiao:
                intent = new Intent(this, LookupActivity.class);
                intent.putExtra("ReceivableApplyNo",receivable.getReceivableApplyNo());
                intent.putExtra("SkopNo",1);
                startActivity(intent);

                break;

            case R.id.bt_xiangqing:
                intent = new Intent(this, InvoiceListActivity.class);
                intent.putExtra("SkopNo",1);
                intent.putExtra("ReceivableApplyNo",applyNo);
                startActivity(intent);

                break;

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the id the action bar gives its up icon; finishing returns to the
        // screen that started this one.
        if (id == android.R.id.home) {
            //点击返回图标事件
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Always gives exactly two decimals, for example 5 becomes "5.00" and 3.456 becomes "3.46";
     * DecimalFormat rounds HALF_EVEN by default.
     */
    public String doubleToString(double num){
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
        return decimalFormat.format(num);//返回的是String类型
    }

}
