/*
 * Shows a paged, searchable list of records in two modes chosen by a radio group: labelType "1"
 * shows company contact rows, and any other choice gives "2", which shows audit rows. Each trigger
 * (mode switch, search button, pull-to-refresh, load-more, resume) sets the page counter `loading`
 * and the keyword, then passes keyword, page, labelType and `handler` to GetAddress. The handler's
 * GRABBLE case parses the JSON reply and replaces arrayList on page 1 or appends to it on later
 * pages. HomeAdapter shares that same list and reads labelType each time it binds a row.
 */
package lanbezo.com.lanbezo;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Registered as the click listener for the toolbar menu text and the search button, and as the
 * RefreshListView listener, which calls onRefresh and onLoad.
 */
public class CustomerActivity extends LanbezoBaseActivity  implements View.OnClickListener, RefreshListViewListener {

    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_menu_title;

    private EditText et_grabble;
    private Button bt_grabble;

    private RadioGroup radioGroup;
    private RefreshListView recyclerview;

    private HomeAdapter adapter;
    /**
     * Raw list of Address rows; the adapter holds this same instance, so the handler's
     * clear/addAll followed by notifyDataSetChanged is what updates the screen.
     */
    private ArrayList arrayList;
    private Address address;

    /**
     * Current page number, sent to GetAddress as a string; 1 means first page, and the handler
     * uses loading > 1 to choose append over replace.
     */
    private int loading = 1;
    /** The keyword of the search whose rows are shown; the next page asks for it too. */
    private String keyWord = "";
    /**
     * Mode flag, "1" or "2"; the adapter and the row click listener read it when they run, not
     * when the rows were loaded.
     */
    private String labelType = "1";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);

        et_grabble = findViewById(R.id.et_grabble);
        bt_grabble = findViewById(R.id.bt_grabble);

        radioGroup = findViewById(R.id.radioGroup);
        recyclerview = findViewById(R.id.recyclerview);
        radioGroup.setVisibility(View.VISIBLE);
        toolbar_title.setText("公司列表");
        toolbar_menu_title.setText("新增");


        arrayList = new ArrayList();
        adapter = new HomeAdapter(arrayList);
        recyclerview.setAdapter(adapter);

        toolbar_menu_title.setOnClickListener(this);
        recyclerview.setOnRefreshListViewListener(this);
        bt_grabble.setOnClickListener(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Switching mode restarts at page 1 with no keyword, so a search made in one mode is not
        // carried into the other.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // The mode is chosen by comparing the checked button's text, so any button whose
                // text differs from 客户列表 selects "2".
                if (radioButton.getText().toString().equals("客户列表")) {
                    labelType = "1";
                } else {
                    labelType = "2";
                }
                loading=1;
                keyWord="";
                GetAddress("", loading + "", labelType, handler);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu_title:
                Intent intent = new Intent(CustomerActivity.this, IncreasedActivity.class);
                intent.putExtra("skop", 0);
                startActivity(intent);
                break;
            case R.id.bt_grabble:
                loading=1;
                // Trimmed before use; an empty box gives "", the same request as an unfiltered
                // reload.
                keyWord = et_grabble.getText().toString().trim();
                GetAddress(keyWord, loading + "", labelType, handler);
                break;
        }
    }

    /**
     * Caches the row's view lookups so a recycled row skips the findViewById calls.
     */
    class MyViewHolder {
        LinearLayout li_bianhao,li_xinxi,li_fapiao;
        TextView tv_bianhao,tv_liexing,tv_zhuangtai,tv_cause;
        TextView tv_ming,tv_contacts,tv_telephone,tv_dizhi,tv_gongsi,tv_taxcode,tv_openingbank,tv_accountnumber,tv_dianhua,tv_aress,tv_img_buff;
    }

    class HomeAdapter extends BaseAdapter {

        /**
         * Same list object the activity fills; the constructor keeps the reference rather than
         * copying it.
         */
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
            View view;
            final MyViewHolder holder;
            // A null convertView means a new row must be inflated and its holder attached as the
            // tag; otherwise the recycled row's holder is reused.
            if (convertView == null) {
                holder = new MyViewHolder();
                view = LayoutInflater.from(CustomerActivity.this).inflate(R.layout.company_list_time, parent, false);
                holder.li_bianhao = view.findViewById(R.id.li_bianhao);
                holder.tv_bianhao = view.findViewById(R.id.tv_bianhao);
                holder.tv_liexing = view.findViewById(R.id.tv_liexing);
                holder.tv_zhuangtai = view.findViewById(R.id.tv_zhuangtai);
                holder.tv_cause = view.findViewById(R.id.tv_cause);
                holder.li_xinxi = view.findViewById(R.id.li_xinxi);
                holder.tv_ming = view.findViewById(R.id.tv_ming);
                holder.tv_contacts = view.findViewById(R.id.tv_contacts);
                holder.tv_telephone = view.findViewById(R.id.tv_telephone);
                holder.tv_dizhi = view.findViewById(R.id.tv_dizhi);
                holder.li_fapiao = view.findViewById(R.id.li_fapiao);
                holder.tv_gongsi = view.findViewById(R.id.tv_gongsi);
                holder.tv_taxcode = view.findViewById(R.id.tv_taxcode);
                holder.tv_openingbank = view.findViewById(R.id.tv_openingbank);
                holder.tv_accountnumber = view.findViewById(R.id.tv_accountnumber);
                holder.tv_dianhua = view.findViewById(R.id.tv_dianhua);
                holder.tv_aress = view.findViewById(R.id.tv_aress);
                holder.tv_img_buff = view.findViewById(R.id.tv_img_buff);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MyViewHolder) view.getTag();
            }

            // Every element is cast to Address, so the list must only ever hold Address objects.
            final Address address = (Address) arrayList.get(position);

            // Rows are recycled, so every text is cleared and every color reset first; without
            // this a row could keep the previous row's text or red highlight.
            holder.tv_bianhao.setText("");
            holder.tv_liexing.setText("");
            holder.tv_zhuangtai.setText("");
            holder.tv_cause.setText("");
            holder.tv_ming.setText("");
            holder.tv_contacts.setText("");
            holder.tv_telephone.setText("");
            holder.tv_dizhi.setText("");
            holder.tv_gongsi.setText("");
            holder.tv_taxcode.setText("");
            holder.tv_openingbank.setText("");
            holder.tv_accountnumber.setText("");
            holder.tv_dianhua.setText("");
            holder.tv_aress.setText("");
            holder.tv_img_buff.setText("");
            holder.tv_ming.setTextColor(Color.BLACK);
            holder.tv_contacts.setTextColor(Color.GRAY);
            holder.tv_telephone.setTextColor(Color.GRAY);
            holder.tv_dizhi.setTextColor(Color.GRAY);
            holder.tv_gongsi.setTextColor(Color.BLACK);
            holder.tv_taxcode.setTextColor(Color.GRAY);
            holder.tv_openingbank.setTextColor(Color.GRAY);
            holder.tv_accountnumber.setTextColor(Color.GRAY);
            holder.tv_dianhua.setTextColor(Color.GRAY);
            holder.tv_aress.setTextColor(Color.GRAY);
            holder.tv_img_buff.setTextColor(Color.GRAY);
            // Mode "1": only the contact block is shown, and the audit header, invoice block and
            // cause line are hidden.
            if (labelType.equals("1")) {
                holder.li_xinxi.setVisibility(View.VISIBLE);
                holder.li_bianhao.setVisibility(View.GONE);
                holder.li_fapiao.setVisibility(View.GONE);
                holder.tv_cause.setVisibility(View.GONE);
                holder.tv_ming.setText(address.getCompany());
                holder.tv_contacts.setText("联系人："+address.getContacts());
                // With no Telephone, the number is built from area code, Machine and extension,
                // each joined by "-" only when present. Example: area "010", machine "12345678",
                // extension "8" gives "电话：010-12345678-8"; with no area or extension it gives
                // "电话：12345678".
                if (address.getTelephone() == null || address.getTelephone().equals("")) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("电话：");
                    if (address.getAreaNumber() != null && !address.getAreaNumber().equals("")) {
                        stringBuffer.append(address.getAreaNumber() + "-");
                    }
                    stringBuffer.append(address.getMachine());
                    if (address.getExensionNumber() != null && !address.getExensionNumber().equals("")) {
                        stringBuffer.append("-" + address.getExensionNumber());
                    }
                    holder.tv_telephone.setText(stringBuffer);
                }else {
                    holder.tv_telephone.setText("电话："+address.getTelephone());
                }
                // District and Dizhi are joined with no separator between them.
                holder.tv_dizhi.setText("地址："+address.getDistrict()+address.getDizhi());
            } else {
                // Mode "2": shows the audit header, then picks the contact or invoice block by
                // SourceTable below.
                holder.li_bianhao.setVisibility(View.VISIBLE);
                holder.tv_bianhao.setText(address.getAuditId());
                holder.tv_liexing.setText(address.getOperationTypeValue());
                holder.tv_zhuangtai.setText(address.getAuditStatusValue());
                // The cause line is visible only when AuditStatus is "3"; its text is still set
                // further down for every audit row.
                if (address.getAuditStatus() == null) {
                    holder.tv_cause.setVisibility(View.GONE);
                } else if (address.getAuditStatus().equals("3")) {
                    holder.tv_cause.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_cause.setVisibility(View.GONE);
                }
                // For OperationType "2", each field name in TableJson turns the matching line red;
                // names not listed are ignored. Both ContactNumber and LandlineNumber color the
                // same phone line.
                if (address.getOperationType() != null && address.getOperationType().equals("2")) {
                   if (address.getTableJson() != null){
                       for (int i = 0; i < address.getTableJson().size(); i++) {
                           switch (address.getTableJson().get(i)) {
                               case "CompanyName":
                                   holder.tv_ming.setTextColor(Color.RED);
                                   break;
                               case "Contacts":
                                   holder.tv_contacts.setTextColor(Color.RED);
                                   break;
                               case "ContactNumber":
                                   holder.tv_telephone.setTextColor(Color.RED);
                                   break;
                               case "LandlineNumber":
                                   holder.tv_telephone.setTextColor(Color.RED);
                                   break;
                               case "CompanyAddress":
                                   holder.tv_dizhi.setTextColor(Color.RED);
                                   break;
                               case "Title":
                                   holder.tv_gongsi.setTextColor(Color.RED);
                                   break;
                               case "TaxId":
                                   holder.tv_taxcode.setTextColor(Color.RED);
                                   break;
                               case "BankDeposit":
                                   holder.tv_openingbank.setTextColor(Color.RED);
                                   break;
                               case "AccountNumber":
                                   holder.tv_accountnumber.setTextColor(Color.RED);
                                   break;
                               case "Phone":
                                   holder.tv_dianhua.setTextColor(Color.RED);
                                   break;
                               case "Address":
                                   holder.tv_aress.setTextColor(Color.RED);
                                   break;
                               case "ImgList":
                                   holder.tv_img_buff.setTextColor(Color.RED);
                                   break;
                           }

                       }
                   }
                }
                holder.tv_cause.setText("原因："+address.getRemarks());
                // A null SourceTable shows the invoice block, the two Taste_Company names show the
                // contact block, and any other value falls through to the same invoice block as
                // null.
                if (address.getSourceTable() == null) {
                    holder.li_fapiao.setVisibility(View.VISIBLE);
                    holder.li_xinxi.setVisibility(View.GONE);

                    holder.tv_gongsi.setText(address.getTitle());
                    // Each optional invoice field is hidden when null or empty and shown with its
                    // label otherwise; visibility is set in both branches because a recycled row
                    // may carry the other state.
                    if (address.getTaxId() == null || address.getTaxId().equals("")) {
                        holder.tv_taxcode.setVisibility(View.GONE);
                    } else {
                        holder.tv_taxcode.setVisibility(View.VISIBLE);
                        holder.tv_taxcode.setText("税号："+address.getTaxId());
                    }
                    if (address.getBankDeposit() == null || address.getBankDeposit().equals("")) {
                        holder.tv_openingbank.setVisibility(View.GONE);
                    } else {
                        holder.tv_openingbank.setVisibility(View.VISIBLE);
                        holder.tv_openingbank.setText("开户行："+address.getBankDeposit());
                    }
                    if (address.getPhone() == null || address.getPhone().equals("")) {
                        holder.tv_dianhua.setVisibility(View.GONE);
                    } else {
                        holder.tv_dianhua.setVisibility(View.VISIBLE);
                        holder.tv_dianhua.setText("电话："+address.getPhone());
                    }
                    if (address.getAddress() == null || address.getAddress().equals("")) {
                        holder.tv_aress.setVisibility(View.GONE);
                    } else {
                        holder.tv_aress.setVisibility(View.VISIBLE);
                        holder.tv_aress.setText("地址："+address.getAddress());
                    }
                    if (address.getAccountNumber() == null || address.getAccountNumber().equals("")) {
                        holder.tv_accountnumber.setVisibility(View.GONE);
                    } else {
                        holder.tv_accountnumber.setVisibility(View.VISIBLE);
                        holder.tv_accountnumber.setText("账号："+address.getAccountNumber());
                    }
                    if (address.getImgList() == null || address.getImgList().equals("")) {
                        holder.tv_img_buff.setVisibility(View.GONE);
                    } else {
                        holder.tv_img_buff.setVisibility(View.VISIBLE);
                        // The image count is the number of comma-separated parts. Example:
                        // "a.jpg,b.jpg" splits into 2 parts, giving "2张". Java's split drops
                        // trailing empty strings, so a value made only of commas, such as ",,",
                        // yields 0 parts and shows "无".
                        String[] split = address.getImgList().split(",");
                        int len = split.length;
                        String img_buff = "";
                        if (len > 0) {
                            img_buff = len + "张";
                        } else {
                            img_buff = "无";
                        }
                        holder.tv_img_buff.setText("关联证明图片："+img_buff);
                    }
                } else if (address.getSourceTable().equals("Taste_Company") || address.getSourceTable().equals("Taste_Company_Contact")) {
                    holder.li_fapiao.setVisibility(View.GONE);
                    holder.li_xinxi.setVisibility(View.VISIBLE);
                    holder.tv_ming.setText(address.getCompany());
                    holder.tv_contacts.setText("联系人："+address.getContacts());
                    if (address.getTelephone() == null || address.getTelephone().equals("")) {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("电话：");
                        if (address.getAreaNumber() != null && !address.getAreaNumber().equals("")) {
                            stringBuffer.append(address.getAreaNumber() + "-");
                        }
                        stringBuffer.append(address.getMachine());
                        if (address.getExensionNumber() != null && !address.getExensionNumber().equals("")) {
                            stringBuffer.append("-" + address.getExensionNumber());
                        }
                        holder.tv_telephone.setText(stringBuffer);
                    }else {
                        holder.tv_telephone.setText("电话："+address.getTelephone());
                    }
                    holder.tv_dizhi.setText("地址："+address.getDistrict()+address.getDizhi());
                } else {
                    holder.li_fapiao.setVisibility(View.VISIBLE);
                    holder.li_xinxi.setVisibility(View.GONE);

                    holder.tv_gongsi.setText(address.getTitle());
                    // Same field-by-field show/hide rules as the null-SourceTable branch above.
                    if (address.getTaxId() == null || address.getTaxId().equals("")) {
                        holder.tv_taxcode.setVisibility(View.GONE);
                    } else {
                        holder.tv_taxcode.setVisibility(View.VISIBLE);
                        holder.tv_taxcode.setText("税号："+address.getTaxId());
                    }
                    if (address.getBankDeposit() == null || address.getBankDeposit().equals("")) {
                        holder.tv_openingbank.setVisibility(View.GONE);
                    } else {
                        holder.tv_openingbank.setVisibility(View.VISIBLE);
                        holder.tv_openingbank.setText("开户行："+address.getBankDeposit());
                    }
                    if (address.getPhone() == null || address.getPhone().equals("")) {
                        holder.tv_dianhua.setVisibility(View.GONE);
                    } else {
                        holder.tv_dianhua.setVisibility(View.VISIBLE);
                        holder.tv_dianhua.setText("电话："+address.getPhone());
                    }
                    if (address.getAddress() == null || address.getAddress().equals("")) {
                        holder.tv_aress.setVisibility(View.GONE);
                    } else {
                        holder.tv_aress.setVisibility(View.VISIBLE);
                        holder.tv_aress.setText("地址："+address.getAddress());
                    }
                    if (address.getAccountNumber() == null || address.getAccountNumber().equals("")) {
                        holder.tv_accountnumber.setVisibility(View.GONE);
                    } else {
                        holder.tv_accountnumber.setVisibility(View.VISIBLE);
                        holder.tv_accountnumber.setText("账号："+address.getAccountNumber());
                    }
                    if (address.getImgList() == null || address.getImgList().equals("")) {
                        holder.tv_img_buff.setVisibility(View.GONE);
                    } else {
                        holder.tv_img_buff.setVisibility(View.VISIBLE);
                        String[] split = address.getImgList().split(",");
                        int len = split.length;
                        String img_buff = "";
                        if (len > 0) {
                            img_buff = len + "张";
                        } else {
                            img_buff = "无";
                        }
                        holder.tv_img_buff.setText("关联证明图片："+img_buff);
                    }
                }
            }
            // A new listener is set on each bind so it captures this row's Address; putExtra needs
            // Address to be Serializable or Parcelable.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // labelType is checked at click time, so audit rows open nothing.
                    if (labelType.equals("1")){
                        Intent intent = new Intent(CustomerActivity.this, CustomerDetailsActivity.class);
                        intent.putExtra("address",address);
                        startActivity(intent);
                    }
                }
            });

            return view;
        }

    }

    @Override
    public void onLoad() {
        // Next page, with the keyword of the search whose rows are shown.
        loading++;
        // loading was incremented first, so the handler sees a value above 1 and appends instead
        // of replacing.
        GetAddress(keyWord, loading + "", labelType, handler);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops any search keyword and reloads page 1 of the current mode.
        loading = 1;
        keyWord = "";
        GetAddress("", loading + "", labelType, handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load of the list happens here;
        // coming back from another screen reloads page 1 unfiltered.
        loading = 1;
        keyWord = "";
        GetAddress("", loading + "", labelType, handler);
    }

    /**
     * Created during activity construction, so handleMessage runs on that thread's looper, the UI
     * thread, which lets it touch views directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(final Message msg) {

            // msg.obj is expected to be the raw response body as a String, which Gson parses again
            // below.
            final String str = (String) msg.obj;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The loading dialog is dismissed for every message, whatever its what code.
            LoadingDialog.dismissprogress();

            Log.i("=====================dd", "" + str);

            // Only GRABBLE is handled. Any other message is just logged after the dialog is
            // dismissed.
            switch (msg.what) {
                // response to GetAddress
                case MessageCode.GRABBLE:
                    // Row count before this page is added; after appending, the list scrolls to
                    // the first new row. Example: 20 rows shown, page 2 adds 20 more, so
                    // setSelection(20) lands on the 21st row.
                    int size = arrayList.size();
                    // Page 1 ends the refresh and clears old rows before the status check, so a
                    // failed first page leaves the list empty.
                    if (loading > 1) {
                        recyclerview.stopLoadMore();
                    } else {
                        recyclerview.stopRefresh();
                        arrayList.clear();
                    }
                    // Status is compared as a string, so a numeric 200 in the JSON also matches
                    // through optString.
                    if ("200".equals(jsonObject.optString("Status"))) {
                        Gson gson = new Gson();
                        // Data that is missing, empty or "[]" means nothing more to load, so
                        // load-more is turned off instead of parsing.
                        if (jsonObject.optString("Data") != null && !jsonObject.optString("Data").equals("") && !jsonObject.optString("Data").equals("[]")) {
                            // The whole reply is mapped onto Address, and its address list
                            // supplies the new rows.
                            Address addressClass = gson.fromJson(str, Address.class);
                            // Only the search box is cleared; keyWord keeps the value so onLoad
                            // still requests later pages of the same search.
                            et_grabble.setText("");
                            arrayList.addAll(addressClass.getAddressList());
                            recyclerview.setLoadMoreEnable(true);
                        } else {
                            recyclerview.setLoadMoreEnable(false);
                        }
                    } else {
                        recyclerview.setLoadMoreEnable(false);
                        // Any non-200 status disables load-more and shows the server's Msg text.
                        Toast.makeText(CustomerActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                    if (loading > 1) {
                        recyclerview.setSelection(size);
                    }
                    break;
            }

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
