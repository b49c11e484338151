/*
 * Shows one customer's details, passed in as an Address extra, with the customer's contacts and a
 * pageable list of invoice titles fetched from the server. onCreate fills the header and contact
 * list from that Address and asks for page 1 through GetInvoiceTitles. The reply reaches the
 * handler, which parses the JSON and replaces or extends the shared list that HomeAdapter draws.
 * Pull-to-refresh resets the page counter to 1, and load-more raises it; both send the same
 * request. Buttons open the screens for adding a contact, adding an invoice title, or editing an
 * existing contact or title.
 */
package lanbezo.com.lanbezo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.RecycleViewDivider;
import com.lanbezo.bean.Address;
import com.lanbezo.widget.RefreshListView;
import com.lanbezo.widget.RefreshListViewListener;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDetailsActivity extends LanbezoBaseActivity implements View.OnClickListener, RefreshListViewListener {
    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_menu_title, enterprise_name,tv_dizhi;
    private RecyclerView recyclerView;
    private RefreshListView list_item;
    private LinearLayout li_add;
    /**
     * The customer received through the intent. Its company, dizhi, id and contacts list feed the
     * header, the contact list and every invoice-title request.
     */
    private Address address;
    /**
     * Page number sent with each request. A value of 1 means a first load or refresh, and anything
     * larger means load-more; the handler uses it to decide between replacing and appending.
     */
    private int loading = 1;
    /**
     * The same list object is handed to HomeAdapter, so the handler changes it in place and then
     * notifies the adapter.
     */
    private ArrayList list;
    private HomeAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customerdetails);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        enterprise_name = findViewById(R.id.enterprise_name);
        tv_dizhi = findViewById(R.id.tv_dizhi);
        recyclerView = findViewById(R.id.recyclerView);
        list_item = findViewById(R.id.list_item);
        li_add = findViewById(R.id.li_add);

        Bundle bundle = this.getIntent().getExtras();
        // The intent must carry an Address under "address". Without it, the reads below and every
        // later request would fail.
        address = (Address) bundle.get("address");

        toolbar_title.setText("客户详情");
        toolbar_menu_title.setText("新增联系人");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setNestedScrollingEnabled(false);
        toolbar_menu_title.setOnClickListener(this);
        li_add.setOnClickListener(this);
        list_item.setOnRefreshListViewListener(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        enterprise_name.setText(address.getCompany());
        tv_dizhi.setText("地址：" + address.getDizhi());
        // The contacts adapter reads straight from the intent's Address. The handler never reloads
        // contacts, so this list shows only what arrived with the intent.
        recyclerView.setAdapter(new ContactsListAdapter());
        // The list and adapter are created before the first request because the handler writes
        // into list and notifies adapter when the reply arrives.
        list = new ArrayList();
        adapter = new HomeAdapter(list);
        list_item.setAdapter(adapter);
        // Asks for page 1. The reply comes back through handler with what set to
        // MessageCode.GETINVOICETITLES.
        GetInvoiceTitles(address.getId(), "", "", loading + "", "", handler);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.toolbar_menu_title:
                intent = new Intent(CustomerDetailsActivity.this, AddContactActivity.class);
                intent.putExtra("address", address);
                startActivity(intent);
                break;
            // Opens InvoiceActivity without "skop" to add a new title. The edit button on each row
            // sends the same screen skop 1.
            case R.id.li_add:
                intent = new Intent(CustomerDetailsActivity.this, InvoiceActivity.class);
                intent.putExtra("address", address);
                startActivity(intent);
                break;
        }
    }


    /**
     * Receives server replies as JSON strings in msg.obj. The loading dialog is dismissed on every
     * message, but only invoice-title replies change the list.
     */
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
            if (msg.what == MessageCode.GETINVOICETITLES) {//获取发票抬头列表
                // The row count is taken before any clearing or appending, so it marks where a
                // newly loaded page starts.
                int size = list.size();
                // A page above 1 keeps the existing rows and ends the load-more state. Page 1 ends
                // the refresh state and drops the old rows first.
                if (loading > 1) {
                    list_item.stopLoadMore();
                } else {
                    list_item.stopRefresh();
                    list.clear();
                }
                // This local shadows the activity's address field, so parsing a reply never
                // replaces the customer shown in the header.
                Address address = new Address();


                if ("200".equals(json.optString("Status"))) {
                    Gson gson = new Gson();

                    // An absent, empty or "[]" Data section is treated as no more pages and turns
                    // load-more off. Otherwise the rows are added and load-more stays available.
                    if (!(json.optString("Data") == null || json.optString("Data").equals("") || json.optString("Data").equals("[]"))) {
                        // The whole reply string is parsed into an Address, and its addressList
                        // supplies the new rows.
                        address = gson.fromJson(string, Address.class);
                        list.addAll(address.getAddressList());
                        list_item.setLoadMoreEnable(true);
                    } else {
                        list_item.setLoadMoreEnable(false);

                    }
                } else {
                    list_item.setLoadMoreEnable(false);
                    Toast.makeText(CustomerDetailsActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                }


                list_item.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if (loading > 1) {
                    // Jumps to the first row of the page just appended. For example, with 10 rows
                    // before and page 2 returning 10 more, size is 10 and row 10 is selected.
                    list_item.setSelection(size);
                }
            }
        }
    };

    @Override
    public void onLoad() {
        // Load-more asks for the next page. The handler appends its rows because loading is now
        // above 1.
        loading++;

        GetInvoiceTitles(address.getId(), "", "", loading + "", "", handler);
    }

    @Override
    public void onRefresh() {
        // Refresh goes back to page 1, so the handler clears the list before adding rows.
        loading = 1;
        GetInvoiceTitles(address.getId(), "", "", loading + "", "", handler);
    }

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

    class ContactsListAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(CustomerDetailsActivity.this).inflate(R.layout.contactslist, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {


            // Each row is the contact at the same index in the intent Address's contacts list.
            // getItemCount uses the same list, so the two always agree.
            final Address address = CustomerDetailsActivity.this.address.getContactsList().get(position);

            holder.tv_ming.setText("联系人：" + address.getContacts());
            // The landline line appears only if at least one of area number, machine or extension
            // is set. Each part is added only when non-empty, so area "010" and machine "12345678"
            // with no extension give the label followed by "010-12345678".
            if (!(address.getAreaNumber() == null || address.getAreaNumber().equals("")) || !(address.getMachine() == null || address.getMachine().equals("")) || !(address.getExensionNumber() == null || address.getExensionNumber().equals(""))) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("座机：");
                if (!(address.getAreaNumber() == null || address.getAreaNumber().equals(""))) {
                    buffer.append(address.getAreaNumber() + "-");
                }

                if (!(address.getMachine() == null || address.getMachine().equals(""))) {
                    buffer.append(address.getMachine());
                }

                if (!(address.getExensionNumber() == null || address.getExensionNumber().equals(""))) {
                    buffer.append("-" + address.getExensionNumber());
                }
                holder.tv_machine.setText(buffer);
                if (buffer.toString().equals("座机：--")) {
                    holder.tv_machine.setVisibility(View.GONE);
                } else {
                    holder.tv_machine.setVisibility(View.VISIBLE);
                }
            } else {
                // Clearing the text as well as hiding it keeps a recycled holder from showing the
                // previous contact's number.
                holder.tv_machine.setText("");
                holder.tv_machine.setVisibility(View.GONE);
            }

            // The server may send the text "null", which is treated the same as a missing mobile
            // number.
            if (address.getTelephone() == null || address.getTelephone().equals("") || address.getTelephone().equals("null")) {
                holder.tv_telephone.setVisibility(View.GONE);
            } else {
                holder.tv_telephone.setVisibility(View.VISIBLE);
                holder.tv_telephone.setText("手机：" + address.getTelephone());
            }

            holder.bt_copyreader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomerDetailsActivity.this, IncreasedActivity.class);
                    // Only the row index is sent, together with the whole customer Address, so the
                    // next screen finds the contact by position in that Address's contacts list.
                    intent.putExtra("ContactsList", position);
                    intent.putExtra("address", CustomerDetailsActivity.this.address);
                    intent.putExtra("skop", 1);
                    startActivity(intent);


                }
            });

        }

        @Override
        public int getItemCount() {

            return address.getContactsList().size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ming, tv_telephone, tv_machine;
        private ImageView bt_copyreader;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_ming = itemView.findViewById(R.id.tv_ming);
            tv_telephone = itemView.findViewById(R.id.tv_telephone);
            tv_machine = itemView.findViewById(R.id.tv_machine);
            bt_copyreader = itemView.findViewById(R.id.bt_copyreader);


        }
    }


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
            // Returns the position, not the Address. The rows themselves are read from arrayList
            // in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;
            // A new row view is inflated only when there is no view to recycle. The holder stored
            // in the tag saves repeating the findViewById lookups.
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(CustomerDetailsActivity.this).inflate(R.layout.company_list_time, parent, false);
                holder.li_bianhao = convertView.findViewById(R.id.li_bianhao);
                holder.tv_bianhao = convertView.findViewById(R.id.tv_bianhao);
                holder.tv_liexing = convertView.findViewById(R.id.tv_liexing);
                holder.tv_zhuangtai = convertView.findViewById(R.id.tv_zhuangtai);
                holder.tv_cause = convertView.findViewById(R.id.tv_cause);
                holder.li_xinxi = convertView.findViewById(R.id.li_xinxi);
                holder.tv_ming = convertView.findViewById(R.id.tv_ming);
                holder.tv_contacts = convertView.findViewById(R.id.tv_contacts);
                holder.tv_telephone = convertView.findViewById(R.id.tv_telephone);
                holder.tv_dizhi = convertView.findViewById(R.id.tv_dizhi);
                holder.li_fapiao = convertView.findViewById(R.id.li_fapiao);
                holder.tv_gongsi = convertView.findViewById(R.id.tv_gongsi);
                holder.tv_taxcode = convertView.findViewById(R.id.tv_taxcode);
                holder.tv_openingbank = convertView.findViewById(R.id.tv_openingbank);
                holder.tv_accountnumber = convertView.findViewById(R.id.tv_accountnumber);
                holder.tv_dianhua = convertView.findViewById(R.id.tv_dianhua);
                holder.tv_aress = convertView.findViewById(R.id.tv_aress);
                holder.tv_img_buff = convertView.findViewById(R.id.tv_img_buff);
                holder.bt_bianji = convertView.findViewById(R.id.bt_bianji);

                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            final Address address = (Address) arrayList.get(position);


            // Every field below is set to visible or gone on each bind, because a recycled view
            // still carries the state of the row it last showed.
            holder.li_fapiao.setVisibility(View.VISIBLE);
            holder.li_xinxi.setVisibility(View.GONE);
            holder.bt_bianji.setVisibility(View.VISIBLE);
            holder.tv_gongsi.setText("" + address.getTitle());


            if (address.getTaxId() == null || address.getTaxId().equals("")) {
                holder.tv_taxcode.setVisibility(View.GONE);
            } else {
                holder.tv_taxcode.setVisibility(View.VISIBLE);
                holder.tv_taxcode.setText("税号：" + address.getTaxId());
            }

            if (address.getBankDeposit() == null || address.getBankDeposit().equals("")) {
                holder.tv_openingbank.setVisibility(View.GONE);
            } else {
                holder.tv_openingbank.setVisibility(View.VISIBLE);
                holder.tv_openingbank.setText("开户行：" + address.getBankDeposit());
            }
            if (address.getPhone() == null || address.getPhone().equals("")) {
                holder.tv_dianhua.setVisibility(View.GONE);
            } else {
                holder.tv_dianhua.setVisibility(View.VISIBLE);
                holder.tv_dianhua.setText("电话：" + address.getPhone());
            }
            if (address.getAddress() == null || address.getAddress().equals("")) {
                holder.tv_aress.setVisibility(View.GONE);
            } else {
                holder.tv_aress.setVisibility(View.VISIBLE);
                holder.tv_aress.setText("地址：" + address.getAddress());
            }
            if (address.getAccountNumber() == null || address.getAccountNumber().equals("")) {
                holder.tv_accountnumber.setVisibility(View.GONE);
            } else {
                holder.tv_accountnumber.setVisibility(View.VISIBLE);
                holder.tv_accountnumber.setText("账号：" + address.getAccountNumber());
            }
            String img_number = "无";
            // imgList is a comma-separated string. "a,b,c" splits into 3 parts and shows "3张",
            // while "," splits into 0 parts and keeps "无".
            if (address.getImgList() == null || address.getImgList().equals("")) {
                img_number = "无";
            } else {
                String[] split = address.getImgList().split(",");

                if (split.length > 0) {
                    img_number = split.length + "张";
                }

            }
            holder.tv_img_buff.setText("关联证明图片：" + img_number);

            holder.bt_bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit button passes this row's own Address with skop 1. The add button in
                    // onClick sends the customer Address without skop.
                    Intent intent = new Intent(CustomerDetailsActivity.this, InvoiceActivity.class);
                    intent.putExtra("address", address);
                    intent.putExtra("skop", 1);
                    startActivity(intent);
                }
            });


            return convertView;
        }
    }

    class MyViewHolder {
        TextView tv_aress, tv_liexing, tv_bianhao, tv_zhuangtai, tv_cause, tv_ming, tv_contacts, tv_telephone, tv_dizhi, tv_gongsi, tv_taxcode, tv_openingbank, tv_accountnumber, tv_dianhua, tv_img_buff;
        ImageView bt_bianji;
        LinearLayout li_xinxi, li_fapiao, li_bianhao;
    }
}
