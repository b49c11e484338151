/*
 * Lists the contacts of one company and returns the chosen one to the caller. onCreate reads
 * CompanyId from the launching intent, sets up recyclerView with a vertical layout, a divider and
 * HomeAdapter, then asks the inherited GetContacts for the list. The JSON reply reaches handler
 * under code 48, which appends the parsed addresses to listress and refreshes the adapter. Tapping
 * a row puts that Address into a result intent with RESULT_OK and closes the screen.
 */
package lanbezo.com.lanbezo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.RecycleViewDivider;
import com.lanbezo.bean.Address;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectContactsActivity extends LanbezoBaseActivity {
    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    /**
     * Backing list read by HomeAdapter; handler only appends to it, so each reply adds its
     * addresses after any already shown.
     */
    private List<Address> listress;
    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_menu_title;
    private String CompanyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectcontacts);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        toolbar_title.setText("选择联系人");
        toolbar_menu_title.setText("");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        CompanyId = getIntent().getStringExtra("CompanyId");
        recyclerView = findViewById(R.id.recyclerView);
        listress = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);
        // Issued after the adapter is attached, so the reply can notify it at once.
        GetContacts(CompanyId, handler);
    }

    /**
     * Created on the UI thread, so the reply is handled on the main looper and may update the list
     * and views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String res = (String) msg.obj;
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The loading dialog is dismissed for every reply before the request code is checked.
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", res + "");
            switch (msg.what) {
                case 48:
                    Address address = new Address();
                    if ("200".equals(jsonObject.optString("Status"))) {
                        Gson gson = new Gson();
                        // The list is parsed only when Data holds something other than an empty
                        // string, the text "null" or an empty JSON array; in those cases listress
                        // stays unchanged and the screen shows no new rows.
                        if (jsonObject.optString("Data") != null && !jsonObject.optString("Data").equals("") && !jsonObject.optString("Data").equals("null")&&!jsonObject.optString("Data").equals("[]")) {
                            // Parses the whole reply, not just Data, so Address must map the
                            // top-level JSON and expose the contacts through getAddressList.
                            address = gson.fromJson(res, Address.class);
                            if (address.getAddressList() != null) {
                                listress.addAll(address.getAddressList());
                            }
                        }
                    } else {
                        Toast.makeText(SelectContactsActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                    // Runs on success and on failure alike, so the list is redrawn even when an
                    // error toast was shown.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    class HomeAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(SelectContactsActivity.this).inflate(
                    R.layout.select_item, viewGroup, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final Address address = listress.get(position);
            holder.tv_lianxiren.setText("联系人" + (position + 1) + "：" + address.getContacts());
            // The mobile line is shown only when the number is non-null, non-empty and not the
            // text "null"; the text is cleared before hiding so a recycled holder never keeps an
            // earlier row's number.
            if (address.getTelephone() != null && !address.getTelephone().equals("") && !address.getTelephone().equals("null")) {
                holder.tv_dianhua.setVisibility(View.VISIBLE);
                holder.tv_dianhua.setText("手机号：" + address.getTelephone());
            } else {
                holder.tv_dianhua.setText("");
                holder.tv_dianhua.setVisibility(View.GONE);
            }
            // Builds the landline as area-machine-extension, adding each part only when present:
            // area "010", machine "1234567" and extension "8" give 010-1234567-8 after the label,
            // while extension "8" alone gives -8.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("座机号：");
            if (address.getAreaNumber() != null && !address.getAreaNumber().equals("")) {
                stringBuffer.append(address.getAreaNumber() + "-");
            }
            if (address.getMachine() != null && !address.getMachine().equals("")) {
                stringBuffer.append(address.getMachine());
            }
            if (address.getExensionNumber() != null && !address.getExensionNumber().equals("")) {
                stringBuffer.append("-" + address.getExensionNumber());
            }
            // If nothing was appended after the label, the contact has no landline and the view is
            // hidden.
            if (stringBuffer.toString().equals("座机号：")) {
                holder.tv_zuoji.setText("");
                holder.tv_zuoji.setVisibility(View.GONE);
            } else {
                holder.tv_zuoji.setText(stringBuffer);
                holder.tv_zuoji.setVisibility(View.VISIBLE);
            }

            // Each bind installs a fresh listener that captures this row's address, so a recycled
            // view returns the contact it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    SelectContactsActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return listress.size();
        }
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets text and
     * visibility.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_lianxiren, tv_dianhua, tv_zuoji;

        public MyViewHolder(View view) {
            super(view);
            tv_lianxiren = view.findViewById(R.id.tv_lianxiren);
            tv_dianhua = view.findViewById(R.id.tv_dianhua);
            tv_zuoji = view.findViewById(R.id.tv_zuoji);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
