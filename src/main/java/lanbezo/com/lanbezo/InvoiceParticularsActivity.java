/*
 * Shows one invoice record, received as the "invoiceRecords" extra, and offers actions that depend
 * on its Status. Status "0" or "2" reveals the edit button, and "1" reveals the confirm-receipt
 * button. Edit starts InvoicingActivity with an Address built from the record's billing fields.
 * The details button goes to AccountDetailsActivity when a real ReceivableApplyNo exists, and to
 * GifParticularsActivity otherwise. Confirm receipt opens a bottom dialog whose confirm button
 * calls SigningInvoice, and handler closes the screen when the reply status is "200". The record
 * set in onCreate is read by onClick and by every later action.
 */
package lanbezo.com.lanbezo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.bean.Address;
import com.lanbezo.bean.InvoiceRecords;
import com.lanbezo.bean.MessageCode;

import lanbezo.com.lanbezo.accounts.AccountDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceParticularsActivity extends LanbezoBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    TextView tv_bianhao;
    TextView tv_shijian;
    TextView tv_zhuangtai;
    TextView tv_yuanying;
    TextView tv_beizhu;
    TextView tv_jine;
    TextView tv_gongsi;
    TextView tv_liexing;
    TextView tv_neirong;
    TextView tv_taxcode;
    TextView tv_shuihao;
    TextView tv_kaihuhang;
    TextView tv_zhanghao;
    TextView tv_dianhua;
    TextView tv_dizhi;
    TextView tv_shoujianren;
    TextView tv_shoudianhua;
    TextView tv_shoudizhi;
    LinearLayout li_shuihao;
    LinearLayout linearLayout;
    Button bt_bianji;
    Button bt_qianshou;
    Button bt_xiangqing;
    /**
     * Set once in onCreate from the intent. onClick and the dialog flow depend on it being
     * present.
     */
    InvoiceRecords invoiceRecords;
    /**
     * The three dialog buttons and the dialog itself are created anew by each showDialog call.
     * Their onClick cases can only fire after showDialog has run.
     */
    private Button btn_photo;
    private Button btn_photograph;
    private Button btn_cancel;
    private Dialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoiceparticulars);

        // The key matches the extra put by InvoiceListActivity's row click.
        invoiceRecords=(InvoiceRecords)getIntent().getExtras().get("invoiceRecords");

        toolbar=findViewById(R.id.toolbar);
        toolbar_title=findViewById(R.id.toolbar_title);
        tv_bianhao=findViewById(R.id.tv_bianhao);
        tv_shijian=findViewById(R.id.tv_shijian);
        tv_zhuangtai=findViewById(R.id.tv_zhuangtai);
        tv_beizhu=findViewById(R.id.tv_beizhu);
        tv_yuanying=findViewById(R.id.tv_yuanying);
        tv_jine=findViewById(R.id.tv_jine);
        tv_gongsi=findViewById(R.id.tv_gongsi);
        tv_liexing=findViewById(R.id.tv_liexing);
        tv_neirong=findViewById(R.id.tv_neirong);
        tv_taxcode=findViewById(R.id.tv_taxcode);
        tv_shuihao=findViewById(R.id.tv_shuihao);
        li_shuihao=findViewById(R.id.li_shuihao);
        linearLayout=findViewById(R.id.linearLayout);
        tv_kaihuhang=findViewById(R.id.tv_kaihuhang);
        tv_zhanghao=findViewById(R.id.tv_zhanghao);
        tv_dianhua=findViewById(R.id.tv_dianhua);
        tv_dizhi=findViewById(R.id.tv_dizhi);
        tv_shoujianren=findViewById(R.id.tv_shoujianren);
        tv_shoudianhua=findViewById(R.id.tv_shoudianhua);
        tv_shoudizhi=findViewById(R.id.tv_shoudizhi);
        bt_bianji=findViewById(R.id.bt_bianji);
        bt_qianshou=findViewById(R.id.bt_qianshou);
        bt_xiangqing=findViewById(R.id.bt_xiangqing);
        bt_bianji.setOnClickListener(this);
        bt_qianshou.setOnClickListener(this);
        bt_xiangqing.setOnClickListener(this);
        toolbar_title.setText("发票详情");

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // ReceivableApplyNo counts as absent when it is null, empty or the literal text "null".
        // onClick uses the same test, so the button label and the screen it opens always agree.
        if (invoiceRecords.getReceivableApplyNo()!=null&&!invoiceRecords.getReceivableApplyNo().equals("")
                &&!invoiceRecords.getReceivableApplyNo().equals("null")){
            bt_xiangqing.setText("应收账款详情");
        }else {
            bt_xiangqing.setText("代金卡申请详情");
        }
        tv_bianhao.setText("申请单号："+invoiceRecords.getSerialNumber());
        tv_shijian.setText("申请时间："+invoiceRecords.getCreateTime());
        tv_zhuangtai.setText("状态："+invoiceRecords.getStatusText());
        if(invoiceRecords.getRemark()!=null&&!invoiceRecords.getRemark().equals("")){
            tv_beizhu.setVisibility(View.VISIBLE);
            tv_beizhu.setText("备注："+invoiceRecords.getRemark());
        }else{
            tv_beizhu.setVisibility(View.GONE);
        }
        // Only Status "2" shows the getRefuse text.
        if(invoiceRecords.getStatus().equals("2")){
            tv_yuanying.setText("原因："+invoiceRecords.getRefuse());
            tv_yuanying.setVisibility(View.VISIBLE);
        }else{
            tv_yuanying.setVisibility(View.GONE);
        }
        tv_jine.setText("¥"+invoiceRecords.getMoneys());
        tv_gongsi.setText(invoiceRecords.getBillingCompanyName());
        tv_liexing.setText(invoiceRecords.getTypesName());
        tv_neirong.setText(invoiceRecords.getContentName());
        tv_taxcode.setText(invoiceRecords.getCompanyName());
        if (invoiceRecords.getPeoPleId()!=null&&!invoiceRecords.getPeoPleId().equals("")){
            li_shuihao.setVisibility(View.VISIBLE);
            tv_shuihao.setText(invoiceRecords.getPeoPleId());
        }else{
            li_shuihao.setVisibility(View.GONE);
        }
        // Types "1" hides linearLayout and any other type shows it. The fields below are filled
        // either way.
        if(invoiceRecords.getTypes().equals("1")){
            linearLayout.setVisibility(View.GONE);
        }else{
            linearLayout.setVisibility(View.VISIBLE);
        }
        tv_kaihuhang.setText(invoiceRecords.getBankDeposit());
        tv_zhanghao.setText(invoiceRecords.getAccountNumber());
        tv_dianhua.setText(invoiceRecords.getCompanyPhone());
        tv_dizhi.setText(invoiceRecords.getCompanyAddress());
        tv_shoujianren.setText(invoiceRecords.getNames());
        tv_shoudianhua.setText(invoiceRecords.getPhone());
        tv_shoudizhi.setText(invoiceRecords.getCAddress());

        // Visibility is only ever set to VISIBLE here, so any other status leaves both buttons as
        // the layout defines them.
        if(invoiceRecords.getStatus().equals("0")||invoiceRecords.getStatus().equals("2")){
            bt_bianji.setVisibility(View.VISIBLE );
        }else if(invoiceRecords.getStatus().equals("1")){
            bt_qianshou.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_bianji:
                // Copies the record's billing fields into an Address so they can be passed to
                // InvoicingActivity as the "address" extra. The application numbers, skop 1 and
                // the full record are passed as well.
                Address  address=new Address();
                 address.setTitle(invoiceRecords.getCompanyName());                         //开票抬头
                 address.setTaxId(invoiceRecords.getPeoPleId());                             //纳税人识别号
                 address.setBankDeposit(invoiceRecords.getBankDeposit());                    //开户银行
                 address.setAccountNumber(invoiceRecords.getAccountNumber());                //开户账号
                 address.setPhone(invoiceRecords.getCompanyPhone());                         //电话
                 address.setAddress(invoiceRecords.getCompanyAddress());                     //地址
                Intent intent=new Intent(InvoiceParticularsActivity.this,InvoicingActivity.class);
                intent.putExtra("ApplyNo",invoiceRecords.getApplyNo());
                intent.putExtra("ReceivableApplyNo",invoiceRecords.getReceivableApplyNo());
                intent.putExtra("address",address);
                intent.putExtra("skop",1);
                intent.putExtra("invoiceRecords",invoiceRecords);
                startActivity(intent);
                break;
            case R.id.bt_qianshou:
                showDialog();
                break;
            case R.id.bt_xiangqing:
                // This is the same absent-number test as onCreate, so the label chosen there
                // matches the screen opened here.
                if (invoiceRecords.getReceivableApplyNo()!=null&&!invoiceRecords.getReceivableApplyNo().equals("")
                        &&!invoiceRecords.getReceivableApplyNo().equals("null")) {
                    Intent  detailsIntent=new Intent(InvoiceParticularsActivity.this,AccountDetailsActivity.class);
                    detailsIntent.putExtra("ApplyNo",invoiceRecords.getReceivableApplyNo());
                    startActivity(detailsIntent);
                }else {
                    Intent  iten=new Intent(InvoiceParticularsActivity.this,GifParticularsActivity.class);
                    iten.putExtra("ApplyNo",invoiceRecords.getApplyNo());
                    // "Type" is passed as the fixed value 2, alongside the record's ApplyNo.
                    iten.putExtra("Type",2);
                    startActivity(iten);
                }
                break;
            // This dialog button is relabelled "确定" and sends the receipt confirmation. Its result
            // arrives in the handler as what == SINGINGINVOICE.
            case R.id.btn_photograph:
                // The dialog is dismissed before the request starts. The reply is handled only in
                // handler, which dismisses the progress dialog.
                dialog.dismiss();
                SigningInvoice(invoiceRecords.getReceivableApplyNo(),invoiceRecords.getApplyNo(),
                        invoiceRecords.getID(),invoiceRecords.getSerialNumber(),handler);
                break;
            case R.id.btn_photo:
                // showDialog hides btn_photo, so this case has nothing to do.
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Only what == SINGINGINVOICE is handled. Status "200" closes this screen, and the server's Msg is shown
     * as a toast whatever the status.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String  str=(String)msg.obj;
            // The progress dialog is dismissed for every message, before its type is checked.
            LoadingDialog.dismissprogress();
            Log.i("=====================dd",str+"");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (msg.what==MessageCode.SINGINGINVOICE){
                // finish runs before the toast is created, so the message is shown as this screen
                // closes. On failure the screen stays open so the user can try again.
                if("200".equals(jsonObject.optString("Status"))){
                    finish();
                }
                Toast.makeText(InvoiceParticularsActivity.this,jsonObject.optString("Msg"),Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // 点击返回图标事件
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDialog(){

        // Inflated without a parent, so the layout parameters are supplied afterwards in
        // setContentView.
        View view = getLayoutInflater().inflate(R.layout.photo_dialog, null);
        btn_photograph = view.findViewById(R.id.btn_photograph);
        btn_photo = view.findViewById(R.id.btn_photo);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        // The shared photo_dialog layout is reused as a yes/no confirmation. One button is hidden
        // and the other is relabelled.
        btn_photo.setVisibility(View.GONE);
        btn_photograph.setText("确定");

        btn_photograph.setOnClickListener(this);

        btn_photo.setOnClickListener(this);

        btn_cancel.setOnClickListener(this);

        // A new Dialog is built on every call, and the field is overwritten. onClick therefore
        // always dismisses the most recently shown dialog.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Combined with Gravity.BOTTOM, full width and wrapped height, this places the dialog as a
        // sheet along the bottom edge.
        wl.x = 0;
        wl.y = -1;
        // 设置窗口初始大小
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        // Tapping outside closes the dialog without calling SigningInvoice, just as btn_cancel
        // does.
        dialog.setCanceledOnTouchOutside(true);
            dialog.show();
    }
}
