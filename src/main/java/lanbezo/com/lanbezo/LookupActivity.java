/*
 * Shows a paged, searchable list of invoice titles and lets the user pick one. onCreate reads the
 * application numbers from the launching intent and asks for page 1. The search button,
 * pull-to-refresh and load-more callbacks all call GetInvoiceTitles with the shared loading page
 * counter and keyword. Every reply arrives in handler, which parses the JSON, fills the shared
 * arrayList and tells the adapter. Tapping a row either returns the chosen Address to the caller
 * or opens InvoicingActivity with it, depending on the skop extra.
 */
package lanbezo.com.lanbezo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.bean.Address;
import com.lanbezo.widget.RefreshListView;
import com.lanbezo.widget.RefreshListViewListener;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LookupActivity extends LanbezoBaseActivity implements View.OnClickListener, RefreshListViewListener {
    private RefreshListView recyclerview;
    private Toolbar toolbar;
    private TextView toolbar_title,toolbar_menu_title;
    private HomeAdapter adapter;
    /**
     * Rows shown by the list; the adapter holds this same instance, so the handler's clear and
     * addAll are what the adapter displays after notifyDataSetChanged.
     */
    private ArrayList arrayList;
    /**
     * Page number sent as text with each request; it starts at 1, is reset to 1 by a search or
     * refresh and grows by one per load-more, and handler reads it to decide whether a reply
     * replaces or extends the list.
     */
    private int loading = 1;
    /** The keyword of the search whose rows are shown; the next page asks for it too. */
    private String keyWord = "";
    private EditText et_grabble;
    private Button bt_grabble;
    /**
     * Only one of these two is taken from the intent and the other stays empty (see onCreate);
     * both are passed on every request and to InvoicingActivity.
     */
    private String ApplyNo = "",ReceivableApplyNo = "";
    private Address address;
   /**
    * Chooses what a row tap does: 1 returns the picked Address to the caller, any other value (0
    * when the extra is missing) opens InvoicingActivity.
    */
   private int skop;
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);

        // With SkopNo 1 the request is keyed by ReceivableApplyNo and ApplyNo is blanked; any
        // other value, including a missing extra (0), uses ApplyNo instead, and getStringExtra
        // gives null if that key is absent.
        int SkopNo = getIntent().getIntExtra("SkopNo",0 );

       if (SkopNo==1){
           ApplyNo = "";
           ReceivableApplyNo = getIntent().getStringExtra("ReceivableApplyNo");
       }else{
           ApplyNo = getIntent().getStringExtra("ApplyNo");
           ReceivableApplyNo = "";
       }
         skop = getIntent().getIntExtra("skop", 0);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        et_grabble = findViewById(R.id.et_grabble);
        bt_grabble = findViewById(R.id.bt_grabble);
        recyclerview = findViewById(R.id.recyclerview);
        et_grabble.setHint("请输入抬头");
        toolbar_title.setText("抬头列表");
        toolbar_menu_title.setText("");
        arrayList = new ArrayList();

         // The adapter must share arrayList so the handler's changes reach the list view.
         adapter = new HomeAdapter(arrayList);
        recyclerview.setAdapter(adapter);
        recyclerview.setOnRefreshListViewListener(this);
        bt_grabble.setOnClickListener(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The reply is handled in handler, which acts only on messages with what GETINVOICETITLES.
        GetInvoiceTitles("", ApplyNo, ReceivableApplyNo, loading + "", "",handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_grabble:
                // A new search starts again at page 1 and stores the trimmed text so that onLoad
                // keeps asking for the same keyword.
                loading = 1;
                keyWord = et_grabble.getText().toString().trim();
                GetInvoiceTitles("", ApplyNo, ReceivableApplyNo, loading + "", keyWord,handler);
                break;

        }
    }

    @Override
    public void onLoad() {
        // The next page is requested with the keyword of the rows shown; a refresh sends none.
        loading++;
        GetInvoiceTitles("", ApplyNo, ReceivableApplyNo, loading + "", keyWord,handler);
    }

    @Override
    public void onRefresh() {
        // Refresh drops the search keyword as well, so later pages are unfiltered too.
        loading = 1;
        keyWord = "";
        GetInvoiceTitles("", ApplyNo, ReceivableApplyNo, loading + "", "",handler);
    }

    /**
     * Created in a field initializer, so the handler is bound to the looper of the thread
     * constructing the activity, normally the main thread, and its list and view changes run
     * there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is expected to hold the raw reply text; a parse error is only printed.
            String str = (String) msg.obj;
            JSONObject json = null;
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The loading dialog is dismissed for every message, before the what check.
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", "" + str);
            if (msg.what == MessageCode.GETINVOICETITLES) {

                // Page 1 (first load, search or refresh) replaces the rows, so the list is cleared
                // here; a later page only ends the load-more spinner and appends. Example: after
                // onLoad moved loading from 1 to 2, this reply is added below the rows already
                // shown.
                if (loading > 1) {
                    recyclerview.stopLoadMore();
                } else {
                    recyclerview.stopRefresh();
                    arrayList.clear();
                }
                Address address = new Address();
                if ("200".equals(json.optString("Status"))) {
                    Gson gson = new Gson();
                    // optString returns "" for a missing key, so a missing, empty or "[]" Data all
                    // count as no more rows and switch load-more off; only non-empty Data enables
                    // it.
                    if (json.optString("Data") != null && !json.optString("Data").equals("") && !json.optString("Data").equals("[]")) {
                        // The whole reply, not just Data, is mapped onto Address, whose
                        // getAddressList holds the rows.
                        address = gson.fromJson(str, Address.class);

                        // The search box is emptied on each page of results, while keyWord keeps
                        // the search so further pages stay filtered.
                        et_grabble.setText("");
                        arrayList.addAll(address.getAddressList());
                        recyclerview.setLoadMoreEnable(true);
                    } else {
                        recyclerview.setLoadMoreEnable(false);
                    }
                } else {
                    // A status other than "200" stops further loading and shows the reply's Msg as
                    // a toast; for page 1 the list was already cleared above.
                    recyclerview.setLoadMoreEnable(false);
                    Toast.makeText(LookupActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                }
                // Runs for every reply, with or without rows, so an emptied list is redrawn too.
                recyclerview.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                if (loading > 1) {
                    // After a load-more the list moves to the position equal to the new row count,
                    // toward the newly appended rows.
                    recyclerview.setSelection(arrayList.size());
                }
            }
        }
    };

    //菜单选项
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; other items
        // go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Holds the views of one inflated row so getView looks them up once and reuses them through
     * the view tag.
     */
    class MyViewHolder {
        LinearLayout li_bianhao, li_xinxi, li_fapiao;
        TextView tv_bianhao, tv_liexing, tv_zhuangtai, tv_cause;
        TextView tv_ming, tv_contacts, tv_telephone, tv_dizhi;
        TextView tv_gongsi, tv_taxcode, tv_openingbank, tv_accountnumber, tv_dianhua, tv_aress;

    }

    /**
     * Adapter over the shared arrayList; its items are Address objects, while getItem and
     * getItemId both just return the position.
     */
    class HomeAdapter extends BaseAdapter {
        private ArrayList arrayList;

        public HomeAdapter( ArrayList arrayList) {
            this.arrayList = arrayList;

        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            final MyViewHolder myViewHolder;
            // A recycled row keeps its holder in the tag, so only a fresh inflation does the
            // findViewById calls.
            if (convertView == null) {
                myViewHolder = new MyViewHolder();

                view = LayoutInflater.from(LookupActivity.this).inflate(R.layout.company_list_time, parent, false);
                myViewHolder.li_bianhao = view.findViewById(R.id.li_bianhao);
                myViewHolder.tv_bianhao = view.findViewById(R.id.tv_bianhao);
                myViewHolder.tv_liexing = view.findViewById(R.id.tv_liexing);
                myViewHolder.tv_zhuangtai = view.findViewById(R.id.tv_zhuangtai);
                myViewHolder.tv_cause = view.findViewById(R.id.tv_cause);
                myViewHolder.li_xinxi = view.findViewById(R.id.li_xinxi);
                myViewHolder.tv_ming = view.findViewById(R.id.tv_ming);
                myViewHolder.tv_contacts = view.findViewById(R.id.tv_contacts);
                myViewHolder.tv_telephone = view.findViewById(R.id.tv_telephone);
                myViewHolder.tv_dizhi = view.findViewById(R.id.tv_dizhi);
                myViewHolder.li_fapiao = view.findViewById(R.id.li_fapiao);
                myViewHolder.tv_gongsi = view.findViewById(R.id.tv_gongsi);
                myViewHolder.tv_taxcode = view.findViewById(R.id.tv_taxcode);
                myViewHolder.tv_openingbank = view.findViewById(R.id.tv_openingbank);
                myViewHolder.tv_accountnumber = view.findViewById(R.id.tv_accountnumber);
                myViewHolder.tv_dianhua = view.findViewById(R.id.tv_dianhua);
                myViewHolder.tv_aress = view.findViewById(R.id.tv_aress);
                view.setTag(myViewHolder);
            } else {
                view = convertView;
                myViewHolder = (MyViewHolder) view.getTag();
            }
            // Rows are Address objects added by the handler; any other type in the list would fail
            // this cast.
            final Address address = (Address) arrayList.get(position);
            // The row layout holds several sections; only the invoice-title block is shown here.
            myViewHolder.li_fapiao.setVisibility(View.VISIBLE);
            myViewHolder.li_xinxi.setVisibility(View.GONE);
            myViewHolder.tv_gongsi.setText("抬头：" + address.getTitle());
            // Each optional field is hidden when null or empty and made visible otherwise, because
            // a recycled row may still carry the visibility set for an earlier address.
            if (address.getTaxId() != null && !address.getTaxId().equals("")){
                myViewHolder.tv_taxcode.setVisibility(View.VISIBLE);
                myViewHolder.tv_taxcode.setText("税号：" + address.getTaxId());
            }else {
                myViewHolder.tv_taxcode.setVisibility(View.GONE);
            }
            if (address.getBankDeposit() != null && !address.getBankDeposit().equals("")){
                myViewHolder.tv_openingbank.setVisibility(View.VISIBLE);
                myViewHolder.tv_openingbank.setText("开户行：" + address.getBankDeposit());
            }else {
                myViewHolder.tv_openingbank.setVisibility(View.GONE);
            }
            if (address.getPhone() != null && !address.getPhone().equals("")){
                myViewHolder.tv_dianhua.setVisibility(View.VISIBLE);
                myViewHolder.tv_dianhua.setText("电话：" + address.getPhone());
            }else {
                myViewHolder.tv_dianhua.setVisibility(View.GONE);
            }
            if (address.getAddress() != null && !address.getAddress().equals("")){
                myViewHolder.tv_aress.setVisibility(View.VISIBLE);
                myViewHolder.tv_aress.setText("地址：" + address.getAddress());
            }else {
                myViewHolder.tv_aress.setVisibility(View.GONE);
            }

            if (address.getAccountNumber() != null && !address.getAccountNumber().equals("")){
                myViewHolder.tv_accountnumber.setVisibility(View.VISIBLE);
                myViewHolder.tv_accountnumber.setText("账号：" + address.getAccountNumber());
            }else {
                myViewHolder.tv_accountnumber.setVisibility(View.GONE);
            }

            // The listener is set anew on each bind so it captures this position's address, not
            // that of the row the view was recycled from.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With skop 1 the address goes back with result code 1, so the caller must
                    // have started this activity for a result to receive it; Address has to be
                    // storable as an intent extra.
                    if(skop ==1){
                        Intent intent = new Intent();
                        intent.putExtra("address",address);
                        setResult(1,intent);
                        finish();
                    }else {
                        // Otherwise the title goes to InvoicingActivity together with both
                        // application numbers, and this screen is finished so back does not return
                        // to it.
                        Intent intent = new Intent(LookupActivity.this, InvoicingActivity.class);
                        intent.putExtra("ApplyNo", ApplyNo);
                        intent.putExtra("address", address);
                        intent.putExtra("ReceivableApplyNo", ReceivableApplyNo);
                        startActivity(intent);
                        finish();
                    }
                }
            });

            return view;
        }
    }
}
