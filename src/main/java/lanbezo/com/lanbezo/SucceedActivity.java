/*
 * Shows the outcome of a submitted check-in from the QianDao passed under "chenggong", including
 * the server's remarks and image list, which Picasso loads. The parsed sign count picks the flow.
 * At 1 or less, it shows the first-visit badge and a popup whose three-second MyCount timer, or
 * whose button, opens DiTuActivity. Above 1, it shows the success badge, and either toolbar home
 * or the back key closes DiTuActivity and Particulars through AppManager and opens MainActivity.
 * The dialog and timer fields are shared by initPopWindow, MyCount and onDestroy.
 */
package lanbezo.com.lanbezo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.AppManager;
import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.bean.Cheng;
import com.lanbezo.bean.QianDao;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SucceedActivity extends LanbezoBaseActivity {
    private TextView tv_qianren;
    private TextView tvshijian;
    private TextView tv_didian;
    private TextView tv_juli;
    private TextView tv_gongsi;
    private TextView tv_julili;
    private ImageView tv_chenggong;
    private TextView tv_beizhu;
    private RecyclerView recyclerView;
    /**
     * Set from qianDao.getImgList(), the list the server returned in SubmitActivity. Each item's
     * getFlow() value is handed to Picasso.
     */
    private List<Cheng.Flow> list;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView toolbar_menu_title;
    QianDao qianDao;
    Button btn_xixi;
    AlertDialog dialog;
    MyCount myCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cehnggong);
        findID();
    }

    private void findID() {
        tvshijian = findViewById(R.id.tvshijian);
        tv_qianren = findViewById(R.id.tv_qianren);
        tv_didian = findViewById(R.id.tv_didian);
        tv_juli = findViewById(R.id.tv_juli);
        tv_gongsi = findViewById(R.id.tv_gongsi);
        tv_julili = findViewById(R.id.tv_julili);
        tv_beizhu = findViewById(R.id.tv_beizhu);
        recyclerView = findViewById(R.id.recyview);
        tv_chenggong = findViewById(R.id.tv_chenggong);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        Bundle bundle = getIntent().getExtras();
        qianDao = (QianDao) bundle.get("chenggong");
        toolbar_title.setText("签到");
        tvshijian.setText(qianDao.getDeliveryDate());
        tv_qianren.setText(Applications.person.getName());
        tv_didian.setText(qianDao.getCurrentAddress());
        tv_juli.setText("距离拜访地点" + qianDao.getDistance() + "米");
        tv_gongsi.setText(qianDao.getTasteCompany());
        tv_julili.setText(qianDao.getToAddress());
        tv_beizhu.setText(qianDao.getRemarks());
        // signNum arrives as a string, and parseInt throws on anything that is not numeric. "1"
        // gives the yici badge plus the countdown popup, while "2" gives the chenggong badge and
        // no popup.
        if (Integer.parseInt(qianDao.getSignNum()) <= 1) {
            tv_chenggong.setImageResource(R.mipmap.yici);
            initPopWindow();
        } else {
            tv_chenggong.setImageResource(R.mipmap.chenggong);
        }
        list = qianDao.getImgList();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new RecyAdapter());
    }

    /**
     * Decodes Base64 with Android's default flags and then builds a Bitmap. Any exception is
     * caught, so bad input yields null.
     */
    private Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home acts only when signNum is above 1. Otherwise the press is still consumed,
                // so the popup remains the way out.
                if (Integer.parseInt(qianDao.getSignNum()) > 1) {
                    AppManager.getAppManager().finishActivity(DiTuActivity.class);
                    AppManager.getAppManager().finishActivity(Particulars.class);
                    startActivity(new Intent(SucceedActivity.this, MainActivity.class));
                    finish();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.RecyViewHoulder> {

        @Override
        public RecyAdapter.RecyViewHoulder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.miap, null, false);
            return new RecyViewHoulder(view);
        }

        @Override
        public void onBindViewHolder(RecyAdapter.RecyViewHoulder holder, int position) {
            Picasso.with(SucceedActivity.this).load(list.get(position).getFlow()).into(holder.iv_xianshi);
            // The close button is hidden because this screen is read-only.
            holder.iv_guanbi.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // Returns the list size, so an empty list gives 0 rows.
            return list.size() < 1 ? 0 : list.size();
        }

        class RecyViewHoulder extends RecyclerView.ViewHolder {

            ImageView iv_xianshi;
            ImageView iv_guanbi;

            public RecyViewHoulder(View itemView) {
                super(itemView);
                iv_xianshi = itemView.findViewById(R.id.iv_xianshi);
                iv_guanbi = itemView.findViewById(R.id.iv_guanbi);
            }
        }
    }

    private void initPopWindow() {
        // show() creates and shows the dialog first; setContentView then replaces its content with
        // the popup layout.
        dialog = new AlertDialog.Builder(this, R.style.transparentFrameWindowStyle).show();
        View view = LayoutInflater.from(this).inflate(R.layout.item_popup, null, false);
        dialog.setContentView(view,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -1;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        btn_xixi = view.findViewById(R.id.btn_xixi);
        // 3000 ms in total with a tick every 1000 ms; onTick updates the button label and onFinish
        // leaves the screen.
        myCount = new MyCount(3000, 1000);
        myCount.start();
        btn_xixi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SucceedActivity.this, DiTuActivity.class);
                startActivity(intent);
                // Cancelling stops the timer's onFinish from opening DiTuActivity a second time
                // after the button already did.
                myCount.cancel();
                finish();
            }
        });
    }

    /**
     * A screen that goes away before the countdown ends takes its timer and popup with it.
     */
    @Override
    protected void onDestroy() {
        // myCount is set only in initPopWindow, which also sets dialog, so both are non-null here
        // together.
        if (myCount != null) {
            myCount.cancel();
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Same exit as the popup button, taken when the user does not tap it.
            dialog.dismiss();
            Intent intent = new Intent(SucceedActivity.this, DiTuActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds; for example, 2400 ms left shows as 2.
            btn_xixi.setText(millisUntilFinished / 1000 + "秒后返回");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed. Navigation happens only when signNum is above 1, so
            // at 1 or less back does nothing and the countdown popup decides where the user goes.
            if (Integer.parseInt(qianDao.getSignNum()) > 1) {
                AppManager.getAppManager().finishActivity(DiTuActivity.class);
                AppManager.getAppManager().finishActivity(Particulars.class);
                startActivity(new Intent(SucceedActivity.this, MainActivity.class));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
