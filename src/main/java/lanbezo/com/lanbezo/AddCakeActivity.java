/*
 * Lets the user pick a cake and a size from the Cake_list data passed in under "data", then
 * returns the chosen Cake with a count to the caller. onCreate fills the name popup with each
 * Cake_list's name and preselects the first entry's first cake. Choosing a name swaps the size
 * list to that entry's cakes, and choosing a size stores that Cake in cake_inte. The toolbar
 * confirm title checks both texts, sets the count and finishes with result code 1 and the Cake
 * under "cake".
 */
package lanbezo.com.lanbezo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.Adapter.SpinnerCakeAdapter;
import com.lanbezo.Adapter.StringAdapter;
import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.bean.Cake;
import com.lanbezo.bean.Cake_list;

import java.util.ArrayList;
import java.util.List;

public class AddCakeActivity extends LanbezoBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_menu_title;

    private TextView tv_cake,tv_size;
    private EditText tv_cakenum;
    /**
     * mname lists the cake names. msize lists the Cake entries of the currently selected name and
     * gets a new adapter each time it is opened.
     */
    private ListPopupWindow mname,msize;
    private List<Cake_list> data;
    private List<String> cake_name;
    /**
     * cake holds the size choices (Cake entries) of the selected name, and cake_inte is the single
     * Cake that will be returned.
     */
    private List<Cake> cake;
    private Cake cake_inte;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cake);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);

        toolbar_title.setText("添加蛋糕");
        toolbar_menu_title.setText("确定");
        toolbar_menu_title.setOnClickListener(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        tv_cake = findViewById(R.id.tv_cake);
        tv_size = findViewById(R.id.tv_size);
        tv_cakenum = findViewById(R.id.tv_cakenum);
        tv_cake.setOnClickListener(this);
        tv_size.setOnClickListener(this);

        cake_inte=new Cake();
        data=new ArrayList<>();
        cake_name=new ArrayList<>();
        cake=new ArrayList<>();
        mname = new ListPopupWindow(this);
        msize = new ListPopupWindow(this);
        // The caller must supply a Cake_list list under "data". It replaces the list created just
        // above, and the first entry's values replace cake and cake_inte.
        data = (ArrayList<Cake_list>) getIntent().getSerializableExtra("data");
        for(int i=0;i<data.size();i++){
            // Only the first entry sets the defaults: its first Cake gives both the shown name and
            // the shown size, so the screen opens with a complete selection. For example, with
            // entries A and B, cake holds A's cakes while cake_name becomes [A, B].
            if(i==0){
                cake = data.get(i).getList();
                tv_cake.setText(cake.get(i).getName());
                cake_inte = cake.get(i);
                tv_size.setText(cake_inte.getSize());
            }
            cake_name.add(data.get(i).getName());
        }
        mname.setAdapter(new StringAdapter(this,cake_name));
        mname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loop only acts when i equals position, so it simply points cake at the
                // chosen entry's list.
                for(int i=0;i<data.size();i++){
                    if(i==position){
                        cake = data.get(position).getList();
                    }
                }

                // Clearing the size means the confirm check on the toolbar title fails until a
                // size is picked from the new list.
                tv_size.setText("");
                tv_cake.setText(cake_name.get(position));
                mname.dismiss();
            }
        });
        msize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same cake list that was given to the SpinnerCakeAdapter
                // when this popup was opened.
                cake_inte = cake.get(position);
                tv_size.setText(cake.get(position).getSize());
                msize.dismiss();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cake:
                mname.setDropDownGravity(Gravity.END);
                mname.setAnchorView(v);
                mname.show();
                break;
            case R.id.tv_size:
                // Keeps the size popup closed when the selected entry has no cakes or its getList
                // returned null.
                if (cake == null || cake.size() < 1) {
                    Toast.makeText(this, "请先选择蛋糕！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A fresh adapter is built on every open, so the popup shows whatever list cake
                // points at now.
                msize.setAdapter(new SpinnerCakeAdapter(this,cake));
                msize.setDropDownGravity(Gravity.END);
                msize.setAnchorView(v);
                msize.show();
                break;
            case R.id.toolbar_menu_title:

                // Both checks read the on-screen texts, so a name chosen without a size is
                // rejected, because the size text is cleared on each name change.
                if (tv_cake.getText().toString() == null || tv_cake.getText().toString().equals("")) {
                    Toast.makeText(this, "请先选择蛋糕！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tv_size.getText().toString() == null || tv_size.getText().toString().equals("")) {
                    Toast.makeText(this, "请先选择磅数！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty count falls back to "1"; any other text is stored unchanged as the
                // count string.
                if(tv_cakenum.getText().toString()==null||tv_cakenum.getText().toString().equals("")){
                    cake_inte.setNum("1");
                }else{
                    cake_inte.setNum(tv_cakenum.getText().toString());
                }

                Intent intent=new Intent();
                intent.putExtra("cake",cake_inte);
                // The caller receives result code 1 and reads the Cake under the "cake" key.
                setResult(1,intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow only closes the screen and sets no result.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
