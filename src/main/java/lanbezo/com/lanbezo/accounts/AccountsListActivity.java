/*
 * Lists receivables page by page for the selected tab (status "1" or "2"), the overdue filter and
 * the search keyword, all held in fields that each GetList call reads. Tab changes,
 * pull-to-refresh, onResume, the search button and the filter popup all restart at page 1, while
 * onLoad only advances loading. Every reply reaches handler with what 51. On page 1 the handler
 * clears arrayList, on later pages it appends, and then it redraws the shared list through
 * HomeAdapter. Tapping a row opens AccountDetailsActivity with that row's number.
 */
package lanbezo.com.lanbezo.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.UtilTool;
import com.lanbezo.bean.Receivable;
import com.lanbezo.widget.RefreshListView;
import com.lanbezo.widget.RefreshListViewListener;
import com.google.gson.Gson;

import lanbezo.com.lanbezo.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 应收账款列表
 *
 * */
public class AccountsListActivity extends LanbezoBaseActivity implements View.OnClickListener, RefreshListViewListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView toolbar_menu_title;
    private TabLayout mTabLayout;
    private RefreshListView  recyclerview;
    private EditText et_grabble;
    private Button bt_grabble;
    private TextView tv_quanbu;
    private HomeAdapter adapter;
    /**
     * The same object is handed to HomeAdapter, so handler's clear and addAll change what the
     * adapter shows and only a notify is needed.
     */
    private ArrayList arrayList;
    private String status="1";//1:未回款，2:已回款，类型 string
    /**
     * Current page number, sent as a string. Handler treats loading greater than 1 as "append" and
     * 1 as "replace".
     */
    private int loading=1;//默认是1
    /** The keyword of the search whose rows are shown; the next page asks for it too. */
    private String keyWord = "";
    private String isOverdue="";//0:未逾期，1:逾期,空为全部, 类型 String
    /**
     * Built on the first tv_quanbu click and reused after that, so the radio choice made earlier
     * stays checked.
     */
    PopupWindow popupWindow;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountslist);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        et_grabble = findViewById(R.id.et_grabble);
        bt_grabble = findViewById(R.id.bt_grabble);
        tv_quanbu = findViewById(R.id.tv_quanbu);
        mTabLayout = findViewById(R.id.tabs);
        recyclerview = findViewById(R.id.recyclerview);

        toolbar_title.setText("应收账款列表");
        toolbar_menu_title.setText("");

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        et_grabble.setHint("搜索公司名称，催款单编号");
        // This first tab is added selected before the listener is attached, so no load starts
        // here; the first load comes from onResume.
        mTabLayout.addTab(mTabLayout.newTab().setText("未回款"), true);
        mTabLayout.addTab(mTabLayout.newTab().setText("已回款"));



        bt_grabble.setOnClickListener(this);
        tv_quanbu.setOnClickListener(this);
        arrayList = new ArrayList();
        adapter = new HomeAdapter(arrayList);
        recyclerview.setAdapter(adapter);
        recyclerview.setOnRefreshListViewListener(this);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 gives status "1" and position 1 gives status "2".
                status=""+(tab.getPosition()+1);

                loading=1;
                // Cleared so that later onLoad pages for the new tab do not carry an old search
                // term.
                keyWord="";
                GetList(status,isOverdue,"",""+loading,handler,51, UtilTool.GETLIST);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_grabble:
                // A new search starts again from page 1, so the matches replace the rows shown.
                loading=1;
                // Trimmed box text; an empty box searches with "".
                keyWord=et_grabble.getText().toString().trim();
                GetList(status,isOverdue,keyWord,""+loading,handler,51, UtilTool.GETLIST);
                break;

            case R.id.tv_quanbu:
                // The first click builds the popup, and later clicks show the same instance again.
                if(popupWindow==null){
                    showPopupWindow(et_grabble);
                }else{
                    popupWindow.showAsDropDown(et_grabble);
                }

                break;
        }
    }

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
            if (msg.what == 51) {
                // Row count before this reply. For a later page it is the index of the first new
                // row; for example, with 20 rows shown and page 2 adding 20, setSelection(20)
                // brings the first new row into view.
                int size = arrayList.size();
                // Page 1 replaces the list, so the old rows are dropped before parsing; later
                // pages only stop the load-more footer.
                if (loading>1) {
                    recyclerview.stopLoadMore();
                }else{
                    recyclerview.stopRefresh();
                    arrayList.clear();
                }

                Receivable receivable=new Receivable();
                if ("200".equals(jsonObject.optString("Status"))) {
                    Gson gson = new Gson();
                    // Data counts as empty when optString gives "", "null" or "[]". Load-more is
                    // then turned off, so onLoad is not asked for further pages.
                    if(jsonObject.optString("Data")!=null&&!jsonObject.optString("Data").equals("null")&&!jsonObject.optString("Data").equals("")&&!jsonObject.optString("Data").equals("[]")){
                        // The whole reply, not only Data, is parsed into a Receivable whose
                        // getData holds the rows; getView later casts each row back to Receivable.
                        receivable = gson.fromJson(str, Receivable.class);

                        // Only the box is cleared; keyWord still holds the term, so onLoad keeps
                        // searching for it.
                        et_grabble.setText("");
                        arrayList.addAll(receivable.getData());
                        recyclerview.setLoadMoreEnable(true);
                    }else{
                        recyclerview.setLoadMoreEnable(false);
                    }

                } else {
                    recyclerview.setLoadMoreEnable(false);
                    Toast.makeText(AccountsListActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                }
                recyclerview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The adapter is set again and notified just above, then a later page is scrolled
                // to its first new row.
                if (loading>1) {
                    recyclerview.setSelection(size);
                }
            }
        }
    };
    @Override
    public void onLoad() {
        // Moves to the next page. Tab, overdue filter and search text stay as they are.
        loading++;
        GetList(status,isOverdue,keyWord,""+loading,handler,51, UtilTool.GETLIST);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops the keyword and reloads page 1 with the current tab and overdue
        // filter.
        loading=1;
        keyWord="";
        GetList(status,isOverdue,"",""+loading,handler,51, UtilTool.GETLIST);

    }




    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on each return, for example from the detail screen, and reloads
        // page 1 without a keyword.
        loading=1;
        keyWord="";
        GetList(status,isOverdue,"",""+loading,handler,51, UtilTool.GETLIST);

    }


    /**
     * Draws rows from the list passed in, which is the activity's arrayList. getItem and getItemId
     * both return the position rather than the row.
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
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through its MyViewHolder tag. Each optional field falls back to ""
         * when missing, so a reused row shows no text left from the row it held before.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(AccountsListActivity.this)
                        .inflate(R.layout.accounts_list_item, parent, false);

                holder.tv_bianhao = convertView.findViewById(R.id.tv_bianhao);
                holder.tv_shijian = convertView.findViewById(R.id.tv_shijian);
                holder.iv_yuqi = convertView.findViewById(R.id.iv_yuqi);

                holder.tv_zhuangtai = convertView.findViewById(R.id.tv_zhuangtai);
                holder.tv_gongsi = convertView.findViewById(R.id.tv_gongsi);
                holder.tv_lianxiren = convertView.findViewById(R.id.tv_lianxiren);
                holder.tv_dianhua = convertView.findViewById(R.id.tv_dianhua);
                holder.tv_dizhi = convertView.findViewById(R.id.tv_dizhi);
                holder.tv_receivable = convertView.findViewById(R.id.tv_receivable);
                holder.tv_paidback = convertView.findViewById(R.id.tv_paidback);
                holder.tv_need = convertView.findViewById(R.id.tv_need);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }


            final Receivable receivable = (Receivable) arrayList.get(position);
            holder.tv_bianhao.setText(receivable.getReceivableApplyNo());//编号
            holder.tv_shijian.setText(receivable.getRepaymentDate());
            // The overdue badge shows for any IsOverdue other than null, "", "null" or "0", for
            // example "1".
            if(receivable.getIsOverdue()!=null&&!receivable.getIsOverdue().equals("")&&!receivable.getIsOverdue().equals("null")&&!receivable.getIsOverdue().equals("0")){
                holder.iv_yuqi.setVisibility(View.VISIBLE);
            }else{
                holder.iv_yuqi.setVisibility(View.GONE);
            }

            holder.tv_zhuangtai.setText(receivable.getStatusText());

            holder.tv_gongsi.setText(receivable.getCompanyName());

            if(receivable.getCompanyContact()!=null){
                holder.tv_lianxiren.setText("联系人：" + receivable.getCompanyContact());
            }else{
                holder.tv_lianxiren.setText("");
            }

            // The mobile number is preferred and the landline is the fallback; the line is blank
            // only when both are null.
            if(receivable.getCompanyNumber()!=null||receivable.getCompanyLandline()!=null){
                if(receivable.getCompanyNumber()!=null&&!receivable.getCompanyNumber().equals("")&&!receivable.getCompanyNumber().equals("null")){
                    holder.tv_dianhua.setText("电话：" + receivable.getCompanyNumber());
                }else{
                    holder.tv_dianhua.setText("电话：" + receivable.getCompanyLandline());
                }
            }else{
                holder.tv_dianhua.setText("");
            }

            if(receivable.getCompanyAddress()!=null){
                holder.tv_dizhi.setText("地址：" + receivable.getCompanyAddress());
            }else{
                holder.tv_dizhi.setText("");
            }

            if(receivable.getAmountRreceivable()!=null){
                holder.tv_receivable.setText(receivable.getAmountRreceivable());
            }else{
                holder.tv_receivable.setText("");
            }

            if(receivable.getRecoveryAmount()!=null){
                holder.tv_paidback.setText(receivable.getRecoveryAmount());
            }else{
                holder.tv_paidback.setText("");
            }

            if(receivable.getNeedAmount()!=null){
                holder.tv_need.setText(""+receivable.getNeedAmount());
            }else{
                holder.tv_need.setText("");
            }

            // A new listener is attached on every bind and captures this row's Receivable, so a
            // reused view opens the row it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AccountsListActivity.this, AccountDetailsActivity.class);
                    intent.putExtra("ApplyNo", receivable.getReceivableApplyNo());
                    startActivity(intent);
                }
            });


            return convertView;
        }
    }

    /**
     * Holds one row's views, found once at inflation and stored as that row view's tag.
     */
    class MyViewHolder {
        TextView tv_bianhao;
        TextView tv_shijian;
        ImageView iv_yuqi;
        TextView tv_zhuangtai;
        TextView tv_gongsi;
        TextView tv_lianxiren;
        TextView tv_dianhua;
        TextView tv_dizhi;
        TextView tv_receivable;
        TextView tv_paidback;
        TextView tv_need;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            //点击返回图标事件
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /*****************************弹窗****************/
    public void showPopupWindow(View view) {
// 一个自定义的布局，作为显示的内容
        final int POPUPW = ViewGroup.LayoutParams.MATCH_PARENT;
        final int POPUPH = ViewGroup.LayoutParams.WRAP_CONTENT;
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow, null);
        RadioGroup rg_nav_content=contentView.findViewById(R.id.radioGroup);
        LinearLayout li_popup=contentView.findViewById(R.id.li_popup);
        // Full width and content height; passing true makes the popup focusable, so it takes key
        // input such as back.
        popupWindow = new PopupWindow(contentView, POPUPW, POPUPH, true);

        popupWindow.setTouchable(true);
        /* 关闭弹窗按钮 */
        li_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping li_popup closes the popup without changing the filter or reloading.
                popupWindow.dismiss();

            }
        });

        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton=group.findViewById(checkedId);
                // Index of the checked button among the group's children: 0 means all (isOverdue
                // ""), 1 means overdue ("1") and 2 means not overdue ("0"). Any other index leaves
                // isOverdue as it was but still reloads.
                int index=group.indexOfChild(radioButton);
                if (index==0){
                    isOverdue="";
                    tv_quanbu.setText("全部");

                }else if(index==1){
                    tv_quanbu.setText("逾期");
                    isOverdue="1";
                }else if(index==2){
                    isOverdue="0";
                    tv_quanbu.setText("未逾期");
                }

                // A filter change restarts at page 1 without a keyword, keeps the current tab, and
                // then closes the popup.
                loading=1;
                keyWord="";
                GetList(status,isOverdue,"",""+loading,handler,51, UtilTool.GETLIST);
                popupWindow.dismiss();

            }
        });

// 显示PopupWindow
        popupWindow.showAsDropDown(view);
    }
}
