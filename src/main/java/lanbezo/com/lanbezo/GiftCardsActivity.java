/*
 * Shows a paged, searchable list of voucher card applications and lets the user start a new one of
 * either kind from a bottom dialog. Every fetch calls GetApplications with the label type, a
 * keyword, the page number as a string, the handler and the yanjing flag. The reply comes back to
 * the handler as a JSON string, and the handler either replaces or appends rows in the list it
 * shares with HomeAdapter. The page counter decides which: page 1 replaces the rows and any higher
 * page appends to them. Refresh, resume, tab changes and the icon toggle all restart at page 1.
 */
package lanbezo.com.lanbezo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.bean.Address;
import com.lanbezo.bean.GifCards;
import com.lanbezo.widget.RefreshListView;
import com.lanbezo.widget.RefreshListViewListener;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import lanbezo.com.lanbezo.calendar.NoScrollListview;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the toolbar, the search button, the icon and the dialog
 * buttons, and as the pull-to-refresh and load-more listener of the list.
 */
public class GiftCardsActivity extends LanbezoBaseActivity implements View.OnClickListener, RefreshListViewListener {

    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_menu_title;
    private Button bt_grabble;
    private EditText et_grabble;
    private RadioGroup radioGroup;
    private RefreshListView recyclerview;  /////上滑加载更多控件控件
    private HomeAdapter adapter;
    /**
     * The same list object is handed to HomeAdapter, so the handler fills it in place and
     * notifyDataSetChanged is enough to show the new rows.
     */
    private ArrayList arrayList;
    private Address address;

    private RadioButton radioButton, radioButton1;
    private ImageView im_yanjing;

    /**
     * Current page number, starting at 1. The handler reads it when a reply arrives: 1 clears the
     * rows first, anything above 1 appends and scrolls.
     */
    private int loading = 1;
    /** The keyword of the search whose rows are shown; the next page asks for it too. */
    private String keyWord = "";
    private String labelType = "0";//列表类型：公司卡=0，散卡=2
    /**
     * Flag sent as the last argument of every fetch: "0" shows the attention_light icon and "1"
     * shows the attention_forbid icon.
     */
    private String yanjing = "0";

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
        radioButton = findViewById(R.id.radioButton);
        radioButton1 = findViewById(R.id.radioButton1);
        im_yanjing = findViewById(R.id.im_yanjing);

        im_yanjing.setVisibility(View.VISIBLE);

        radioButton.setText("公司卡");
        radioButton1.setText("散卡");

        radioGroup.setVisibility(View.VISIBLE);
        toolbar_title.setText("代金卡申请列表");
        toolbar_menu_title.setText("新增");

