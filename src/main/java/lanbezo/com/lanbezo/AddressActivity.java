/*
 * Requests company pages through GetAddress, using a page counter and the current keyword. The
 * reply comes back as a String in a Message to handler, which rebuilds or extends arrayList and
 * sets the list's refresh and load-more state. Search, pull-to-refresh and load-more all change
 * only the page or keyword and then ask again, so handler decides from loading whether to replace
 * the rows or append to them.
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
import com.lanbezo.widget.RefreshListView;
import com.lanbezo.widget.RefreshListViewListener;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择公司: the sale's companies, paged and searchable (GetAddress, labelType "1", message GRABBLE).
 * A tap opens LanbezoActivity with the company as "address", or with "Type" 0 (公司卡)
 * ApplyForActivity with "address" and "Type" 0, and closes this screen.
 */
public class AddressActivity extends LanbezoBaseActivity implements View.OnClickListener, RefreshListViewListener {

    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_menu_title;

    private EditText et_grabble;
    private Button bt_grabble;
    private RefreshListView recyclerview;

    private HomeAdapter adapter;
    private ArrayList<Address> arrayList;

    /**
     * Read from the "Type" extra with -1 as the default; only 0 changes where a tap leads.
     */
    private int type;
    /**
     * The page number last requested, starting at 1. The handler uses it to tell whether a reply
     * is page 1 or a later page.
     */
    private int loading = 1;
    /**
     * Kept between requests so that refresh and load-more repeat the last search.
     */
    private String keyword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        et_grabble = findViewById(R.id.et_grabble);
        bt_grabble = findViewById(R.id.bt_grabble);
        recyclerview = findViewById(R.id.recyclerview);
        toolbar_title.setText("选择公司");
        toolbar_menu_title.setText("");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        type = getIntent().getIntExtra("Type", -1);
        arrayList = new ArrayList<>();
        adapter = new HomeAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOnRefreshListViewListener(this);
        bt_grabble.setOnClickListener(this);

        // The first request asks for page 1 with the keyword still at its initial value.
        GetAddress(keyword, loading + "", "1", handler);
    }

    @Override
    public void onClick(View v) {
        // 搜索: page 1 of the companies whose name holds the keyword.
        keyword = et_grabble.getText().toString().trim();
        // Setting the page back to 1 makes the handler replace the rows instead of appending.
        loading = 1;
        GetAddress(keyword, loading + "", "1", handler);
    }

    @Override
    public void onLoad() {
        // The counter moves forward before the request, so the reply is treated as an appended
        // page.
        loading++;
        GetAddress(keyword, loading + "", "1", handler);
    }

    @Override
    public void onRefresh() {
        loading = 1;
        GetAddress(keyword, loading + "", "1", handler);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.obj must be a String. If it does not parse as JSON, jsonObject stays null and
            // the reply only closes the dialog.
            String str = (String) msg.obj;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog closes for every message, whatever its what code.
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", "" + str);
            if (msg.what == MessageCode.GRABBLE && jsonObject != null) {
                // The row count before the reply is kept so that, after a later page is appended,
                // setSelection(size) puts the view near where the old rows ended.
                int size = arrayList.size();
                // Page 1 replaces the list, a later page is added below it.
                if (loading > 1) {
                    // Each branch ends the state that started this request: loading for a later
                    // page, refreshing for page 1.
                    recyclerview.stopLoadMore();
                } else {
                    recyclerview.stopRefresh();
                    arrayList.clear();
                }
                // Status is compared as the string "200". Only then is the whole reply parsed as
                // an Address envelope, whose Data array becomes the rows.
                if ("200".equals(jsonObject.optString("Status"))) {
                    Address address = new Gson().fromJson(str, Address.class);
                    if (address.getAddressList() != null && address.getAddressList().size() > 0) {
                        arrayList.addAll(address.getAddressList());
                        recyclerview.setLoadMoreEnable(true);
                    } else {
                        // An empty page turns load-more off, which hides the footer so onScroll
                        // stops requesting more pages.
                        recyclerview.setLoadMoreEnable(false);
                    }
                } else {
                    recyclerview.setLoadMoreEnable(false);
                    Toast.makeText(AddressActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                }
                // The adapter is notified after both branches, so rows cleared for page 1
                // disappear even when the reply is an error.
                adapter.notifyDataSetChanged();
                if (loading > 1) {
                    recyclerview.setSelection(size);
                }
            }
        }
    };

    /**
     * Reads arrayList directly, so each notifyDataSetChanged reflects what the handler changed.
     */
    class HomeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The invoice area is hidden only when the row is inflated; a recycled view is already
            // hidden.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(AddressActivity.this).inflate(R.layout.company_list_time, parent, false);
                view.findViewById(R.id.li_fapiao).setVisibility(View.GONE);
            }
            // The row item is final so the click listener captures it. The listener is set again
            // on every bind, so a recycled view opens the company it now shows.
            final Address address = arrayList.get(position);
            ((TextView) view.findViewById(R.id.tv_ming)).setText(address.getCompany());
            ((TextView) view.findViewById(R.id.tv_contacts)).setText("联系人：" + address.getContacts());
            // A mobile number, else area-machine-extension, as the customer list shows it.
            StringBuffer phone = new StringBuffer("电话：");
            // A non-empty mobile number wins. Otherwise an area number of 010, machine 1234567 and
            // extension 8 give "电话：010-1234567-8", and empty parts drop their hyphen.
            if (address.getTelephone() != null && !address.getTelephone().equals("")) {
                phone.append(address.getTelephone());
            } else {
                if (address.getAreaNumber() != null && !address.getAreaNumber().equals("")) {
                    phone.append(address.getAreaNumber() + "-");
                }
                phone.append(address.getMachine());
                if (address.getExensionNumber() != null && !address.getExensionNumber().equals("")) {
                    phone.append("-" + address.getExensionNumber());
                }
            }
            ((TextView) view.findViewById(R.id.tv_telephone)).setText(phone);
            ((TextView) view.findViewById(R.id.tv_dizhi)).setText("地址：" + address.getDistrict() + address.getDizhi());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Type 0 opens ApplyForActivity, passing Type 0 on; any other value, including
                    // the default -1, opens LanbezoActivity.
                    if (type == 0) {
                        intent = new Intent(AddressActivity.this, ApplyForActivity.class);
                        intent.putExtra("Type", 0);
                    } else {
                        intent = new Intent(AddressActivity.this, LanbezoActivity.class);
                    }
                    // The company travels as a Serializable extra, so Address and everything it
                    // holds must stay serializable.
                    intent.putExtra("address", address);
                    startActivity(intent);
                    // This screen closes so that Back from the next screen does not return to the
                    // picker.
                    finish();
                }
            });
            return view;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button closes this screen without choosing a company.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
