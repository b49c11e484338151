/*
 * Builds a gift-card choice from the ApplyDetail passed under "applyDetail" and returns it as an
 * ApplyDetails under "applyDetails" with result code 1. Card use types become radio buttons, and
 * the checked one sets kapian and cardUseType. Picking a brand in the name popup loads that
 * config's pounds into the size popup, and picking a size sets the card size and cost price. The
 * confirm title requires a shown brand and size, defaults the card count to "1" and finishes.
 */
package lanbezo.com.lanbezo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.bean.ApplyDetail;
import com.lanbezo.bean.ApplyDetails;

import java.util.List;

public class AddGifCardActivity extends LanbezoBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title,toolbar_menu_title;

    private RadioGroup radioGroup;
    private TextView tv_cake,tv_size;
    private ListPopupWindow mname,msize;
    private EditText enterprise_num;
    private ApplyDetail applyDetail;
    private ApplyDetails applyDetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addgifcard);

        toolbar=findViewById(R.id.toolbar);
        toolbar_title=findViewById(R.id.toolbar_title);
        toolbar_menu_title=findViewById(R.id.toolbar_menu_title);

        toolbar_title.setText("代金卡信息");
        toolbar_menu_title.setText("确定");

        if(toolbar!=null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        radioGroup=findViewById(R.id.radioGroup);
        tv_cake=findViewById(R.id.tv_cake);
        tv_size=findViewById(R.id.tv_size);
        enterprise_num=findViewById(R.id.enterprise_num);

        applyDetails=new ApplyDetails();

        applyDetail= (ApplyDetail) getIntent().getSerializableExtra("applyDetail");
        for(int i=0;i<applyDetail.getData().getCardUseType().size();i++){
            RadioButton rb= new RadioButton(this);
            rb.setText(applyDetail.getData().getCardUseType().get(i).getValue());
            // Each button's id is its index in getCardUseType, which lets check(0) below select
            // the first type.
            rb.setId(i);
            radioGroup.addView(rb);
        }
        // check(0) runs before the change listener is attached, so the first type's value and key
        // are copied into applyDetails by hand here. This requires at least one card use type.
        radioGroup.check(0);
        applyDetails.setKapian(applyDetail.getData().getCardUseType().get(0).getValue());
        applyDetails.setCardUseType(applyDetail.getData().getCardUseType().get(0).getKey());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The type is found by the button's text rather than by checkedId. If two types
                // share a value, the last match's key is kept.
                RadioButton rb = group.findViewById(checkedId);
                String type=rb.getText().toString();
                for(int i=0;i<applyDetail.getData().getCardUseType().size();i++){
                    if(type.equals(applyDetail.getData().getCardUseType().get(i).getValue())){
                        applyDetails.setKapian(type);
                        applyDetails.setCardUseType(applyDetail.getData().getCardUseType().get(i).getKey());
                    }
                }

            }
        });
        // configs must be filled here, before the brand popup's adapter is built from it.
        configs=applyDetail.getData().getConfigs();
        toolbar_menu_title.setOnClickListener(this);
        tv_cake.setOnClickListener(this);
        tv_size.setOnClickListener(this);

        mname = new ListPopupWindow(this);
        msize = new ListPopupWindow(this);
        mname.setAdapter(new SpinnerConfigsAdapter(this,configs));
        mname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a brand replaces pounds with that config's pounds and clears the size
                // text, so a size from the new list must be chosen before confirming.
                pounds = configs.get(position).getPounds();
                tv_size.setText("");
                tv_cake.setText(configs.get(position).getNames());
                applyDetails.setNames(configs.get(position).getNames());
                applyDetails.setType(configs.get(position).getValues());
                mname.dismiss();
            }
        });
        msize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the pounds list that was given to the adapter when the size
                // popup was last opened.
                tv_size.setText(pounds.get(position).getNames());
                applyDetails.setCardSize(pounds.get(position).getNames());
                applyDetails.setCostPrice(pounds.get(position).getPrice());
                msize.dismiss();
            }
        });
    }
    /**
     * Popup adapter that shows getNames for each Configs entry. It serves both the brand list and
     * a brand's pounds, since both use the Configs type. Item ids are simply positions.
     */
    public class SpinnerConfigsAdapter extends BaseAdapter {

        private Context mContext;
        private List<ApplyDetail.Configs> mList;
        public SpinnerConfigsAdapter(Context context, List<ApplyDetail.Configs> list) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row view on every call and sets its text.
            View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_list_item, null);
            if (view != null) {
                TextView textView = view.findViewById(R.id.text_view_spinner);
                textView.setText(mList.get(position).getNames());
            }
            return view;
        }
    }
    /**
     * configs holds the brands from applyDetail. pounds holds the sizes of the brand picked last
     * and stays null until a brand is chosen.
     */
    private List<ApplyDetail.Configs> configs;
    private List<ApplyDetail.Configs> pounds;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cake:
                mname.setDropDownGravity(Gravity.END);
                mname.setAnchorView(v);
                mname.show();
                break;
            case R.id.tv_size:
                // Keeps the size popup closed until a brand with at least one pound entry has been
                // picked.
                if (pounds == null || pounds.size() < 1) {
                    Toast.makeText(this, "请先选择蛋糕！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new adapter is made on each open, so the list follows the current pounds.
                msize.setAdapter(new SpinnerConfigsAdapter(this,pounds));
                msize.setDropDownGravity(Gravity.END);
                msize.setAnchorView(v);
                msize.show();
                break;
            case R.id.toolbar_menu_title:
                // The checks read the shown texts, so both a brand and a size must be visible
                // before a result is sent.
                if (tv_cake.getText().toString() == null || tv_cake.getText().toString().equals("")) {
                    Toast.makeText(this, "请先选择品牌！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tv_size.getText().toString() == null || tv_size.getText().toString().equals("")) {
                    Toast.makeText(this, "请先选择磅数！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty count becomes "1"; any other text is passed through unchanged as the
                // card count.
                if(enterprise_num.getText().toString()==null||enterprise_num.getText().toString().equals("")){
                    applyDetails.setCardNum("1");
                }else{
                    applyDetails.setCardNum(enterprise_num.getText().toString());
                }
                Intent intent=new Intent();
                intent.putExtra("applyDetails",applyDetails);
                // The caller reads result code 1 and the ApplyDetails under "applyDetails".
                setResult(1,intent);
                finish();
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation only closes the screen and sets no result.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