        arrayList = new ArrayList();
        adapter = new HomeAdapter(arrayList);
        recyclerview.setAdapter(adapter);
        toolbar_menu_title.setOnClickListener(this);
        recyclerview.setOnRefreshListViewListener(this);
        im_yanjing.setOnClickListener(this);
        bt_grabble.setOnClickListener(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        //添加选项监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 通过findViewById()获取用户选中的RadioButton
                RadioButton rb = group.findViewById(checkedId);
                // The tab is picked by comparing the checked button's text with the literal set on
                // radioButton above, so those two strings must stay identical; any other button
                // maps to label type "2".
                if (rb.getText().toString().equals("公司卡")) {
                    labelType = "0";
                } else {
                    labelType = "2";
                }
                // Switching tabs drops the page and the keyword, so the reply replaces the list
                // with page 1 of the new type.
                loading = 1;
                keyWord = "";
                GetApplications(labelType, "", "" + loading, handler, yanjing);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_menu_title:
                showDialog();
                break;
            case R.id.im_yanjing:
                // Each tap flips the flag between "0" and "1", swaps the icon to match, and
                // reloads page 1 without a keyword.
                if (yanjing.equals("0")) {
                    yanjing = "1";
                    im_yanjing.setImageResource(R.mipmap.attention_forbid);
                } else {
                    yanjing = "0";
                    im_yanjing.setImageResource(R.mipmap.attention_light);
                }
                loading = 1;
                keyWord = "";
                GetApplications(labelType, "", "" + loading, handler, yanjing);
                break;
            case R.id.bt_grabble:
                loading = 1;
                // Only this path and paging send the typed keyword. Refresh, tab changes and the
                // icon toggle all send an empty keyword.
                keyWord = et_grabble.getText().toString().trim();
                GetApplications(labelType, keyWord, "" + loading, handler, yanjing);
                break;

            // These three cases come from the dialog buttons, which showDialog wires to this
            // listener; the dialog field is set there, so these cases run only after showDialog.
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_photo:
                // The extras mirror the label types used by the list: loose card goes to
                // ApplyForActivity with 2, company card goes to AddressActivity with 0.
                Intent looseCard = new Intent(this, ApplyForActivity.class);
                looseCard.putExtra("Type", 2);
                startActivity(looseCard);
                dialog.dismiss();
                break;
            case R.id.btn_photograph:
                Intent companyCard = new Intent(this, AddressActivity.class);
                companyCard.putExtra("Type", 0);
                startActivity(companyCard);
                dialog.dismiss();
                break;
        }
    }

    //上拉加载
    @Override
    public void onLoad() {
        // Keeps the stored keyword, so a search goes on page by page. For example, after a search
        // for "abc" on page 1, the next load asks for page 2 with "abc", and the handler appends
        // the rows because loading is now 2.
        loading++;
        GetApplications(labelType, keyWord, "" + loading, handler, yanjing);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Pull-to-refresh drops any search and reloads page 1, which the handler then puts in
        // place of the current rows.
        loading = 1;
        keyWord = "";
        GetApplications(labelType, "", "" + loading, handler, yanjing);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, which gives the first load. It runs again each time the
        // screen comes back to the front, for example after returning from an apply screen, so the
        // list always restarts at page 1.
        loading = 1;
        keyWord = "";
        GetApplications(labelType, "", "" + loading, handler, yanjing);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes this screen; all other items go to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private Dialog dialog;
    private Button btn_photograph, btn_photo, btn_cancel;

    //点击添加弹框
    private void showDialog() {
        //初始化视图
        View contentView = LayoutInflater.from(this).inflate(R.layout.photo_dialog, null);
        btn_photograph = contentView.findViewById(R.id.btn_photograph);
        btn_photo = contentView.findViewById(R.id.btn_photo);
        btn_cancel = contentView.findViewById(R.id.btn_cancel);
        btn_photograph.setText("公司卡");
        btn_photo.setText("散卡");
        //点击事件
        btn_photograph.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1;
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = LinearLayout.LayoutParams.FILL_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //数据适配器
    class HomeAdapter extends BaseAdapter {

        /**
         * The same list instance the activity holds; the adapter never copies or changes it.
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
            final MyViewHolder node;
            // A row view inflated here keeps its holder in its tag; a recycled view reuses that
            // holder, so findViewById runs once per inflated view.
            if (convertView == null) {
                node = new MyViewHolder();
                convertView = LayoutInflater.from(GiftCardsActivity.this).inflate(R.layout.gifcards_list, parent, false);

                node.tv_bianhao = convertView.findViewById(R.id.tv_bianhao);
                node.tv_zhuangtai = convertView.findViewById(R.id.tv_zhuangtai);
                node.linearLayout = convertView.findViewById(R.id.linearLayout);
                node.tv_gongsi = convertView.findViewById(R.id.tv_gongsi);
                node.no_list = convertView.findViewById(R.id.no_list);
                node.tv_receivable = convertView.findViewById(R.id.tv_receivable);
                node.tv_paidback = convertView.findViewById(R.id.tv_paidback);
                node.tv_need = convertView.findViewById(R.id.tv_need);
                convertView.setTag(node);
            } else {
                node = (MyViewHolder) convertView.getTag();
            }
            // Every row in the list must be a GifCards taken from a reply; any other object fails
            // at this cast.
            final GifCards gifCards = (GifCards) arrayList.get(position);
            node.tv_bianhao.setText(gifCards.getApplyNo());
            node.tv_zhuangtai.setText(gifCards.getAuditStatus());
            node.tv_gongsi.setText(gifCards.getCompanyName());
            node.tv_receivable.setText(gifCards.getReturnTotalPrice());
            node.tv_paidback.setText(gifCards.getReturnPayedPrice());
            // The nested list is made non-focusable, non-clickable, unpressed and disabled, while
            // the row itself gets the click listener set below.
            node.no_list.setFocusable(false);
            node.no_list.setClickable(false);
            node.no_list.setPressed(false);
            node.no_list.setEnabled(false);
            // A new adapter is attached on every bind. Each of its rows is a fresh plain TextView
            // holding one detail string, and views are never reused.
            node.no_list.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return gifCards.getApplicationDetails().size();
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
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView textView = new TextView(GiftCardsActivity.this);
                    textView.setText(gifCards.getApplicationDetails().get(position));
                    return textView;
                }
            });

            // Both price strings must parse as numbers: parseDouble throws on null or text that
            // isn't a number. The repayment block is shown only when the total is above 0.
            if (Double.parseDouble(gifCards.getReturnTotalPrice()) > 0) {
                node.linearLayout.setVisibility(View.VISIBLE);
            } else {
                node.linearLayout.setVisibility(View.GONE);
            }
            // Outstanding amount is total minus paid, for example "100" and "30.5" give 69.5,
            // shown as "69.50".
            String string = doubleToString(Double.parseDouble(gifCards.getReturnTotalPrice()) - Double.parseDouble(gifCards.getReturnPayedPrice()));
            node.tv_need.setText("" + string);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GiftCardsActivity.this, GifParticularsActivity.class);
                    // The Type extra follows the tab selected when the row is tapped, not the tab
                    // that was selected when it was bound.
                    if (labelType.equals("0")) {
                        intent.putExtra("Type", 0);
                    } else {
                        intent.putExtra("Type", 2);
                    }
                    intent.putExtra("ApplyNo", gifCards.getApplyNo());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    //列表项控件
    class MyViewHolder {
        TextView tv_bianhao, tv_zhuangtai, tv_gongsi;
        NoScrollListview no_list;
        LinearLayout linearLayout;

        TextView tv_receivable, tv_paidback, tv_need;

    }

    /**
     * Created on the main thread, so replies are handled there and may touch the views. msg.obj
     * must be the JSON reply string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject = null;
            String json = (String) msg.obj;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The progress dialog is dismissed before the code is checked, so this happens for
            // every message code.
            LoadingDialog.dismissprogress();
            Log.i("=====================dd", "" + json);
            switch (msg.what) {
                case MessageCode.GETAPPLICATIONS: //获取申请单集合
                    // Row count before this reply, used below to scroll to the first appended row.
                    final int size = arrayList.size();
                    if (loading > 1) {
                        recyclerview.stopLoadMore();
                    } else {
                        recyclerview.stopRefresh();
                        arrayList.clear();
                    }
                    GifCards gifCards1 = new GifCards();
                    // Status is compared as the string "200". Any other status shows the Msg text
                    // and turns load-more off, and on page 1 the list is left empty because it was
                    // already cleared.
                    if ("200".equals(jsonObject.optString("Status"))) {
                        Gson gson = new Gson();
                        // An empty or "[]" Data means no more rows. Load-more is turned off and
                        // the rows already loaded stay, so if page 3 returns "[]", pages 1 and 2
                        // remain.
                        if (jsonObject.optString("Data") != null && !jsonObject.optString("Data").equals("") && !jsonObject.optString("Data").equals("[]")) {
                            // The whole reply is parsed into GifCards, and its getData list
                            // supplies the new rows.
                            gifCards1 = gson.fromJson(json, GifCards.class);
                            // Only the text box is cleared; keyWord keeps the searched term, so
                            // later pages still send it.
                            et_grabble.setText("");
                            arrayList.addAll(gifCards1.getData());
                            recyclerview.setLoadMoreEnable(true);
                        } else {
                            recyclerview.setLoadMoreEnable(false);
                        }
                    } else {
                        recyclerview.setLoadMoreEnable(false);
                        Toast.makeText(GiftCardsActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                    // The adapter is set again and then notified, so the list shows the changed
                    // rows.
                    recyclerview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if (loading > 1) {
                        // For example, with 20 rows before a page-2 reply that adds 20 more, size
                        // is 20, which is the index of the first new row.
                        recyclerview.setSelection(size); //将SelectView定位到刷新之前的顶部
                    }
                    break;
            }
        }
    };

    /**
     * The "0.00" pattern always gives two decimals and keeps the sign, for example 5 becomes
     * "5.00" and -3 becomes "-3.00".
     */
    public String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }
}
