/*
 * Lets the user create or edit the invoice details for a company, with up to three photos. The
 * "skop" extra picks the mode: 1 edits and prefills from the Address extra, and any other value
 * adds. list holds the photo references shown by RecyAdapter. A photo goes from TakePhotoDialog
 * through btn_photo to showTakePicture, comes back in bitmap(), is uploaded as base64, and the
 * reference in the ADDBITMAP reply is appended to list. Submitting joins list with commas and
 * passes it with the form fields to AddInvoiceTitle, and handler parses each JSON reply by message
 * code.
 */
package lanbezo.com.lanbezo;

import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.AppManager;
import com.lanbezo.BASE64Encoder;
import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.TakePhotoDialog;
import com.lanbezo.bean.Address;
import com.lanbezo.bean.MessageCode;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceActivity extends LanbezoBaseActivity implements View.OnClickListener, TakePhotoDialog.DialogInterface, LanbezoBaseActivity.GetBitmap {
    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_menu_title;
    private EditText enterprise_lookup, enterprise_taxcode, enterprise_whereitis, enterprise_accountnumber,
            enterprise_telephone, enterprise_address;
    private RecyclerView recyclerView;
    private ImageView iv_zhaopian;
    private Button bt_commit;
    private int skop;
    private Address address;
    /**
     * Photo references as strings; the add-photo view is hidden whenever it holds three or more.
     */
    private List list;
    private RecyAdapter adapter;
    private TakePhotoDialog dialog;
    /**
     * Both ids are sent with the submit, and Id is empty when adding.
     */
    private String CompanyId, Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        toolbar_menu_title.setText("");
        /* 初始化Toolbar */
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        enterprise_lookup = findViewById(R.id.enterprise_lookup);
        enterprise_taxcode = findViewById(R.id.enterprise_taxcode);
        enterprise_whereitis = findViewById(R.id.enterprise_whereitis);
        enterprise_accountnumber = findViewById(R.id.enterprise_accountnumber);
        enterprise_telephone = findViewById(R.id.enterprise_telephone);
        enterprise_address = findViewById(R.id.enterprise_address);
        recyclerView = findViewById(R.id.recyview);
        iv_zhaopian = findViewById(R.id.iv_zhaopian);
        bt_commit = findViewById(R.id.bt_commit);
        skop = getIntent().getIntExtra("skop", 0);
        // Both modes read the Address extra here, so it must be present whichever mode is chosen.
        address = (Address) getIntent().getExtras().get("address");
        iv_zhaopian.setOnClickListener(this);
        list = new ArrayList();
        LinearLayoutManager manager = new LinearLayoutManager(InvoiceActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        if (skop == 1) {
            //编辑
            toolbar_title.setText("编辑发票信息");
            // In edit mode the extra is an invoice record, so its own id and its company id are
            // kept apart.
            CompanyId = address.getCompanyId();
            Id = address.getId();
            enterprise_lookup.setText(address.getTitle());
            enterprise_taxcode.setText(address.getTaxId());
            enterprise_whereitis.setText(address.getBankDeposit());
            enterprise_accountnumber.setText(address.getAccountNumber());
            enterprise_telephone.setText(address.getPhone());
            enterprise_address.setText(address.getAddress());
            // Stored photos arrive as one comma-separated string: "a,b" becomes two list entries,
            // and a null or empty string adds none.
            if (address.getImgList() != null && !address.getImgList().equals("")) {
                String imgList = address.getImgList();
                String[] split = imgList.split(",");
                for (String s : split) {
                    list.add(s);
                }
            }
        } else {
            //添加
            Id = "";
            // In add mode the extra's id is used as the company id.
            CompanyId = address.getId();
            toolbar_title.setText("新增发票信息");
        }
        // Three or more photos hide the add-photo view.
        if (list.size() >= 3) {
            iv_zhaopian.setVisibility(View.GONE);
        } else {
            iv_zhaopian.setVisibility(View.VISIBLE);
        }
        adapter = new RecyAdapter();
        recyclerView.setAdapter(adapter);
        // The dialog reports the chosen photo source back through btn_photo.
        dialog = new TakePhotoDialog(this);
        dialog.setBindDialogInterface(this);
        iv_zhaopian.setOnClickListener(this);
        bt_commit.setOnClickListener(this);
        // Passes this activity, which implements GetBitmap, to the base class for bitmap
        // callbacks.
        SetBitmapInterface(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zhaopian:
                // Refuses a fourth photo with a toast before opening the picker.
                if (list.size() >= 3) {
                    Toast.makeText(this, "最多上传三张照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.show();
                break;
            case R.id.bt_commit:
                // Only the title is required; the other fields are trimmed and sent even when
                // empty.
                String name = enterprise_lookup.getText().toString();
                if (name == null || name.equals("")) {
                    Toast.makeText(this, "请填写抬头！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String TaxId = enterprise_taxcode.getText().toString().trim();
                String BankDeposit = enterprise_whereitis.getText().toString().trim();
                String AccountNumber = enterprise_accountnumber.getText().toString().trim();
                String Address = enterprise_address.getText().toString().trim();
                String Phone = enterprise_telephone.getText().toString().trim();
                String imgList = "";
                // Joins the references with commas and no trailing comma: ["a","b","c"] gives
                // "a,b,c", and an empty list gives "".
                for (int i = 0; i < this.list.size(); i++) {
                    if (i == this.list.size() - 1) {
                        imgList += this.list.get(i);
                    } else {
                        imgList += this.list.get(i) + ",";
                    }
                }
                AddInvoiceTitle(Id, CompanyId, name, TaxId, BankDeposit, AccountNumber, Phone, Address, imgList, handler);
                break;

        }
    }

    public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.RecyViewHoulder> {
        @Override
        public RecyViewHoulder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.miap, null, false);
            return new RecyViewHoulder(view);
        }

        @Override
        public void onBindViewHolder(final RecyViewHoulder holder, final int position) {
            // Each entry is loaded with Picasso straight from its string.
            Picasso.with(InvoiceActivity.this).load((String) list.get(position)).into(holder.iv_xianshi);
            holder.iv_guanbi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind; the full refresh rebinds the rest
                    // so their close clicks use the new indexes, and the add-photo view reappears
                    // below three.
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    if (list.size() >= 3) {
                        iv_zhaopian.setVisibility(View.GONE);
                    } else {
                        iv_zhaopian.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class RecyViewHoulder extends RecyclerView.ViewHolder {
            ImageView iv_xianshi, iv_guanbi;

            public RecyViewHoulder(View itemView) {
                super(itemView);
                iv_xianshi = itemView.findViewById(R.id.iv_xianshi);
                iv_guanbi = itemView.findViewById(R.id.iv_guanbi);
            }
        }
    }

    @Override
    public void btn_photo(int photoSource) {
        showTakePicture(photoSource);
    }

    /**
     * Starts the capture only after the permission request with code SUCCESSCODE is granted.
     */
    @PermissionSuccess(requestCode = SUCCESSCODE)
    public void permissionGranted() {
        Capture();
    }

    @Override
    public void bitmap(Bitmap bitmap) {
        // The dialog closes even when no bitmap came back.
        dialog.dismiss();
        if (bitmap != null) {
            //获取bitmap转成字节流
            byte[] bytes = Bitmap2Bytes(bitmap);
            //字节流转base64
            // Uploads the image as base64; the stored reference arrives in case ADDBITMAP and is
            // added to the list there.
            GetAddBitmap(new BASE64Encoder().encode(bytes), handler);
        }
    }

    /**
     * 处理反馈消息
     */
    Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            // Replies are JSON strings in msg.obj; a parse failure leaves json null, so the
            // progress dialog closes but neither case acts.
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
                case MessageCode.ADDBITMAP://存储图片
                    if (json != null) {
                        // Status "200" as a string marks success, and the Data string is the
                        // uploaded photo's reference; otherwise Msg is shown.
                        if ("200".equals(json.optString("Status"))) {
                            list.add(json.optString("Data"));
                            adapter.notifyDataSetChanged();
                            // After each added photo the add-photo view is checked again against
                            // the limit of three.
                            if (list.size() >= 3) {
                                iv_zhaopian.setVisibility(View.GONE);
                            } else {
                                iv_zhaopian.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(InvoiceActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case MessageCode.ADDINVOICETITLE://新增发票

                    if (json != null) {
                        if ("200".equals(json.optString("Status"))) {

                            Toast.makeText(InvoiceActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                            // A successful save closes CustomerDetailsActivity through AppManager,
                            // as well as this screen.
                            AppManager.getAppManager().finishActivity(CustomerDetailsActivity.class);
                            finish();
                        } else {
                            Toast.makeText(InvoiceActivity.this, json.optString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * A refused permission request leaves the screen unchanged.
     */
    @PermissionFail(requestCode = SUCCESSCODE)
    public void permissionDenied() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon closes the screen; other items go to the base class.
        switch (item.getItemId()) {
            // 点击返回图标事件
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
