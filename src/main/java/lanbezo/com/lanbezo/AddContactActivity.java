/*
 * Keeps an editable list of contact rows, each backed by an Address in listress, and shows them in
 * a RecyclerView. The toolbar title adds rows at the top, and each row's delete button removes
 * that row. Every EditText carries a ContactWatcher that copies its text into the matching Address
 * field through saveEditData, so listress always reflects what is typed. The commit button hands
 * that list, plus the passed address's fields and the handler, to Address, and the handler parses
 * a String reply from msg.obj.
 */
package lanbezo.com.lanbezo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.RecycleViewDivider;
import com.lanbezo.bean.Address;
import com.lanbezo.bean.MessageCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the contacts for the Address passed under "address" and submits them together with that
 * address's company, district and dizhi. On a reply with what ADDRESS it shows the server's Msg, and
 * closes only when Status is "200".
 */
public class AddContactActivity extends LanbezoBaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView toolbar_title,toolbar_menu_title;

    private RecyclerView recyclerView;
    private HomeAdapter mAdapter;
    private Button bt_commit;

    private List<Address> listress;
    private Address address;
    /**
     * Created during construction of the activity, so it handles messages on the thread that built
     * it. If msg.obj cannot be parsed, jsonObject stays null: the loading dialog is still
     * dismissed but no toast appears. Any what other than MessageCode.ADDRESS also only dismisses
     * the dialog.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String data=(String)msg.obj;
            JSONObject jsonObject=null;
            try {
                jsonObject=new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LoadingDialog.dismissprogress();
            Log.i("=====================dd",data+"");
            if (msg.what==MessageCode.ADDRESS){
                if (jsonObject!=null) {
                    if ("200".equals(jsonObject.optString("Status"))){
                        Toast.makeText(AddContactActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else
                        Toast.makeText(AddContactActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcontact);
        toolbar=findViewById(R.id.toolbar);
        toolbar_title=findViewById(R.id.toolbar_title);
        toolbar_menu_title=findViewById(R.id.toolbar_menu_title);
        toolbar_menu_title.setText("再添加一个联系人");
        toolbar_title.setText("");
        if (toolbar!=null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        recyclerView=findViewById(R.id.recyclerView);
        bt_commit=findViewById(R.id.bt_commit);
        // The caller must pass an Address under "address". Its id, company, district and dizhi are
        // reused on commit.
        address= (Address) getIntent().getExtras().get("address");
        bt_commit.setOnClickListener(this);
        toolbar_menu_title.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        listress=new ArrayList<>();
        mAdapter=new HomeAdapter();
        // Seeds the list with one blank row, so the screen opens with an empty contact to fill in.
        AddContact();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }
    /**
     * Inserts a blank Address at index 0, with its five contact fields set to empty strings, so
     * new rows appear at the top of the list.
     */
    private void AddContact(){
        Address address=new Address();
        address.setContacts("");
        address.setTelephone("");
        address.setAreaNumber("");
        address.setMachine("");
        address.setExensionNumber("");
        listress.add(0,address);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_commit:
            // Sends listress as it stands. The watchers have already copied each field's text into
            // it while the user typed.
            Address(this.address.getId(),
                    this.address.getCompany(),
                    this.address.getDistrict(),
                    this.address.getDizhi(),
                    listress, handler);
            break;
            case R.id.toolbar_menu_title:
                    AddContact();
                    // notifyItemInserted and scrollToPosition bring the new top row into view. The
                    // full notifyDataSetChanged then rebinds every row, which matters because each
                    // row's watchers and delete listener capture their position at bind time, and
                    // every old position has shifted by one.
                    mAdapter.notifyItemInserted(0);
                    recyclerView.scrollToPosition(0);
                    mAdapter.notifyDataSetChanged();
                break;
        }


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private EditText enterprise_contact,  enterprise_phone,  enterprise_machine,  enterprise_quhao,  enterprise_fenjihao;
        private Button bt_shanchu;
        public MyViewHolder(View view) {
            super(view);
            enterprise_contact = view.findViewById(R.id.enterprise_contact);
            enterprise_phone = view.findViewById(R.id.enterprise_phone);
            enterprise_machine = view.findViewById(R.id.enterprise_machine);
            enterprise_quhao = view.findViewById(R.id.enterprise_quhao);
            enterprise_fenjihao = view.findViewById(R.id.enterprise_fenjihao);
            bt_shanchu = view.findViewById(R.id.bt_shanchu);
        }
    }

    class HomeAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(AddContactActivity.this).inflate(R.layout.contact, parent, false));
            return holder;
        }
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Marks this holder as not recyclable, so RecyclerView does not hand these EditTexts
            // to another position while their watchers are attached.
            holder.setIsRecyclable(false);
            Address address = listress.get(position);
            holder.enterprise_contact.setText(address.getContacts());
            holder.enterprise_phone.setText(address.getTelephone());
            holder.enterprise_machine.setText(address.getMachine());
            holder.enterprise_quhao.setText(address.getAreaNumber());
            holder.enterprise_fenjihao.setText(address.getExensionNumber());
            // Each field gets a new ContactWatcher bound to this position. addContactWatcher first
            // removes the watcher stored in the tag, so a rebind does not leave several watchers
            // writing to different rows.
            addContactWatcher(holder.enterprise_contact, position);
            addContactWatcher(holder.enterprise_phone, position);
            addContactWatcher(holder.enterprise_machine, position);
            addContactWatcher(holder.enterprise_quhao, position);
            addContactWatcher(holder.enterprise_fenjihao, position);
            // The delete button is hidden only when the list has a single row. With one row only
            // position 0 exists and it is hidden; with two or more, every row shows the button, so
            // the last contact cannot be deleted.
            if (position == 0) {
                if (listress.size() <= 1) {
                    holder.bt_shanchu.setVisibility(View.GONE);
                }else{
                    holder.bt_shanchu.setVisibility(View.VISIBLE);
                }
            }else {
                holder.bt_shanchu.setVisibility(View.VISIBLE);
            }

            // Makes the contact field of the top row, the one AddContact inserts, focusable by
            // touch.
            if(position==0){
                holder.enterprise_contact.setFocusable(true);
                holder.enterprise_contact.setFocusableInTouchMode(true);
            }

            holder.bt_shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position was captured when this row was bound, and the full
                    // notifyDataSetChanged rebinds the remaining rows with their shifted indexes.
                    // For example, deleting row 1 of three moves the old row 2 to index 1, and its
                    // rebind gives its watchers and button position 1.
                    listress.remove(position);
                    mAdapter.notifyItemRemoved(position);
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
     * The current watcher is kept in the EditText's tag, so the next bind can find and remove it
     * before adding the replacement. Without that, every rebind would stack another watcher on the
     * same field.
     */
    public void addContactWatcher(EditText editText, int position) {
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        ContactWatcher contactWatcher = new ContactWatcher(editText,position);
        editText.addTextChangedListener(contactWatcher);
        editText.setTag(contactWatcher);
    }

    /**
     * Writes text into the Address at position, choosing the field by the EditText's id. The loop
     * performs the write only when position is below listress.size(), so a position past the end
     * changes nothing, and so does an EditText with any other id.
     */
    public void saveEditData(final int position, String title,EditText et_swith) {
        for (int i=0;i<listress.size();i++){
            if(i==position){
                switch (et_swith.getId()){
                    case R.id.enterprise_contact:
                        listress.get(position).setContacts(title);
                        break;
                    case R.id.enterprise_phone:
                        listress.get(position).setTelephone(title);
                        break;
                    case R.id.enterprise_machine:
                        listress.get(position).setMachine(title);
                        break;
                    case R.id.enterprise_quhao:
                        listress.get(position).setAreaNumber(title);
                        break;
                    case R.id.enterprise_fenjihao:
                        listress.get(position).setExensionNumber(title);
                        break;
                }
            }
        }
    }

    /**
     * Remembers one EditText and the row position it was bound with, and acts only after its text
     * has changed.
     */
    class ContactWatcher implements TextWatcher {
        private EditText editText;
        private int position;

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
            // Empty text is stored as an empty string, matching the blank rows that AddContact
            // creates.
            String title = "";
            if (s.toString() != null) {
                if (s.toString().length() > 0) {
                    title = s.toString();
                }
            }
            saveEditData(position, title,editText);
        }
    }
}
