/*
 * Lists orders that are awaiting or past review, one page at a time, and opens the detail screen
 * of a tapped order. The skop extra picks the title, the radio labels and which date and status
 * fields each row shows. The radio group sets result to "1" (pending) or "2" (done). Every load
 * calls GetReviewOrderList with the keyword, the page number in loading, result, handler and skop;
 * the handler then ends the list's refresh or load-more, empties the list on page 1, and appends
 * the rows. arrayList is the same instance HomeAdapter reads, so the handler's changes appear
 * after notifyDataSetChanged.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.bean.Cake;
import com.lanbezo.bean.HttpBean;
import com.lanbezo.bean.ShiChi;
import com.lanbezo.widget.RefreshListView;
import com.lanbezo.widget.RefreshListViewListener;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import lanbezo.com.lanbezo.calendar.NoScrollListview;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditActivity extends LanbezoBaseActivity implements View.OnClickListener,RefreshListViewListener {

    private EditText et_grabble;
    private Button bt_grabble;
    private RefreshListView recyclerview;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView toolbar_menu_title;
    /**
     * Shared with HomeAdapter by reference; it holds ShiChi rows, is cleared for page 1 and is
     * appended to for later pages.
     */
    private ArrayList arrayList;
    private HomeAdapter adapter;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private RadioButton radioButton1;
    /**
     * Review state sent with each request and read by HomeAdapter when it binds the status column:
     * "1" leaves the column blank and "2" fills it.
     */
    private String result="1";
    /**
     * Page number, sent as a string; refresh, search, resume and a tab change set it to 1, and
     * onLoad increments it.
     */
    private int loading=1;
    /** The keyword of the search whose rows are shown; the next page asks for it too. */
    private String keyWord = "";
    private  int skop=1;//从 Intent 中取出的 skop 来区分审核类型

    private boolean isUpdateData=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audit);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        et_grabble = findViewById(R.id.et_grabble);
        bt_grabble = findViewById(R.id.bt_grabble);
        recyclerview = findViewById(R.id.recyclerview);
        radioGroup = findViewById(R.id.radioGroup);
        radioButton = findViewById(R.id.radioButton);
        radioButton1 = findViewById(R.id.radioButton1);
        // Defaults to 1 when the extra is absent; only the value 3 changes what the screen shows.
        skop=getIntent().getIntExtra("skop",1);
        toolbar_title.setText("总监审核");
        // For skop 3 the labels become 已处理/未处理, which the listener maps to the same "1"/"2" states
        // as 待审核/已审核.
        if(skop==3){
            toolbar_title.setText("订单审核");
            radioButton1.setText("已处理");
            radioButton.setText("未处理");
        }

        toolbar_menu_title.setText("");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // 不使用默认的 title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        arrayList =new ArrayList();
        adapter =new HomeAdapter(arrayList);
        recyclerview.setAdapter(adapter);
        bt_grabble.setOnClickListener(this);
        recyclerview.setOnRefreshListViewListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's text, not its id, decides the state, so a label outside the
                // four matched strings leaves result unchanged.
                RadioButton radioButton = group.findViewById(checkedId);
                String radioButtonText = radioButton.getText().toString();
                if (radioButtonText.equals("待审核") || radioButtonText.equals("未处理")) {
                    result = "1";
                } else if (radioButtonText.equals("已审核") || radioButtonText.equals("已处理")) {
                    result = "2";
                }
                // Switching tabs restarts at page 1 without a keyword.
                loading = 1;
                keyWord = "";
                GetReviewOrderList("", loading + "", result, handler, skop);
            }
        });
    }
    @Override
    public void onLoad() {
        // Asks for the next page with the last search's keyword; for example, after a search for
        // "A" and one scroll, page "2" is requested with keyword "A".
        loading++;
        GetReviewOrderList(keyWord,loading+"",result,handler,skop);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops any search and reloads page 1.
        loading=1;
        keyWord="";
        GetReviewOrderList("",loading+"",result,handler,skop);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_grabble:
                // Only this request and load-more carry the search text. Refresh always sends an
                // empty number.
                keyWord = et_grabble.getText().toString().trim();
                // Searching restarts paging, so the handler empties the list before it adds the
                // matches.
                loading=1;
                GetReviewOrderList(keyWord,loading+"",result,handler,skop);
                break;
        }
    }

    /**
     * 更新界面
     */
    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, so it issues the first load; returning from the detail
        // screen reloads page 1 and drops the search.
        loading=1;
        keyWord="";
        GetReviewOrderList("",loading+"",result,handler,skop);
    }

/**
 * 接收到消息的处理，这里来更新UI
 */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.obj carries the raw reply text that is parsed below.
            String response = (String) msg.obj;
            JSONObject obj = null;
            try {
                obj = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoadingDialog.dismissprogress();
            Log.i("=====================dd",  response+"");
            // Only replies tagged GETREVIEWQRDERLIST update the list. The progress dialog is dismissed for every
            // message.
            if (msg.what == MessageCode.GETREVIEWQRDERLIST) {
                // The current value of loading is checked when the reply arrives: above 1 it ends
                // a load-more and keeps the rows; at 1 it ends a refresh and empties the list, so
                // the page replaces the old rows.
                if(loading>1){
                    recyclerview.stopLoadMore();
                }else{
                    recyclerview.stopRefresh();
                    arrayList.clear();
                }
                if ("200".equals(obj.optString("Status"))) {
                    Gson gson =new Gson();
                    HttpBean httpBean = gson.fromJson(response, HttpBean.class);
                    // Only the search box is cleared; keyWord keeps the search, so load-more pages
                    // stay filtered.
                    et_grabble.setText("");
                    arrayList.addAll(httpBean.getShiChis());
                    // An empty page turns load-more off; for example, if page 3 returns no rows,
                    // paging stops until a page-1 load returns rows.
                    if(httpBean.getShiChis().size()>0){
                        recyclerview.setLoadMoreEnable(true);
                    }else{
                        recyclerview.setLoadMoreEnable(false);
                    }
                } else {
                    // On a non-200 status the reply's Msg is shown and paging stops; on page 1 the
                    // list was already cleared, so it shows empty.
                    Toast.makeText(AuditActivity.this, obj.optString("Msg"),
                            Toast.LENGTH_SHORT).show();
                    recyclerview.setLoadMoreEnable(false);
                }
                // Needed because the adapter reads arrayList directly and learns of clear and
                // addAll only through this call.
                adapter.notifyDataSetChanged();
            }
        };
    };

