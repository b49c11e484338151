/*
 * Screen for filing a cake-tasting request for one company. onCreate fills the company, address,
 * contact and phone fields from the Address in the launching intent, then requests the selectable
 * time slots and cake list. The server reply reaches handler, which fills the time popup and
 * cake_list. Cakes and a new contact come back through onActivityResult, and the submit tap checks
 * the inputs before calling AddTasteOrder. Both requests write the shared json and sign fields,
 * and address is changed in place when a contact is picked.
 */
package lanbezo.com.lanbezo;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.Adapter.CakeAdapter;
import com.lanbezo.Adapter.StringAdapter;
import com.lanbezo.Adapter.TimeAdapter;
import com.lanbezo.AppManager;
import com.lanbezo.DateUtils;
import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.MD5Util;
import com.lanbezo.MakeJson;
import com.lanbezo.UtilTool;
import com.lanbezo.bean.Address;
import com.lanbezo.bean.Cake;
import com.lanbezo.bean.Cake_list;
import com.lanbezo.bean.MessageCode;
import com.lanbezo.bean.TasteDetail;
import com.lanbezo.bean.Time;
import com.google.gson.Gson;

import lanbezo.com.lanbezo.calendar.Journey;
import lanbezo.com.lanbezo.net.LoginAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves five views and branches on the view id, so a new clickable view needs
 * both a setOnClickListener call and a case here.
 */
