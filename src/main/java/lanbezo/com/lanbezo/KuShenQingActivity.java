/*
 * Lists application records in four tabs, fetched page by page through the inherited
 * GetSaasApplications call, whose JSON string reply arrives on the handler under MessageCode.SAAS.
 * Tab selection, the search button, the im_yanjing toggle, pull-to-refresh, load-more and onResume
 * each set the shared tabIndex, keyWord, loading and yanjing fields and then issue the same
 * request. The handler replaces the rows for page 1 or appends them for later pages, then rebinds
 * HomeAdapter. HomeAdapter reads tabIndex at bind time to choose each row's layout, and again at
 * click time to choose which detail screen to open.
 */
package lanbezo.com.lanbezo;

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
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.UtilTool;
import com.lanbezo.bean.ApplyDetails;
import com.lanbezo.bean.Saas;
import com.lanbezo.widget.RefreshListView;
import com.lanbezo.widget.RefreshListViewListener;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import lanbezo.com.lanbezo.calendar.NoScrollListview;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KuShenQingActivity extends LanbezoBaseActivity implements View.OnClickListener, RefreshListViewListener {


    private Toolbar toolbar;
    private TextView toolbar_title;
    private TabLayout mTabLayout;
    private EditText et_grabble;
    private RefreshListView recyclerview;
    private Button bt_grabble;
    private HomeAdapter adapter;
    private ArrayList<Saas> arrayList;
    private ImageView im_yanjing;

    /**
     * Page number of the next request, starting at 1; it is sent as a string via loading + "", and
     * the handler checks whether it is above 1 to decide between replacing and appending rows.
     */
    private int loading = 1;
    /**
     * Position of the selected tab as a string, "0" to "3"; it is sent with each request and
     * compared in getView and in the row click listener.
     */
    private String tabIndex ="0";
    private String keyWord="";
    /**
     * Flipped between "0" and "1" by the im_yanjing button and sent with every request; tab
     * changes, refresh and onResume leave it as it is.
     */
    private String yanjing = "0";

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_list);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        mTabLayout = findViewById(R.id.tabs);
        et_grabble = findViewById(R.id.et_grabble);
        bt_grabble = findViewById(R.id.bt_grabble);
        recyclerview = findViewById(R.id.recyclerview);
        im_yanjing = findViewById(R.id.im_yanjing);
        im_yanjing.setVisibility(View.VISIBLE);
        toolbar_title.setText("客户申请");
        // The handler clears or extends this same list in place, so the adapter sees the new rows
        // once notifyDataSetChanged is called.
        arrayList = new ArrayList<Saas>();
        adapter = new HomeAdapter(arrayList);
        recyclerview.setAdapter(adapter);
        recyclerview.setOnRefreshListViewListener(this);

        im_yanjing.setOnClickListener(this);
        bt_grabble.setOnClickListener(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        et_grabble.setHint("搜索公司名称，申请号");

        // Passing true selects the first tab so that tabIndex "0" matches the screen. The listener
        // is added afterwards, so this selection sends no request; the first load comes from
        // onResume.
        mTabLayout.addTab(mTabLayout.newTab().setText("定制服务"), true);
        mTabLayout.addTab(mTabLayout.newTab().setText("采购申请"));
        mTabLayout.addTab(mTabLayout.newTab().setText("合作物资"));
        mTabLayout.addTab(mTabLayout.newTab().setText("开票申请"));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab positions 0 to 3 become the strings "0" to "3" compared throughout the
                // class.
                tabIndex = tab.getPosition()+"";
                loading = 1;
                // Only paging and refresh keep the search; a new tab starts without it.
                keyWord = "";
                GetSaasApplications(tabIndex, keyWord, loading + "", handler, yanjing, MessageCode.SAAS, UtilTool.SAASGETAPPLICATIONS);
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

        // Both buttons restart at page 1 so the handler replaces the list rather than appending to
        // it.
        switch (v.getId()) {
            case R.id.bt_grabble:
                loading =1;
                // Blank or whitespace-only input trims to "", which sends the same request as
                // having no search at all.
                keyWord = et_grabble.getText().toString().trim();
                GetSaasApplications(tabIndex,keyWord,loading+"",handler,yanjing, MessageCode.SAAS,UtilTool.SAASGETAPPLICATIONS);
                break;
            case R.id.im_yanjing:
                // Toggles the flag and its icon together, then reloads page 1 without a keyword.
                if(yanjing.equals("0")){
                    yanjing = "1";
                    im_yanjing.setImageResource(R.mipmap.attention_forbid);
                }else {
                    yanjing = "0";
                    im_yanjing.setImageResource(R.mipmap.attention_light);
                }
                loading = 1;
                keyWord = "";
                GetSaasApplications(tabIndex,keyWord,loading+"",handler,yanjing, MessageCode.SAAS,UtilTool.SAASGETAPPLICATIONS);
                break;
        }

    }

    /**
     * Advances the page before requesting it. For example, after pages 1 and 2 are shown, loading
     * becomes 3, and the handler appends the new rows and scrolls to the first of them.
     */
    @Override
    public void onLoad() {
        loading++;
        GetSaasApplications(tabIndex, keyWord, loading + "", handler,yanjing, MessageCode.SAAS, UtilTool.SAASGETAPPLICATIONS);
    }

    /**
     * Reloads page 1 but keeps the current keyWord and yanjing, so a refresh stays inside the
     * active search.
     */
    @Override
    public void onRefresh() {
        loading = 1;
        GetSaasApplications(tabIndex, keyWord, loading + "", handler,yanjing, MessageCode.SAAS, UtilTool.SAASGETAPPLICATIONS);
    }

    /**
     * Also runs on return from a detail screen; it reloads page 1 of the current tab without a
     * keyword, so the handler clears the list and the earlier search is dropped.
     */
    @Override
    public void onResume() {
        super.onResume();

        loading = 1;
        keyWord = "";
        GetSaasApplications(tabIndex, keyWord, loading + "", handler, yanjing,MessageCode.SAAS, UtilTool.SAASGETAPPLICATIONS);

    }


    /**
     * Binds each Saas row of the main list. Which block of views is shown depends on the tab that
     * is current at bind time.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // On first use the row is inflated and its views are cached in a holder stored as the
            // view's tag; recycled rows reuse that holder.
            MyViewHolder holder;
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(KuShenQingActivity.this).inflate(R.layout.kuhu_list, parent, false);
                holder.tv_bianhao = convertView.findViewById(R.id.tv_bianhao);
                holder.tv_zhuangtai = convertView.findViewById(R.id.tv_zhuangtai);
                holder.tv_gongsi = convertView.findViewById(R.id.tv_gongsi);
                holder.tv_liexing = convertView.findViewById(R.id.tv_liexing);
                holder.tv_jine = convertView.findViewById(R.id.tv_jine);
                holder.tv_chanpinming = convertView.findViewById(R.id.tv_chanpinming);
                holder.tv_shuliang = convertView.findViewById(R.id.tv_shuliang);
                holder.li_applydetails = convertView.findViewById(R.id.li_applydetails);
                holder.recyclerview = convertView.findViewById(R.id.no_list);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            // Keeps the nested list from taking focus or presses, so taps on the row reach the
            // row's own click listener.
            holder.recyclerview.setFocusable(false);
            holder.recyclerview.setClickable(false);
            holder.recyclerview.setPressed(false);
            holder.recyclerview.setEnabled(false);
            final Saas saas = (Saas) arrayList.get(position);
            // Each tab branch sets the visibility of li_applydetails and of the nested list,
            // because a recycled row may have been bound under another tab.
            if (tabIndex.equals("0")) {

                holder.li_applydetails.setVisibility(View.VISIBLE);
                holder.recyclerview.setVisibility(View.GONE);

                holder.tv_chanpinming.setText("定制产品：");
                holder.tv_shuliang.setText("数量：");
                holder.tv_jine.setText(saas.getNumber());
                holder.tv_liexing.setText(saas.getApplicationContent());

            } else if (tabIndex.equals("1")) {

                holder.li_applydetails.setVisibility(View.GONE);
                holder.recyclerview.setVisibility(View.VISIBLE);

                // For tab "1", a new HomeListAdapter is built on every bind over this row's
                // getApplyDetails list.
                HomeListAdapter adapter = new HomeListAdapter((ArrayList) saas.getApplyDetails());
                holder.recyclerview.setAdapter(adapter);
            } else if (tabIndex.equals("2")) {

                holder.li_applydetails.setVisibility(View.GONE);
                // Tab "2" hides both detail blocks, so only the common header fields set below
                // appear.
                holder.recyclerview.setVisibility(View.GONE);

            } else if (tabIndex.equals("3")) {

                holder.li_applydetails.setVisibility(View.VISIBLE);
                holder.recyclerview.setVisibility(View.GONE);
                holder.tv_chanpinming.setVisibility(View.VISIBLE);
                holder.tv_shuliang.setVisibility(View.GONE);
                holder.tv_chanpinming.setText("开票金额：");
                // Prefixes the amount with a yen sign; for example, a getMoneys of 100 shows as
                // "¥100".
                holder.tv_liexing.setText("¥"+saas.getMoneys());

            }
            // These header fields are filled for every tab.
            holder.tv_bianhao.setText(saas.getSerialNo());
            holder.tv_zhuangtai.setText(saas.getStatusText());
            holder.tv_gongsi.setText(saas.getCompanyName());

            // The listener is set again on each bind so that it captures this row's Saas. It reads
            // tabIndex when tapped and passes the serial number and tab index to the detail
            // screen; tabs "0" and "2" both open KuHuparticularsActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (tabIndex.equals("0")) {

                        Intent intent = new Intent(KuShenQingActivity.this, KuHuparticularsActivity.class);
                        intent.putExtra("SerialNo", saas.getSerialNo());
                        intent.putExtra("TabIndex", tabIndex);
                        startActivity(intent);
                    } else if (tabIndex.equals("1")) {
                        Intent intent = new Intent(KuShenQingActivity.this, PurchaseparticularsActivity.class);
                        intent.putExtra("SerialNo", saas.getSerialNo());
                        intent.putExtra("TabIndex", tabIndex);
                        startActivity(intent);
                    } else if (tabIndex.equals("2")) {
                        Intent intent = new Intent(KuShenQingActivity.this, KuHuparticularsActivity.class);
                        intent.putExtra("SerialNo", saas.getSerialNo());
                        intent.putExtra("TabIndex", tabIndex);
                        startActivity(intent);
                    } else if (tabIndex.equals("3")) {
                        Intent intent = new Intent(KuShenQingActivity.this, MakeparticularsActivity.class);
                        intent.putExtra("SerialNo", saas.getSerialNo());
                        intent.putExtra("TabIndex", tabIndex);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Shared by both adapters; HomeListAdapter fills only four of its fields.
     */
    class MyViewHolder {

        TextView tv_bianhao;
        TextView tv_zhuangtai;
        TextView tv_gongsi;
        TextView tv_liexing;
        TextView tv_jine;
        TextView tv_chanpinming;
        TextView tv_shuliang;
        LinearLayout li_applydetails;
        NoScrollListview recyclerview;

    }

    /**
     * Lists the ApplyDetails entries shown inside a tab "1" row of the main list.
     */
    class HomeListAdapter extends BaseAdapter {

        private ArrayList arrayList;

        public HomeListAdapter(ArrayList arrayList) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(KuShenQingActivity.this).inflate(R.layout.applydetails, parent, false);
                holder.tv_liexing = convertView.findViewById(R.id.tv_liexing);
                holder.tv_jine = convertView.findViewById(R.id.tv_jine);
                holder.tv_chanpinming = convertView.findViewById(R.id.tv_chanpinming);
                holder.tv_shuliang = convertView.findViewById(R.id.tv_shuliang);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            ApplyDetails applyDetails = (ApplyDetails) arrayList.get(position);
            // Labels are numbered from 1, so position 0 shows "类型1：" and position 1 shows "类型2：".
            holder.tv_chanpinming.setText("类型" + (position + 1) + "：");
            holder.tv_shuliang.setText("数量：");
            holder.tv_jine.setText(applyDetails.getCardNum());
            holder.tv_liexing.setText(applyDetails.getCardUseType());
            return convertView;
        }
    }

    /**
     * Receives the JSON reply for each list request and updates the list to match it.
     */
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
            // The progress dialog is dismissed before the message code is examined.
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", sMsg + "");
            switch (msg.what) {
                case MessageCode.SAAS:
                    // The row count is taken before the list changes so that setSelection(size)
                    // can scroll to the first appended row. For example, with 10 rows shown, page
                    // 2 adds 10 more and the list scrolls to position 10.
                    int size = arrayList.size();
                    recyclerview.stopRefresh();

                    // Page 1 empties the list before new rows arrive; later pages keep existing
                    // rows and end the load-more spinner.
                    if(loading >1) {
                        recyclerview.stopLoadMore();
                    }else {
                        arrayList.clear();
                    }

                    Saas saas = new Saas();
                    if ("200".equals(jsonObject.optString("Status"))) {
                        Gson gson = new Gson();
                        // A Data member that is missing, "null", empty or "[]" means this page has
                        // no rows, so load-more is switched off. Otherwise the whole reply is
                        // parsed into Saas, and its getData list is appended.
                        if (jsonObject.optString("Data") == null || jsonObject.optString("Data").equals("null") || jsonObject.optString("Data").equals("") || jsonObject.optString("Data").equals("[]")) {
                            recyclerview.setLoadMoreEnable(false);
                        } else {
                            saas = gson.fromJson(sMsg, Saas.class);
                            // The search box is cleared after results arrive, but keyWord keeps
                            // the term, so refresh and load-more continue that search.
                            et_grabble.setText("");
                            arrayList.addAll(saas.getData());

                            recyclerview.setLoadMoreEnable(true);
                        }
                    } else {
                        // On any status other than "200", load-more is switched off and the
                        // server's Msg is shown; for page 1 the list has already been emptied.
                        recyclerview.setLoadMoreEnable(false);
                        Toast.makeText(KuShenQingActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                    }

                    // The adapter is set again and notified so that the list redraws from the
                    // changed arrayList.
                    recyclerview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Only a load-more scrolls to the old end; page 1 stays at the top.
                    if (loading >1) {
                        recyclerview.setSelection(size);
                    }
                    break;

            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
