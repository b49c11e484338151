/*
 * Shows a paged, searchable list of invoice records and opens the detail screen for a tapped row.
 * The screen is scoped by one intent number: ReceivableApplyNo when SkopNo is 1, otherwise
 * ApplyNo. The search box appears only when neither number is set. onResume, onRefresh, the search
 * button and onLoad all call GetInvoiceRecords with the shared page counter loading and the
 * keyword, passing handler. handleMessage then replaces the rows for page 1 or appends them for
 * later pages. HomeAdapter draws the same arrayList instance that handleMessage fills.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.bean.Address;
import com.lanbezo.bean.InvoiceRecords;
import com.lanbezo.widget.RefreshListView;
import com.lanbezo.widget.RefreshListViewListener;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceListActivity extends LanbezoBaseActivity implements View.OnClickListener,RefreshListViewListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView toolbar_menu_title;
    private EditText et_grabble;
    private Button bt_grabble;
    private RefreshListView recyclerview;
    /**
     * Raw list of InvoiceRecords. This exact instance is handed to HomeAdapter, so clearing or
     * adding here changes what the adapter shows once notifyDataSetChanged runs.
     */
    private ArrayList arrayList;
    /**
     * Page number, sent as a string such as "1". handleMessage reads it to decide between
     * replacing the rows (1) and appending them (above 1), so it must be set before each request
     * is made.
     */
    private int loading=1;
    /** The keyword of the search whose rows are shown; the next page asks for it too. */
    private String keyWord = "";
    private HomeAdapter adapter;
    /**
     * After onCreate, one of these two holds the intent value and the other is the empty string.
     */
    private String   ReceivableApplyNo;
    private String   ApplyNo;
    private Address address;
    /**
     * Only the value 1 selects ReceivableApplyNo. Any other value, including the default 0 when
     * the extra is missing, selects ApplyNo.
     */
    private int SkopNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);
        SkopNo=getIntent().getIntExtra("SkopNo",0);
        if(SkopNo==1){
            ApplyNo="";
            ReceivableApplyNo=getIntent().getStringExtra("ReceivableApplyNo");
        }else {
            ApplyNo=getIntent().getStringExtra("ApplyNo");
            ReceivableApplyNo="";
        }

        toolbar= findViewById(R.id.toolbar);
        toolbar_title=findViewById(R.id.toolbar_title);
        toolbar_menu_title=findViewById(R.id.toolbar_menu_title);
        et_grabble=findViewById(R.id.et_grabble);
        bt_grabble=findViewById(R.id.bt_grabble);
        recyclerview=findViewById(R.id.recyclerview);
        et_grabble.setHint("请输入抬头或订单号");
        toolbar_title.setText("发票列表");
        toolbar_menu_title.setText("");
        // Search is offered only when the list is not tied to one application number.
        if (ApplyNo.equals("")&&ReceivableApplyNo.equals("")){
            et_grabble.setVisibility(View.VISIBLE);
            bt_grabble.setVisibility(View.VISIBLE);

        }else{
            et_grabble.setVisibility(View.GONE);
            bt_grabble.setVisibility(View.GONE);
        }
        arrayList=new ArrayList();
        adapter=new HomeAdapter( arrayList );
        recyclerview.setAdapter(adapter);
        recyclerview.setOnRefreshListViewListener(this);
        bt_grabble.setOnClickListener(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.bt_grabble:
               // A new search restarts at page 1 and stores the keyword, so that onLoad asks for
               // later pages of the same search.
               loading=1;
               keyWord=et_grabble.getText().toString().trim();
               GetInvoiceRecords(ReceivableApplyNo,ApplyNo,keyWord,loading+"",handler);
               break;
       }
    }

    @Override
    public void onLoad() {
        // Incremented before the request, so the reply sees loading > 1 and appends. For example,
        // after page 1 and two load-more gestures, "3" is sent.
        loading=loading+1;
        GetInvoiceRecords(ReceivableApplyNo,ApplyNo,keyWord,loading+"",handler);
    }

    @Override
    public void onRefresh() {
        loading=1;
        // Pull-to-refresh drops the keyword, so the pages loaded later are unfiltered again.
        keyWord="";
        GetInvoiceRecords(ReceivableApplyNo,ApplyNo,"",loading+"",handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads page 1 without a filter, which discards any rows and
        // search shown before.
        loading=1;
        keyWord="";
        GetInvoiceRecords(ReceivableApplyNo,ApplyNo,"",loading+"",handler);
    }

    /**
     * Created on the main thread, so handleMessage can touch views. The progress dialog is
     * dismissed for every message, but only what == GETINVOICERECORD updates the list.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String  str=(String)msg.obj;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LoadingDialog.dismissprogress();
            Log.i("=====================dd",str+"");
            if (msg.what==MessageCode.GETINVOICERECORD){
                // The row count is captured before any rows are added. For example, with 20 rows
                // shown and 10 more arriving, position is 20, and setSelection(20) scrolls to the
                // first new row.
                int position=arrayList.size();
               // The indicator that is stopped matches the kind of request made. For page 1, the
               // old rows are cleared so that the reply replaces them.
               if(loading>1){
                   recyclerview.stopLoadMore();
               }else{
                   recyclerview.stopRefresh();
                   arrayList.clear();
               }
                if("200".equals(jsonObject.optString("Status"))){
                    Gson gson=new Gson();
                    // An empty or "[]" Data means there are no more rows, so load-more is turned
                    // off and onLoad is not triggered for a further page.
                    if(jsonObject.optString("Data")!=null&&!jsonObject.optString("Data").equals("")
                            &&!jsonObject.optString("Data").equals("[]")) {
                        // The whole response string is parsed into InvoiceRecords, and
                        // getInvoiceRecord supplies the rows. The search box is emptied once
                        // results arrive.
                        InvoiceRecords invoiceRecords = gson.fromJson(str, InvoiceRecords.class);
                        et_grabble.setText("");
                        arrayList.addAll(invoiceRecords.getInvoiceRecord());
                        recyclerview.setLoadMoreEnable(true);
                    }else{
                        recyclerview.setLoadMoreEnable(false);
                    }
                }else {
                    // Any status other than "200" also stops paging and shows the server's Msg
                    // text.
                    recyclerview.setLoadMoreEnable(false);
                    Toast.makeText(InvoiceListActivity.this,jsonObject.optString("Msg"),Toast.LENGTH_SHORT).show();
                }
                recyclerview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if(loading>1){
                    recyclerview.setSelection(position);
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home ) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Binds each InvoiceRecords in the shared list to an invoice_list row.
     */
    class HomeAdapter extends BaseAdapter {

        private ArrayList arrayList;

        public HomeAdapter( ArrayList arrayList ) {
            super();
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
            // Follows the view-holder pattern. Views are looked up once per inflated row, stored
            // in its tag, and reused when convertView is recycled.
            MyViewHolder mHolder =null;
            if (convertView == null) {
                mHolder=new MyViewHolder();
                convertView = LayoutInflater.from( InvoiceListActivity.this ).inflate( R.layout.invoice_list, parent, false );
                mHolder.tv_bianhao=convertView.findViewById(R.id.tv_bianhao);
                mHolder.tv_zhuangtai=convertView.findViewById(R.id.tv_zhuangtai);
                mHolder.tv_liexing=convertView.findViewById(R.id.tv_liexing);
                mHolder.tv_jine=convertView.findViewById(R.id.tv_jine);
                mHolder.tv_gongs=convertView.findViewById(R.id.tv_gongs);
                mHolder.tv_shuihao=convertView.findViewById(R.id.tv_shuihao);
                convertView.setTag(mHolder);
            } else
                mHolder = (MyViewHolder) convertView.getTag();
            final InvoiceRecords invoiceRecords=(InvoiceRecords) arrayList.get(position);
            mHolder.tv_bianhao.setText(invoiceRecords.getSerialNumber());
            mHolder.tv_zhuangtai.setText(invoiceRecords.getStatusText());
            mHolder.tv_liexing.setText(invoiceRecords.getTypesName());
            mHolder.tv_jine.setText(invoiceRecords.getMoneys());
            mHolder.tv_gongs.setText("抬头："+invoiceRecords.getCompanyName());
            // Both branches set the text and visibility, because a recycled row may still show the
            // tax number of the record it displayed before.
            if (invoiceRecords.getPeoPleId()!=null&&!invoiceRecords.getPeoPleId().equals("")){
                mHolder.tv_shuihao.setVisibility(View.VISIBLE);
                mHolder.tv_shuihao.setText("税号："+invoiceRecords.getPeoPleId());
            }else{
                mHolder.tv_shuihao.setText("");
                mHolder.tv_shuihao.setVisibility(View.GONE);
            }
            // The listener is set again on every bind because convertView is reused. The final
            // invoiceRecords captured here makes a tap open the record currently shown in this
            // row.
            convertView.setOnClickListener(
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Intent  intent=new Intent( InvoiceListActivity.this,InvoiceParticularsActivity.class );
                            // The record travels as an intent extra, so InvoiceRecords must be
                            // Serializable or Parcelable. InvoiceParticularsActivity reads it back
                            // under the same key.
                            intent.putExtra("invoiceRecords",invoiceRecords);
                            startActivity( intent );
                        }
                    });
            return convertView;
        }
    }

    class MyViewHolder{
        TextView tv_bianhao;
        TextView tv_zhuangtai;
        TextView tv_jine;
        TextView tv_liexing;
        TextView tv_shuihao;
        TextView tv_gongs;
    }

}