/**
 * recyclerview的 adapter
 */
    class HomeAdapter extends BaseAdapter{
        /**
         * Binds each ShiChi to one row; callers reach the rows through arrayList, because getItem
         * returns only the position.
         */
        private ArrayList arrayList;
        public HomeAdapter(ArrayList arrayList) {
            this.arrayList=arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView,ViewGroup parent) {
            MyViewHolder myViewHolder = null;
            View view = null;
            // A row is inflated and its views cached in a MyViewHolder tag only when no recycled
            // view is given; otherwise the tagged holder is reused.
            if (convertView==null) {
                myViewHolder=new MyViewHolder();
                view = LayoutInflater.from(AuditActivity.this).inflate(R.layout.audit_list_itme, parent, false);
                myViewHolder.tv_number = view.findViewById(R.id.tv_number);
                myViewHolder.tv_salesman = view.findViewById(R.id.tv_salesman);
                myViewHolder.tv_time = view.findViewById(R.id.tv_time);
                myViewHolder.tv_zhengtai = view.findViewById(R.id.tv_zhengtai);
                myViewHolder.recyclerview = view.findViewById(R.id.recyclerview);
                view.setTag(myViewHolder);
            }else{
                view = convertView;
                myViewHolder = (MyViewHolder) view.getTag();
            }
            final ShiChi shiChi = (ShiChi) arrayList.get(position);
            myViewHolder.tv_number.setText(shiChi.getOrderId());
            // Status column: blank for pending; for done it shows the progress, or the order
            // status when skop is 3.
            if(result.equals("1")){
                myViewHolder.tv_zhengtai.setText("");
            }else if(result.equals("2")){
                myViewHolder.tv_zhengtai.setText(shiChi.getProgress());
                if(skop==3){
                    myViewHolder.tv_zhengtai.setText(shiChi.getOrderStatus());
                }
            }
            myViewHolder.tv_salesman.setText(shiChi.getSalesman());
            // skop 3 rows show the order time; other rows show the delivery date and time joined
            // by three spaces.
            if(skop==3){
                myViewHolder.tv_time.setText(shiChi.getOrderTime()+"");
            }else{
                myViewHolder.tv_time.setText(shiChi.getDeliveryDate() + "   " + shiChi.getDeliveryTime());
            }
            //单品recyclerview
            myViewHolder.recyclerview.setAdapter(new HomeCakeAdapter((ArrayList) (shiChi.getTasteProductList())));
            // The nested list is made inert so that taps reach the row's own click listener.
            myViewHolder.recyclerview.setFocusable(false);
            myViewHolder.recyclerview.setClickable(false);
            myViewHolder.recyclerview.setPressed(false);
            myViewHolder.recyclerview.setEnabled(false);
            //点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on every bind, so a recycled row opens the ShiChi
                    // it now shows, passed under "shi" together with the current skop.
                    Intent intent =new Intent(AuditActivity.this,Particulars.class);
                    intent.putExtra("shi",shiChi);
                    intent.putExtra("skop",skop);
                    startActivity(intent);

                }
            });
            return view;
        }
    }
    //显示控件
  class MyViewHolder{
        /**
         * Shared by both adapters; HomeCakeAdapter uses only tv_zhengtai.
         */
        TextView tv_number;
        TextView tv_salesman;
        TextView tv_time;
        TextView tv_zhengtai;
        NoScrollListview recyclerview;
        }

    //单品adapter
    class HomeCakeAdapter extends BaseAdapter{
        /**
         * Holds the Cake items of one order, and each item is shown as one text line.
         */
        private ArrayList ayList;
        public HomeCakeAdapter(ArrayList ayList) {
            this.ayList=ayList;
        }

        @Override
        public int getCount() {
            return ayList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView,ViewGroup parent) {
            MyViewHolder myViewHolder = null;
            View view = null;
            if (convertView==null) {
                myViewHolder=new MyViewHolder();
                view = LayoutInflater.from(AuditActivity.this).inflate(R.layout.text, parent, false);
                myViewHolder.tv_zhengtai = view.findViewById(R.id.tv_text);
                view.setTag(myViewHolder);
            }else{
                view = convertView;
                myViewHolder = (MyViewHolder) view.getTag();
            }
            Cake cake = (Cake) ayList.get(position);
            // Builds "name  sizexnum"; for example, a cake named "X" with size 8 and number 2
            // shows "X  8x2".
            myViewHolder.tv_zhengtai.setText(cake.getName()+"  "+cake.getSize()+"x"+cake.getNum());

            return view;
        }
    }
    /**
     * 返回键监听
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
