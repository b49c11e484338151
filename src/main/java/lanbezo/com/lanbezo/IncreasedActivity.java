/*
 * Lets the user add a company with one or more contacts, or edit one contact of an existing
 * company, and then submit it. onCreate picks the mode from the "skop" extra (1 edits, any other
 * value adds), fills the form and the contact list listress, and requests the area choices.
 * Replies come back on handler as JSON strings, handled by message code. Each contact row's
 * EditTexts carry a ContactWatcher that writes every change back into the matching listress entry
 * through saveEditData, so listress holds the typed values when it is submitted. Submitting checks
 * the name, area and address fields before passing everything, including listress, to Address().
 */
package lanbezo.com.lanbezo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.RecycleViewDivider;
import com.lanbezo.bean.Address;
import com.lanbezo.bean.TasteDetail;
import com.lanbezo.bean.Time;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IncreasedActivity extends LanbezoBaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_menu_title;
    private EditText enterprise_name, enterprise_addres;
    private Button bt_commit;
    /**
     * Mode flag from the intent: 1 means edit, and any other value (default 0) means add.
     */
    private int skop;
    private RecyclerView recyclerView;
    private HomeAdapter mAdapter;
    /**
     * Contacts shown by HomeAdapter, one Address per row; rows read entries and ContactWatchers
     * write them by index, so row positions and list indexes must stay in step.
     */
    private List<Address> listress;
    private TextView tv_area;
    private ListPopupWindow marea;
    private MyAdapter areaadapter;
    /**
     * Area choices for the popup; it starts empty and is replaced, not appended to, when the
     * detail reply arrives.
     */
    private List<Time> area;
    private Address address;
    /**
     * Company id sent on submit: the edited company's id, or an empty string when adding.
     */
    private String CompanyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.increased);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        toolbar_menu_title.setText("");
        /* 初始化Toolbar */
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        enterprise_name = findViewById(R.id.enterprise_name);
        tv_area = findViewById(R.id.tv_area);
        enterprise_addres = findViewById(R.id.enterprise_addres);
        recyclerView = findViewById(R.id.recyclerView);
        bt_commit = findViewById(R.id.bt_commit);
        skop = getIntent().getIntExtra("skop", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setNestedScrollingEnabled(false);
        listress = new ArrayList();
        toolbar_menu_title.setOnClickListener(this);
        if (skop == 1) {
            //编辑
            toolbar_title.setText("编辑");
            // Edit mode needs an Address extra under "address", and copies only the contact at
            // index "ContactsList" (default 0) of its contacts list; a missing extra or an
            // out-of-range index throws here.
            address = (Address) getIntent().getExtras().get("address");
            int contactIndex = getIntent().getIntExtra("ContactsList", 0);
            CompanyId = address.getId();
            enterprise_name.setText(address.getCompany());
            // The company name is shown but cannot take focus, so it stays fixed while editing.
            enterprise_name.setFocusable(false);
            enterprise_addres.setText(address.getDizhi());
            // A copy is added, so edits in the row change the new Address and not the one that
            // came with the intent.
            listress.add(AddContact(address.getContactsList().get(contactIndex)));
            tv_area.setText(address.getDistrict());
        } else {
            //添加
            CompanyId = "";
            toolbar_title.setText("新增");
            // Only add mode gives the menu text a label for adding contacts; edit mode keeps the
            // empty text set above.
            toolbar_menu_title.setText("添加一个联系人");
            // Add mode starts with one blank contact row.
            listress.add(AddContact());
        }
        marea = new ListPopupWindow(this);
        area = new ArrayList<>();
        // The area list stays empty until the handler's case GETADDCOMPANYDETAIL replaces it.
        GetAddCompanyDetail(handler);
        tv_area.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        marea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field, not a captured list, so it sees the list installed by case
                // GETADDCOMPANYDETAIL, the same one the popup shows.
                tv_area.setText(area.get(position).getArea());
                marea.dismiss();
            }
        });
        mAdapter = new HomeAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu_title://添加联系人
                // New contacts go on top, so every existing row shifts down by one.
                listress.add(0, AddContact());
                mAdapter.notifyItemInserted(0);
                recyclerView.scrollToPosition(0);
                // The full refresh rebinds every row so each ContactWatcher gets its row's new
                // index; with only the insert notice, typing in a shifted row would write into the
                // entry above it.
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_commit://提交
                // The name is checked as typed, while area and address are trimmed before their
                // empty checks; the first empty field shows its toast and stops the submit.
                String company = enterprise_name.getText().toString();
                if (company == null || company.equals("")) {
                    Toast.makeText(this, "请填写企业名称！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String district = tv_area.getText().toString().trim();
                if (district == null || district.equals("")) {
                    Toast.makeText(this, "请选择环线区域！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String dizhi = enterprise_addres.getText().toString().trim();
                if (dizhi == null || dizhi.equals("")) {
                    Toast.makeText(this, "请填写地址！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes all fields and the contact list, as the watchers left it, to Address()
                // along with handler.
                Address(CompanyId, company, district, dizhi, listress, handler);
                break;
            case R.id.tv_area://环线区域
                // Anchors the area popup to the tapped field, aligned to its end.
                marea.setDropDownGravity(Gravity.END);
                marea.setAnchorView(v);
                marea.show();
                break;
        }
    }

    /**
     * 解编空数据
     */
    private Address AddContact() {
        // Blank contact: every contact field is set to an empty string rather than left null.
        Address address = new Address();
        address.setId("");
        address.setCompanyId("");
        address.setContacts("");
        address.setTelephone("");
        address.setAreaNumber("");
        address.setMachine("");
        address.setExensionNumber("");
        return address;
    }

    /**
     * 解编数据
     */
    private Address AddContact(Address contact) {
        // Copies only the contact fields into a new Address; company-level fields such as name and
        // district are not carried over.
        Address address = new Address();
        address.setId(contact.getId());
        address.setCompanyId(contact.getCompanyId());
        address.setContacts(contact.getContacts());
        address.setTelephone(contact.getTelephone());
        address.setAreaNumber(contact.getAreaNumber());
        address.setMachine(contact.getMachine());
        address.setExensionNumber(contact.getExensionNumber());
        return address;
    }

    /**
     * Binds listress into contact rows and removes rows on request; the row count is the size of
     * listress.
     */
    class HomeAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(IncreasedActivity.this).inflate(R.layout.contact, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Marks the holder as not recyclable, so RecyclerView drops it when it leaves the
            // screen instead of reusing it for another row's data.
            holder.setIsRecyclable(false);
            final Address address = listress.get(position);
            holder.enterprise_contact.setText(address.getContacts());
            holder.enterprise_phone.setText(address.getTelephone());
            holder.enterprise_machine.setText(address.getMachine());
            holder.enterprise_quhao.setText(address.getAreaNumber());
            holder.enterprise_fenjihao.setText(address.getExensionNumber());
            // Each field gets a fresh watcher bound to this position, replacing any watcher from
            // an earlier bind.
            addContactWatcher(holder.enterprise_contact, position);
            addContactWatcher(holder.enterprise_phone, position);
            addContactWatcher(holder.enterprise_machine, position);
            addContactWatcher(holder.enterprise_quhao, position);
            addContactWatcher(holder.enterprise_fenjihao, position);
            // With a single contact the delete button is hidden, so the rows cannot empty the
            // list.
            if (position == 0 && listress.size() <= 1) {
                holder.bt_shanchu.setVisibility(View.GONE);
            } else {
                holder.bt_shanchu.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                holder.enterprise_contact.setFocusable(true);
                holder.enterprise_contact.setFocusableInTouchMode(true);
            }
            // Removes the entry at the position captured at bind time; the full refresh then
            // rebinds the rest, so with three rows, deleting row 0 rebinds old rows 1 and 2 as 0
            // and 1.
            holder.bt_shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listress.remove(position);
                    mAdapter.notifyItemRemoved(position);//通知演示移除
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return listress.size();
        }

    }

    /**
     * Holds one contact row's five input fields and its delete button.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private EditText enterprise_contact, enterprise_phone, enterprise_machine, enterprise_quhao,
                enterprise_fenjihao;
        private Button bt_shanchu;
        private LinearLayout layout_contact;

        public MyViewHolder(View itemView) {
            super(itemView);
            enterprise_contact = itemView.findViewById(R.id.enterprise_contact);
            enterprise_phone = itemView.findViewById(R.id.enterprise_phone);
            enterprise_machine = itemView.findViewById(R.id.enterprise_machine);
            enterprise_quhao = itemView.findViewById(R.id.enterprise_quhao);
            enterprise_fenjihao = itemView.findViewById(R.id.enterprise_fenjihao);
            bt_shanchu = itemView.findViewById(R.id.bt_shanchu);
            layout_contact = itemView.findViewById(R.id.layout_contact);
        }
    }

    /**
     * The current watcher is kept in the view's tag so a later bind can detach it first; without
     * that, each bind would add another watcher and one keystroke would write into several
     * entries.
     */
    public void addContactWatcher(EditText editText, int position) {
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        ContactWatcher contactWatcher = new ContactWatcher(editText, position);
        editText.addTextChangedListener(contactWatcher);
        editText.setTag(contactWatcher);
    }

    /**
     * Remembers which field and which listress index it belongs to; only afterTextChanged does any
     * work.
     */
    class ContactWatcher implements TextWatcher {
        private int position;
        private EditText editText;

        public ContactWatcher(EditText editText, int position) {
            this.editText = editText;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passes the finished text to saveEditData with this watcher's row and field, using an
            // empty string when the field is cleared.
            String str = "";
            if (s.toString() != null && s.toString().length() > 0) {
                str = s.toString();
            }
            saveEditData(position, str, editText);
        }
    }

    /**
     * 功能：当输入框内容改变时保存数据
     *
     * @param s:当前内容
     */
    public void saveEditData(int position, String s, EditText editText) {
        // Walks the list only to reach index position; if that row is gone and position is past
        // the end, nothing is written. Example: position 1, field enterprise_phone, text "12"
        // calls listress.get(1).setTelephone("12").
        for (int i = 0; i < listress.size(); i++) {
            if (i == position) {
                // The field's view id picks the setter; an id not listed here changes nothing.
                switch (editText.getId()) {
                    case R.id.enterprise_contact:
                        listress.get(i).setContacts(s);
                        break;
                    case R.id.enterprise_phone:
                        listress.get(i).setTelephone(s);
                        break;
                    case R.id.enterprise_machine:
                        listress.get(i).setMachine(s);
                        break;
                    case R.id.enterprise_quhao:
                        listress.get(i).setAreaNumber(s);
                        break;
                    case R.id.enterprise_fenjihao:
                        listress.get(i).setExensionNumber(s);
                        break;
                }
            }
        }
    }

    /**
     * Feeds the area popup: one row per Time showing its area text, with item ids equal to
     * positions.
     */
    public class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<Time> mList;

        public MyAdapter(Context context, List<Time> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, and convertView is not reused.
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.spinner_list_item, null);
            if (rootView != null) {
                TextView view = rootView.findViewById(R.id.text_view_spinner);
                view.setText(mList.get(position).getArea());
            }
            return rootView;
        }

    }

    /**
     * 处理反馈消息
     */
    Handler handler = new Handler() {
        // Every reply is a JSON string in msg.obj; if it does not parse, json stays null, the
        // progress dialog still closes, and both cases skip their work.
        public void handleMessage(final Message msg) {
            JSONObject json = null;
            String str = (String) msg.obj;
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", str);
            switch (msg.what) {
                case MessageCode.ADDRESS:
                    if (json != null) {
                        // Success is the string "200" in Status; a missing Status reads as an
                        // empty string and takes the else branch, which shows Msg.
                        if ("200".equals(json.optString("Status"))) {
                            Toast.makeText(IncreasedActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                            // A successful save closes this screen.
                            finish();
                        } else {
                            Toast.makeText(IncreasedActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case MessageCode.GETADDCOMPANYDETAIL:
                    if (json != null) {
                        if ("200".equals(json.optString("Status"))) {
                            // Data holds JSON text that Gson maps to TasteDetail, and its tslList
                            // becomes the area list.
                            TasteDetail taste = new Gson().fromJson(json.optString("Data"), TasteDetail.class);
                            Log.i("=====================dd", json.optString("Data"));
                            // When taste is null, the earlier area list and adapter stay as they
                            // were.
                            if (taste != null) {
                                //环线时间
                                area = taste.getTslList();
                                areaadapter = new MyAdapter(IncreasedActivity.this, area);
                                marea.setAdapter(areaadapter);
                            }
                        } else {
                            Toast.makeText(IncreasedActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home icon closes the screen; other items go to the base class.
        switch (item.getItemId()) {
            // 点击返回图标事件
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
