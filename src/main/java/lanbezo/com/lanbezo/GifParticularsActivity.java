/*
 * Shows one application, picked by the ApplyNo extra, and fetches it from the server again each
 * time the screen resumes. GetApplicationDetail, DeleteApplication and SigningCashCard are
 * inherited from the base activity, and each reply reaches the shared handler as a String in
 * msg.obj, which it routes by msg.what. The detail reply is parsed into a Detail that fills the
 * text views, two nested list adapters and the action buttons. The click handlers then read that
 * stored detail. Deleting and signing go through one confirmation dialog: the button that opens it
 * sets skop, and the dialog's confirm button reads skop to choose the request.
 */
package lanbezo.com.lanbezo;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.bean.Address;
import com.lanbezo.bean.Detail;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import lanbezo.com.lanbezo.calendar.NoScrollListview;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金卡详情
 */
public class GifParticularsActivity extends LanbezoBaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView toolbar_title;
    TextView tv_bianhao,tv_shijian,tv_zhuangtai,tv_beizhu,tv_yuanying;
    NoScrollListview no_list;
    LinearLayout linearlayout;
    TextView tv_gongsi,tv_lianxiren,tv_dianhua,tv_dizhi;
    LinearLayout linearlayout2;
    TextView tv_receivable,tv_already,tv_need;
    LinearLayout linearlayout3;
    NoScrollListview no_Listview;
    Button bt_bianji,bt_kaipiao,bt_shanchu,bt_qianshou,bt_xiangqing;
    /**
     * Read once in onCreate and sent unchanged with every detail request.
     */
    String applyNo;
    /**
     * Stays null until the first reply with Status 200, and keeps its last value if a later reload
     * fails. The handler shows the buttons that read it only after it has been assigned.
     */
    Detail detail;
    /**
     * Starts from the Type extra (default 2) and is replaced by the server's Type when one is
     * present. The value 2 hides the company block and makes the edit flow pass an Address with no
     * fields set.
     */
    int type;

    int intex=0;//为1时隐藏所有操作按钮
    /**
     * Tells the shared dialog's confirm what to do: 1 deletes, 2 signs, and any other value only
     * dismisses the dialog.
     */
    int skop;

    /**
     * Replaced on every showDialog call; confirm and cancel dismiss whichever dialog was shown
     * last.
     */
    private Dialog dialog;
    private Button btn_photograph, btn_photo, btn_cancel;

    /**
     * Binds the views and makes this activity the click listener for all five action buttons, then
     * reads the extras. Loading happens in onResume, so the detail is fetched again whenever the
     * screen comes back to the front, for example after editing.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifparticulars);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_bianhao= findViewById(R.id.tv_bianhao);
        tv_shijian= findViewById(R.id.tv_shijian);
        tv_zhuangtai= findViewById(R.id.tv_zhuangtai);
        tv_beizhu= findViewById(R.id.tv_beizhu);
        tv_yuanying= findViewById(R.id.tv_yuanying);
        no_list= findViewById(R.id.no_list);
        linearlayout= findViewById(R.id.linearlayout);
        tv_gongsi= findViewById(R.id.tv_gongsi);
        tv_lianxiren= findViewById(R.id.tv_lianxiren);
        tv_dianhua= findViewById(R.id.tv_dianhua);
        tv_dizhi= findViewById(R.id.tv_dizhi);
        linearlayout2= findViewById(R.id.linearlayout2);
        tv_receivable= findViewById(R.id.tv_receivable);
        tv_already= findViewById(R.id.tv_already);
        tv_need= findViewById(R.id.tv_need);
        linearlayout3= findViewById(R.id.linearlayout3);
        no_Listview= findViewById(R.id.no_Listview);
        bt_bianji= findViewById(R.id.bt_bianji);
        bt_kaipiao= findViewById(R.id.bt_kaipiao);
        bt_shanchu= findViewById(R.id.bt_shanchu);
        bt_qianshou= findViewById(R.id.bt_qianshou);
        bt_xiangqing= findViewById(R.id.bt_xiangqing);
        bt_bianji.setOnClickListener(this);
        bt_kaipiao.setOnClickListener(this);
        bt_shanchu.setOnClickListener(this);
        bt_qianshou.setOnClickListener(this);
        bt_xiangqing.setOnClickListener(this);

        toolbar_title.setText("代金卡详情");
        // The action bar is set up only if the layout contains a toolbar; the custom toolbar_title
        // replaces the default title.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        type=getIntent().getIntExtra("Type",2);
        applyNo=getIntent().getStringExtra("ApplyNo");
        // 1 forces every action button hidden after each detail reply.
        intex=getIntent().getIntExtra("intex",0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reply comes back to handler under GETAPPLICATIONDETAIL.
        GetApplicationDetail(applyNo,handler);
    }

    /**
     * Built with no Looper argument while the activity is being constructed, so it runs on the
     * thread that created the activity. The reply is parsed before the switch, and the loading
     * dialog is dismissed for every kind of message.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String str= (String) msg.obj;
            JSONObject json=null;
            try {
                json=new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoadingDialog.dismissprogress();
            Log.i("=====================dd",str+"");
            switch (msg.what){
                case MessageCode.GETAPPLICATIONDETAIL:
                    //获取详情
                    bt_bianji.setVisibility(View.GONE);
                    bt_kaipiao.setVisibility(View.GONE);
                    bt_shanchu.setVisibility(View.GONE);
                    bt_qianshou.setVisibility(View.GONE);
                    bt_xiangqing.setVisibility(View.GONE);
                    if("200".equals(json.optString("Status"))){
                        Gson gson=new Gson();
                        detail=gson.fromJson(json.optString("Data"),Detail.class);
                        tv_bianhao.setText("申请单号："+detail.getApplyNo());
                        tv_shijian.setText("申请时间："+detail.getCreateTime());
                        tv_zhuangtai.setText("状        态："+detail.getAuditStatus());

                        // The server's Type replaces the one from the intent. For example "3"
                        // gives type 3 and shows the company block, while empty or "null" keeps
                        // the previous value.
                        if (detail.getType()!=null&&!detail.getType().equals("")&&!detail.getType().equals("null")){
                            type=Integer.parseInt(detail.getType());
                        }

                        if (detail.getRemarks()!=null&& !detail.getRemarks().equals("")){
                            tv_beizhu.setVisibility(View.VISIBLE);
                            tv_beizhu.setText("备        注："+detail.getRemarks());
                        }else {
                            tv_beizhu.setVisibility(View.GONE);
                        }
                        // Java string concatenation would show a null address as "地址：null" below,
                        // so null becomes an empty string here.
                        if (detail.getCompanyAddress()==null){
                            detail.setCompanyAddress("");
                        }

                        if(detail.getSaleCheck()!=null){
                            // && binds tighter than ||, so the reason shows when SaleCheck is -1,
                            // or SaleCheck is 1 with FinanceCheck -1 or 6. When SaleCheck is null,
                            // the reason's visibility is left unchanged.
                            if (detail.getSaleCheck().equals("-1")||detail.getSaleCheck().equals("1")&&detail.getFinanceCheck().equals("-1")
                                    ||detail.getSaleCheck().equals("1")&&detail.getFinanceCheck().equals("6")){
                                tv_yuanying.setText("原        因："+detail.getReason());
                                tv_yuanying.setVisibility(View.VISIBLE);
                            }else {
                                tv_yuanying.setVisibility(View.GONE);
                            }
                        }


                        if(type==2){
                            linearlayout.setVisibility(View.GONE);
                        }else {
                            linearlayout.setVisibility(View.VISIBLE);
                            tv_gongsi.setText(detail.getCompany());
                            tv_lianxiren.setText("联系人："+detail.getContactor());
                            tv_dianhua.setText("电话："+detail.getComPhone());
                        }
                        tv_dizhi.setText("地址："+detail.getCompanyAddress());
                        if(detail.getApplicationDetails()!=null){
                            // Showing copy buttons is turned off (0) for the application items.
                            no_list.setAdapter(new TextAdapter((ArrayList) detail.getApplicationDetails(),0));
                        }

                        // The payment block appears only for a total above zero. If the total is
                        // missing, empty or "null", its visibility is left unchanged.
                        if (detail.getReturnTotalPrice()!=null&&!detail.getReturnTotalPrice().equals("")&&!detail.getReturnTotalPrice().equals("null")){
                            if (Double.parseDouble(detail.getReturnTotalPrice())>0){
                                linearlayout2.setVisibility(View.VISIBLE);
                                tv_receivable.setText("应回款 ： ¥"+detail.getReturnTotalPrice());
                                tv_already.setText("已回款 ： ¥"+detail.getReturnPayedPrice());
                                // Outstanding amount is total minus paid, formatted to two
                                // decimals; for example 100 and 30.5 give "70.50".
                                String dou=doubleToString(Double.parseDouble(detail.getReturnTotalPrice())-Double.parseDouble(detail.getReturnPayedPrice()));
                                tv_need.setText("还需回款 ： ¥"+dou);
                            }else {
                                linearlayout2.setVisibility(View.GONE);
                            }
                        }

                        if(detail.getSaleCheck()!=null){


                            // Card numbers appear when SaleCheck is 1 and FinanceCheck is 2, or
                            // when FinanceCheck is 7 whatever SaleCheck is.
                            if((detail.getSaleCheck().equals("1")&& detail.getFinanceCheck().equals("2"))||detail.getFinanceCheck().equals("7")){
                                linearlayout3.setVisibility(View.VISIBLE);
                                no_Listview.setAdapter(new HomeAdapter((ArrayList) detail.getCardNumbers()));
                            }else{
                                linearlayout3.setVisibility(View.GONE);
                            }



                            // SaleCheck 0 allows edit and delete. SaleCheck 1 with FinanceCheck 2
                            // allows sign, invoice and invoice details. FinanceCheck 7 allows
                            // invoice and details but not sign. In the last two cases the invoice
                            // button needs MaxMoney above zero, so "0" hides it.
                            if (detail.getSaleCheck().equals("0")){
                                bt_bianji.setVisibility(View.VISIBLE);
                                bt_shanchu.setVisibility(View.VISIBLE);
                            }else if(detail.getSaleCheck().equals("1")&& detail.getFinanceCheck().equals("2")){
                                bt_qianshou.setVisibility(View.VISIBLE);
                                if (Double.parseDouble(detail.getMaxMoney())>0){
                                    bt_kaipiao.setVisibility(View.VISIBLE);
                                }
                                bt_xiangqing.setVisibility(View.VISIBLE);
                            }else if (detail.getFinanceCheck().equals("7")){
                                if (Double.parseDouble(detail.getMaxMoney())>0){
                                    bt_kaipiao.setVisibility(View.VISIBLE);
                                }
                                bt_xiangqing.setVisibility(View.VISIBLE);
                            }
                        }

                    }else {
                        // A failed reply shows the server's Msg and leaves whatever was displayed
                        // before.
                        Toast.makeText(GifParticularsActivity.this,json.optString("Msg"),Toast.LENGTH_SHORT).show();
                    }
                    // Applied last, after success and failure alike, so it overrides every
                    // visibility set above.
                    if (intex==1){
                        bt_bianji.setVisibility(View.GONE);
                        bt_kaipiao.setVisibility(View.GONE);
                        bt_shanchu.setVisibility(View.GONE);
                        bt_qianshou.setVisibility(View.GONE);
                        bt_xiangqing.setVisibility(View.GONE);
                    }

                    break;
                case MessageCode.DELETEAPPLICATION:

                // The deletion has no statements, so it falls through and is handled like the
                // signing. Status 200 finishes the screen, and the server's Msg is toasted in both
                // outcomes.
                case MessageCode.SINGINGCASHCARD:
                    if ("200".equals(json.optString("Status"))){
                        finish();
                    }
                    Toast.makeText(GifParticularsActivity.this,json.optString("Msg"),Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * Also receives the dialog's confirm and cancel clicks, because showDialog registers this
     * activity on them. btn_photo is registered too, but it is hidden and has no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_bianji:
                Intent intent=new Intent(GifParticularsActivity.this,ApplyForActivity.class);
                Address address=new Address();
                // For type 2 the Address stays empty; otherwise it carries the company fields from
                // the current detail.
                if (type!=2) {
                    address.setId(detail.getCompanyId());
                    address.setCompany(detail.getCompany());
                    address.setContacts(detail.getContactor());
                    address.setTelephone(detail.getComPhone());
                    address.setDistrict("");
                    address.setDizhi(detail.getCompanyAddress());
                    address.setMachine("");
                }
                intent.putExtra("ApplyNo",detail.getApplyNo());
                intent.putExtra("ID",detail.getId());
                // Marks the opened form as editing an existing application rather than creating
                // one.
                intent.putExtra("update",1);
                intent.putExtra("Remarks",detail.getRemarks());//备注
                // Passes the ApplyDetails list, which comes from a different getter than the
                // ApplicationDetails list shown on this screen.
                intent.putExtra("ApplyDetails", (ArrayList)detail.getApplyDetails());
                intent.putExtra("Type",type);
                intent.putExtra("address", address);

                startActivity(intent);
                break;
            case R.id.bt_kaipiao:
                Intent k=new Intent(GifParticularsActivity.this,LookupActivity.class);
                k.putExtra("ApplyNo",detail.getApplyNo());
                startActivity(k);

                break;
            case R.id.bt_qianshou:
                //签收代金卡

                skop=2;
                // skop is set before the dialog opens so that confirm sends the sign request.
                showDialog();
                break;
            case R.id.bt_shanchu:
                //删除代金卡申请

                skop=1;
                // skop is set before the dialog opens so that confirm sends the delete request.
                showDialog();
                break;
            case R.id.bt_xiangqing:
                //开票详情

                Intent i=new Intent(GifParticularsActivity.this,InvoiceListActivity.class);
                i.putExtra("ApplyNo",detail.getApplyNo());
                startActivity(i);
                break;
            // The dialog closes before the request. Its reply comes back to handler, which
            // finishes the screen on Status 200.
            case R.id.btn_photograph:
                //操作里的 确定
                dialog.dismiss();
                if (skop==1) {
                    DeleteApplication(detail.getApplyNo(), handler);
                }else if(skop==2){
                    SigningCashCard(detail.getApplyNo(), handler);
                }
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                GifParticularsActivity.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a fresh bottom dialog on each call from photo_dialog. The second button is hidden and
     * the first is relabelled as confirm.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_dialog, null);

        btn_photograph = view.findViewById(R.id.btn_photograph);
        btn_photo = view.findViewById(R.id.btn_photo);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_photo.setVisibility(View.GONE);
        btn_photograph.setText("确定");
        btn_photograph.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // The dialog is styled with transparentFrameWindowStyle and shown with the
        // main_menu_animstyle animation.
        dialog = new Dialog(GifParticularsActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -1;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Bottom gravity with full width makes the dialog sit along the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        // An outside touch dismisses the dialog without a request. skop stays set, but only
        // confirm reads it, and each button that opens the dialog sets it again first.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * One row per card-number group: the group title above a nested list of its numbers, with copy
     * buttons turned on.
     */
    class HomeAdapter extends BaseAdapter {
        private ArrayList arrayList;

        public HomeAdapter(ArrayList arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the element; both adapters read the list directly in
            // getView.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyViewHolder myViewHolder;
            // A recycled row keeps its holder in the view tag, so findViewById runs only when a
            // row is inflated.
            if (view == null) {
                myViewHolder = new MyViewHolder();
                view = LayoutInflater.from(GifParticularsActivity.this).inflate(R.layout.cardnumbers, viewGroup, false);
                myViewHolder.tv_text = view.findViewById(R.id.tv_text);
                myViewHolder.no_list = view.findViewById(R.id.no_list);
                view.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) view.getTag();
            }
              Detail.CardNumbers cardNumbers= (Detail.CardNumbers) arrayList.get(i);
              myViewHolder.tv_text.setText(cardNumbers.getTitle());
              // A new nested adapter is created on every bind, because the recycled row may have
              // shown another group.
              myViewHolder.no_list.setAdapter(new TextAdapter((ArrayList) cardNumbers.getCardNumbers(),1));
            return view;
        }
    }

    /**
     * Shared by both adapters: tv_fuzhi is used only by TextAdapter, and no_list only by
     * HomeAdapter.
     */
    class MyViewHolder {

        TextView tv_text,tv_fuzhi;
        NoScrollListview no_list;
    }
    /**
     * With showCopy 1, each row shows a copy button for its text. With 0, the button is hidden.
     */
    class TextAdapter extends BaseAdapter {
        private ArrayList arrayList;
        /**
         * 0 hides the copy button; only 1 shows it.
         */
        private int showCopy=0;

        public TextAdapter(ArrayList arrayList,int showCopy) {
            this.arrayList = arrayList;
            this.showCopy=showCopy;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i,  View view, ViewGroup viewGroup) {
            MyViewHolder myViewHolder;

            if (view == null) {
                myViewHolder = new MyViewHolder();
                view = LayoutInflater.from(GifParticularsActivity.this).inflate(R.layout.text, viewGroup, false);
                myViewHolder.tv_text = view.findViewById(R.id.tv_text);
                myViewHolder.tv_fuzhi = view.findViewById(R.id.tv_fuzhi);

                view.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) view.getTag();
            }

            // Visibility is set on every bind, so a recycled row always matches this adapter's
            // showCopy.
            if (showCopy==1){
                myViewHolder.tv_fuzhi.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.tv_fuzhi.setVisibility(View.GONE);
            }

            // Concatenating with "" turns each element into text through String.valueOf, so a null
            // element shows as "null".
            myViewHolder.tv_text.setText(""+arrayList.get(i));

            // A new listener on each bind captures this row's position, so the copy button copies
            // the element currently shown.
            myViewHolder.tv_fuzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clipboard service comes from the outer activity.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(""+arrayList.get(i));
                    Toast.makeText(GifParticularsActivity.this,"复制成功",Toast.LENGTH_SHORT).show();
                }
            });

            return view;
        }

    }

    //將Double格式化為保留兩位小數的字符串
    public String doubleToString(double s){
        // The pattern "0.00" always gives two decimals and no grouping, so 1234.5 becomes
        // "1234.50" and -2.5 becomes "-2.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(s);
    }
}