public class LanbezoActivity extends LanbezoBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView toolbar_menu_title;
    private EditText enterprise_name;
    private EditText enterprise_addres;
    private EditText enterprise_contact;
    private EditText enterprise_phone;
    private EditText enterprise_remake;
    private TextView tv_addcake;
    private RecyclerView recyclerview;
    private TextView tv_data;
    private TextView tv_time;

    /**
     * CakeAdapter is built on this same list instance, so appending to it and calling
     * notifyDataSetChanged is enough to refresh the row; submit requires at least one entry.
     */
    private List<Cake> cakes;//试吃蛋糕
    /**
     * Holds only the most recently returned cake and is overwritten on each result.
     */
    private Cake cake;

    /**
     * mtime gets an adapter only after a successful page-data reply, while mdata gets one in
     * onCreate.
     */
    private ListPopupWindow mtime;        //选项框dropDownList
    private ListPopupWindow mdata;

    /**
     * Popup positions index straight into this list, so the adapter and the click listener must
     * keep using the same list.
     */
    private List<String> data;      //日期
    private StringAdapter dataadapter;//日期适配器

    /**
     * Id, company, district and dizhi are sent unchanged at submit, while the contact and phone
     * parts can be replaced by the contact picker.
     */
    private Address address;    //收货地址

    private CakeAdapter adapter;
    /**
     * Empty until the page-data reply replaces it with the server's list, which is then handed to
     * AddCakeActivity.
     */
    private List<Cake_list> cake_list;//蛋糕列表
    /**
     * Replaced by the server's list in handler, and the same list backs timeadapter, so a clicked
     * position maps to the matching Time.
     */
    private List<Time> time;

    private TimeAdapter timeadapter;

    /**
     * Body and MD5 signature of the request sent most recently; handler logs them, whichever
     * request the reply belongs to.
     */
    private String json;
    private String sign;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanbezo);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        toolbar_title.setText("试吃申请");
        toolbar_menu_title.setText("提交");

        // The built-in title is hidden so that only the custom toolbar_title text shows.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        //初始化
        enterprise_name = findViewById(R.id.enterprise_name);
        enterprise_addres = findViewById(R.id.enterprise_addres);
        enterprise_contact = findViewById(R.id.enterprise_contact);
        enterprise_phone = findViewById(R.id.enterprise_phone);
        enterprise_remake = findViewById(R.id.enterprise_remake);

        tv_addcake = findViewById(R.id.tv_addcake);
        tv_data = findViewById(R.id.tv_data);
        tv_time = findViewById(R.id.tv_time);

        recyclerview = findViewById(R.id.recyclerview);

        //获取收货地址及选择相关数据
        address = (Address) getIntent().getExtras().get("address");

        enterprise_name.setText(address.getCompany());//公司
        enterprise_addres.setText(address.getDizhi());//地址
        enterprise_contact.setText(address.getContacts());//联系人

        //电话
        if (address.getTelephone() != null && !address.getTelephone().equals("")){
            enterprise_phone.setText(address.getTelephone());
        }else{
           StringBuffer sb = new StringBuffer();
            if (address.getAreaNumber() != null && !address.getAreaNumber().equals("")){
                sb.append(address.getAreaNumber()+"-");
            }
            sb.append(address.getMachine());
            if (address.getExensionNumber() != null && !address.getExensionNumber().equals("")){
                sb.append("-"+address.getExensionNumber());
            }
            enterprise_phone.setText(sb);
        }


        mdata = new ListPopupWindow(this);
        mtime = new ListPopupWindow(this);

        //控件点击监听
        tv_addcake.setOnClickListener(this);
        toolbar_menu_title.setOnClickListener(this);
        tv_data.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        // The contact field is editable but also opens the contact picker when tapped.
        enterprise_contact.setOnClickListener(this);

        //蛋糕试吃
        cakes = new ArrayList<>();
        cake = new Cake();
        //日期
        data = DateUtils.getdate();
        dataadapter = new StringAdapter(this, data);
        mdata.setAdapter(dataadapter);

        cake_list = new ArrayList<>();//蛋糕列表
        time = new ArrayList<>();//时间列表

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        // Passes 5 px of spacing; see SpacesItemDecoration for how it is applied per side.
        SpacesItemDecoration decoration = new SpacesItemDecoration(5);
        recyclerview.addItemDecoration(decoration);
        adapter = new CakeAdapter(cakes, this);
        recyclerview.setAdapter(adapter);

        // Runs after both popups and the cake list are set up, and its reply arrives later through
        // handler.
        GetAddTasteDetail();    //联网得到添加试吃申请页面信息

        mdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text is what submit later reads back from tv_data.
                tv_data.setText(data.get(position));
                mdata.dismiss();
            }
        });

        mtime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the time field at click time, so it sees the list handler installed rather
                // than the empty one from onCreate.
                tv_time.setText(time.get(position).getTime());
                mtime.dismiss();
            }
        });


        

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addcake:   //添加试用蛋糕
                Intent intent = new Intent(this, AddCakeActivity.class);
                // If tapped before the page-data reply, this passes the empty list created in
                // onCreate. Request code 1 selects the cake branch of onActivityResult.
                intent.putExtra("data", (ArrayList) cake_list);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_data:  //日期选择
                // The popup is re-anchored to the tapped view on every show.
                mdata.setDropDownGravity(Gravity.START);
                mdata.setAnchorView(v);
                mdata.show();
                break;
            case R.id.tv_time:  //时间选择
                mtime.setDropDownGravity(Gravity.START);
                mtime.setAnchorView(v);
                mtime.show();
                break;
            case R.id.toolbar_menu_title:   //申请条件检验
                // These locals data and time shadow the fields of the same names, so inside this
                // case they are the selected strings, not the lists.
                String data = tv_data.getText().toString();
                // Checks run in order (date, time, then at least one cake), and the first failure
                // shows a toast and returns; the remark may be empty.
                if (data == null || data.equals("")){
                    Toast.makeText(this, "请选择日期！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String time = tv_time.getText().toString();
                if (time == null || time.equals("")){
                    Toast.makeText(this, "请选择时间！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String remark = enterprise_remake.getText().toString();
                if (cakes.size() < 1){
                    Toast.makeText(this, "请添加试吃蛋糕！", Toast.LENGTH_SHORT).show();
                    return;
                }

                //提交试吃申请
                AddTasteOrder(address.getId(),address.getCompany(),address.getDistrict(),address.getDizhi(),address.getContacts(),enterprise_phone.getText().toString(),
                        data,time,remark,cakes);

                break;

            case R.id.enterprise_contact:   //联系人选择
                // Request code 2 selects the contact branch of onActivityResult, and the company
                // id lets the picker list that company's contacts.
                Intent intent2 = new Intent(this, SelectContactsActivity.class);
                intent2.putExtra("CompanyId", address.getId());
                startActivityForResult(intent2, 2);
                break;
        }
    }



    /**
     * 联网获取添加试吃申请页面信息
     */
    private void GetAddTasteDetail() {
        // Both fields are overwritten before the connectivity check, so they change even when
        // nothing is sent.
        json = new MakeJson(this).getBaseVersions().toString();
        sign = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY,"utf-8");
        // Without a network only a toast is shown and the request is not retried, so the time
        // popup stays without an adapter.
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(LanbezoActivity.this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is closed in the handler case matching this request's code.
            LoadingDialog.showprogress(LanbezoActivity.this, "正在加载", true);
            // The what code that the handler's page-data case matches.
            new LoginAsyncTask(LanbezoActivity.this, handler, MessageCode.GETADDTASTEDETAIL).execute(json, sign, UtilTool.GETADDTASTEDETAIL);
        }
    }
    /**
     * 添加试吃申请
     * @param CompanyId 公司ID
     * @param Company   公司名称
     * @param District  所属区域
     * @param Address   地适
     * @param Contacts  联系人
     * @param Mobile    手机
     * @param Date      试吃日期
     * @param Time      试吃时间
     * @param Remark    公司备注
     * @param cakes 试吃蛋糕
     */
    private void AddTasteOrder(String CompanyId,String Company,String District,String Address,String Contacts,String Mobile,String Date,
                              String Time,String Remark,List<Cake> cakes) {
        // Same build, sign and send sequence as GetAddTasteDetail, with the body built from the
        // form values and the cake list.
        json = new MakeJson(this).AddTasteOrder(CompanyId, Company, District, Address, Contacts, Mobile, Date, Time, Remark, cakes);
        sign = MD5Util.getMD5Encoding(json, UtilTool.PUBLIC_KEY,"utf-8");
        if (!UtilTool.isNetworkConnected(this)) {
            Toast.makeText(LanbezoActivity.this, R.string.network_fail, Toast.LENGTH_SHORT).show();
        } else {
            LoadingDialog.showprogress(LanbezoActivity.this, "正在加载...", true);
            // The what code that the handler's submit case matches.
            new LoginAsyncTask(LanbezoActivity.this, handler, MessageCode.ADDTASTEORDER).execute(json, sign, UtilTool.ADDTASTEORDER);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replies from both requests land here, and msg.what is the code each LoginAsyncTask was
     * created with: GETADDTASTEDETAIL for the page data, ADDTASTEORDER for the submit. The json and sign fields logged below
     * belong to whichever request was sent last, since each request overwrites them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the reply is not valid JSON, jsonObject stays null, so the case below only
            // dismisses the dialog and shows nothing else.
            String str = (String) msg.obj;
            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //输出网络请求返回的数据及参数
            Log.i("=====================dd", json);
            Log.i("=====================dd", sign);
            Log.i("=====================dd", str);
            switch (msg.what) {
                case MessageCode.GETADDTASTEDETAIL:    //获取申请试吃页面信息
                    LoadingDialog.dismissprogress();
                    if (jsonObject != null) {
                            // optString returns the value as text, so a numeric 200 and a string
                            // "200" both match.
                            if ("200".equals(jsonObject.optString("Status"))) {
                                Gson gson = new Gson();
                                // Data is read back as a JSON string and parsed by Gson into
                                // TasteDetail.
                                TasteDetail tasteDetail = gson.fromJson(jsonObject.optString("Data"), TasteDetail.class);
                                Log.i("=====================dd", jsonObject.optString("Data"));
                                if (tasteDetail != null){
                                    // The popup adapter is rebuilt on the new list so positions
                                    // line up with time.get(position) in the click listener.
                                    time = tasteDetail.getTime();
                                    timeadapter = new TimeAdapter(LanbezoActivity.this,time);
                                    mtime.setAdapter(timeadapter);

                                    cake_list = tasteDetail.getCake_list();

                                }
                            }else{
                                Toast.makeText(LanbezoActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                    }
                    break;
                case MessageCode.ADDTASTEORDER:    //申请试吃
                    LoadingDialog.dismissprogress();
                    if (jsonObject != null) {
                        if ("200".equals(jsonObject.optString("Status"))) {
                            // On success the Journey screen is closed, the server message is
                            // shown, MainActivity is opened and this screen finishes.
                            AppManager.getAppManager().finishActivity(Journey.class);
                            Toast.makeText(LanbezoActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LanbezoActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            // Any other status shows the server's Msg text, and the form stays as
                            // filled in.
                            Toast.makeText(LanbezoActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 添加试吃蛋糕及选择联系人的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result that carries an intent is applied.
        if (data != null){
            if (requestCode == 1) {
                //添加试吃蛋糕
                cake = (Cake) data.getSerializableExtra("cake");
                // Each returned cake is appended with no duplicate check, so adding the same cake
                // twice lists it twice.
                cakes.add(cake);

                adapter.notifyDataSetChanged();
            }else if (requestCode == 2){
                //选择联系人
                Address TAddress = (Address) data.getSerializableExtra("address");
                address.setContacts(TAddress.getContacts());
                address.setTelephone(TAddress.getTelephone());
                address.setAreaNumber(TAddress.getAreaNumber());
                address.setMachine(TAddress.getMachine());
                address.setExensionNumber(TAddress.getExensionNumber());

                enterprise_contact.setText(address.getContacts());
                // Same phone-number rule as in onCreate, applied to the newly picked contact.
                if (address.getTelephone() != null && !address.getTelephone().equals("")){
                    enterprise_phone.setText(address.getTelephone());
                }else{
                    StringBuffer sb = new StringBuffer();
                    if (address.getAreaNumber() != null && !address.getAreaNumber().equals("")){
                        sb.append(address.getAreaNumber()+"-");
                    }
                    sb.append(address.getMachine());
                    if (address.getExensionNumber() != null && !address.getExensionNumber().equals("")){
                        sb.append("-"+address.getExensionNumber());
                    }
                    enterprise_phone.setText(sb);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //  返回键的id叫 android.R.id.home
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Left, right and bottom always get space. Top gets space only for the item at adapter
     * position 0, e.g. with 5 the first cake has a 5 px top and the others 0. Neighbouring items
     * end up 10 px apart, the right of one plus the left of the next.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration{
        private int space;
        public SpacesItemDecoration(int space) {
            this.space=space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left=space;
            outRect.right=space;
            outRect.bottom=space;

            //只有第一个格子设置顶部间距
            if(parent.getChildLayoutPosition(view)==0){
                outRect.top=space;
            }else{
                outRect.top=0;
            }
        }
    }
}
