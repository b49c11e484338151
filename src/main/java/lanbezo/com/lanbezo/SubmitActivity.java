/*
 * Shows the check-in details passed in under the "xinxi" extra and lets the user add a remark and
 * up to three photos before submitting. Photos come in through TakePhotoDialog, which calls
 * btn_photo, then showTakePicture, and the base activity hands each result to bitmap(). The shared
 * list of bitmaps feeds both the thumbnail adapter and the upload. On submit, each bitmap is
 * Base64-encoded onto the QianDao, which is sent with AddSaleSign. The handler reads the JSON
 * reply and, on Status "200", opens SucceedActivity with the updated QianDao.
 */
package lanbezo.com.lanbezo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.BASE64Encoder;
import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.TakePhotoDialog;
import com.lanbezo.bean.ChengGong;
import com.lanbezo.bean.QianDao;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the submit text and the photo tile, as the TakePhotoDialog callback
 * for the chosen photo source, and as the GetBitmap receiver for finished images.
 */
public class SubmitActivity extends LanbezoBaseActivity implements View.OnClickListener, TakePhotoDialog.DialogInterface, LanbezoBaseActivity.GetBitmap {

    private TextView tv_qianren;
    private TextView tvshijian;
    private TextView tv_didian;
    private TextView tv_juli;
    private TextView tv_gongsi;
    private TextView tv_julili;
    private ImageView iv_zhaopian;
    private EditText ed_beizhu;
    private QianDao qianDao;
    private TakePhotoDialog dialog;
    private RecyclerView recyclerView;
    private RecyAdapter adapter;
    /**
     * Raw list of Bitmap objects in the order they were added. It backs the adapter, is the upload
     * source, and is kept to at most three entries by the tile click check and by hiding the tile.
     */
    private List list;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView toolbar_menu_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit);
        findID();
    }

    private void findID() {
        tvshijian = findViewById(R.id.tvshijian);
        tv_qianren = findViewById(R.id.tv_qianren);
        tv_didian = findViewById(R.id.tv_didian);
        tv_juli = findViewById(R.id.tv_juli);
        tv_gongsi = findViewById(R.id.tv_gongsi);
        tv_julili = findViewById(R.id.tv_julili);
        ed_beizhu = findViewById(R.id.ed_beizhu);
        recyclerView = findViewById(R.id.recyview);
        iv_zhaopian = findViewById(R.id.iv_zhaopian);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_menu_title = findViewById(R.id.toolbar_menu_title);
        // The starting intent must carry a QianDao under "xinxi", because every field filled below
        // reads from it.
        Bundle bundle = getIntent().getExtras();
        qianDao = (QianDao) bundle.get("xinxi");
        toolbar_title.setText("签到");
        toolbar_menu_title.setText("提交");
        tvshijian.setText(qianDao.getDeliveryDate());
        tv_qianren.setText(Applications.person.getName());
        tv_didian.setText(qianDao.getCurrentAddress());
        tv_juli.setText("距离拜访地点" + qianDao.getDistance() + "米");
        tv_gongsi.setText(qianDao.getTasteCompany());
        tv_julili.setText(qianDao.getToAddress());
        list = new ArrayList();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar_menu_title.setOnClickListener(this);
        iv_zhaopian.setOnClickListener(this);
        dialog = new TakePhotoDialog(this);
        dialog.setBindDialogInterface(this);
        // Registers this activity with the base class so captured images reach bitmap(). It has to
        // run before the user can take a photo.
        SetBitmapInterface(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Lays the thumbnails out as one horizontal strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecyAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu_title:
                qianDao.setRemarks(ed_beizhu.getText().toString());
                // imgList keeps the same order as list. Each bitmap goes through Bitmap2Bytes and
                // then Base64; with no photos the QianDao gets an empty list.
                List imgList = new ArrayList();
                byte[] bytes;
                for (int i = 0; i < list.size(); i++) {
                    bytes = Bitmap2Bytes((Bitmap) list.get(i));
                    imgList.add(new BASE64Encoder().encode(bytes));
                }
                qianDao.setImgList(imgList);
                // Shown before the request goes out; only the ADDSALESING branch of handler
                // dismisses it.
                LoadingDialog.showprogress(this, "正在加载...", true);
                AddSaleSign(qianDao, handler);
                break;
            case R.id.iv_zhaopian:
                // The tile is hidden at three photos, and this check stops the dialog opening if
                // it is tapped anyway. For example, with three bitmaps held the toast shows and
                // nothing else happens.
                if (list.size() >= 3) {
                    Toast.makeText(this, "最多上传三张照片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * SUCCESSCODE is the code used when asking for the camera permission; on denial nothing
     * happens and the dialog stays open.
     */
    @PermissionSuccess(requestCode = SUCCESSCODE)
    public void permissionGranted() {
        Capture();
    }

    @PermissionFail(requestCode = SUCCESSCODE)
    public void permissionDenied() {
    }

    @Override
    public void bitmap(Bitmap bitmap) {
        // Appends the new image, closes the picker and redraws the strip. Adding the third photo
        // makes size 3, so the tile is hidden.
        list.add(bitmap);
        dialog.dismiss();
        adapter.notifyDataSetChanged();
        if (list.size() >= 3) {
            iv_zhaopian.setVisibility(View.GONE);
        } else {
            iv_zhaopian.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void btn_photo(int photoSource) {
        // Passes the dialog's chosen source straight to the base class, which captures or picks
        // the image and later calls bitmap().
        showTakePicture(photoSource);
    }


    /**
     * Reads the outer list directly, so every change to that list must be followed by a notify
     * call on this adapter.
     */
    public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.RecyViewHoulder> {

        @Override
        public RecyAdapter.RecyViewHoulder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.miap, null, false);
            return new RecyAdapter.RecyViewHoulder(view);
        }

        @Override
        public void onBindViewHolder(RecyAdapter.RecyViewHoulder holder, final int position) {
            // position is captured when the row is bound. notifyDataSetChanged after a removal
            // rebinds every row, so each close button is given the new index.
            holder.iv_xianshi.setImageBitmap((Bitmap) list.get(position));
            holder.iv_guanbi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                    // Same visibility rule as bitmap(). Removing one of three photos leaves 2, so
                    // the add tile reappears.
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

            ImageView iv_xianshi;
            ImageView iv_guanbi;

            public RecyViewHoulder(View itemView) {
                super(itemView);
                iv_xianshi = itemView.findViewById(R.id.iv_xianshi);
                iv_guanbi = itemView.findViewById(R.id.iv_guanbi);
            }
        }
    }

    /**
     * msg.obj must be the response string. If it is not valid JSON, jsonObject stays null and the
     * ADDSALESING branch only dismisses the loading dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("=====================dd", str);
            switch (msg.what) {
                // Only ADDSALESING is handled. On Status "200" the server's sign count, remarks and
                // image list replace the local ones before SucceedActivity opens; it reads the
                // object back under the "chenggong" key.
                case MessageCode.ADDSALESING:
                    LoadingDialog.dismissprogress();
                    if (jsonObject != null) {
                        if ("200".equals(jsonObject.optString("Status"))) {
                            // Gson maps the whole response body onto ChengGong, and getCheng()
                            // returns the payload whose values are copied onto qianDao below.
                            ChengGong chengGong = new Gson().fromJson(str, ChengGong.class);
                            qianDao.setSignNum(chengGong.getCheng().getSignNum());
                            qianDao.setRemarks(chengGong.getCheng().getRemarks());
                            qianDao.setImgList(chengGong.getCheng().getList());
                            Intent intent = new Intent(SubmitActivity.this, SucceedActivity.class);
                            intent.putExtra("chenggong", qianDao);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any status other than "200" keeps the user on this screen and shows
                            // the server's Msg text.
                            Toast.makeText(SubmitActivity.this, jsonObject.optString("Msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

}
