/*
 * Shows a month calendar with per-day counts and, below it, the orders for the selected day,
 * filtered by the order type chosen in the radio group. Each action starts a request with handler:
 * onCreate, the month arrows and onNewIntent ask for a month's calendar, while the calendar reply,
 * a day click and a type change ask for one day's orders. The GETCALENDAR branch rebuilds day,
 * marks the calendar through setRenwu and may then ask for that day's orders. The GETTASTEBYDATE
 * branch swaps list and rebuilds the adapter. The fields time, type, list, day and keepMonth carry
 * state between these steps, and dates move between text formats as millisecond strings through
 * getTime and getStrTime.
 */
package lanbezo.com.lanbezo.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.LanbezoBaseActivity;
import com.lanbezo.LoadingDialog;
import com.lanbezo.bean.Calendar;
import com.lanbezo.bean.HttpBean;
import com.lanbezo.bean.ShiChi;
import com.lanbezo.bean.MessageCode;
import com.google.gson.Gson;

import lanbezo.com.lanbezo.AddressActivity;
import lanbezo.com.lanbezo.Particulars;
import lanbezo.com.lanbezo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程日历
 */
public class Journey extends LanbezoBaseActivity {
    /**
     * Measures at its full content height (see NoScrollListview), so every order row is laid out
     * at once.
     */
    private NoScrollListview listView;
    private HomeAdapter adapter;
    /**
     * The selected day as "yyyy/MM/dd". It is sent with type on each order request, is set by a
     * calendar reply or a day click, and is reused unchanged when the type changes.
     */
    private String time;
    /**
     * Counts for the shown month, rebuilt from each calendar reply and passed to cal.setRenwu.
     */
    private List<DayFinish> day=new ArrayList<>();
    /**
     * HomeAdapter.getView reads rows from this field, not from its own arrayList, so whenever list
     * is replaced a new HomeAdapter is built on it, as each branch below does.
     */
    private List list=new ArrayList();
    private CustomCalendar cal;
    private RadioGroup radioGroup;
    //1为试吃订单，2为其他订单
    private String type="1";
    /**
     * Message GETCALENDAR carries the month calendar and GETTASTEBYDATE the order list for one day. If the body is not
     * valid JSON, obj stays null and only the clearing steps run.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Parsed only to read Status and Msg; Gson then parses the same json string into
            // beans.
            JSONObject obj=null;
            String json=(String)msg.obj;
            try {
                obj=new JSONObject(json);
                Log.i("=====================dd",json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case MessageCode.GETCALENDAR:
                    day.clear();
                    if(obj!=null){
                        if("200".equals(obj.optString("Status")) ) {
                            Gson gson = new Gson();

                            Calendar calendar = gson.fromJson(json, Calendar.class);
                            if(calendar.getDatat().getCaLis()!=null&&!calendar.getDatat().getCaLis().equals("")){
                                for (int i = 0; i < calendar.getDatat().getCaLis().size(); i++) {
                                    Log.i("" + calendar.getDatat().getCaLis().size(), "" + calendar.getDatat().getCaLis().get(i).getDay());
                                    // Entries whose Num is empty or "null" are skipped, but the
                                    // day number comes from the index i. For example, Nums "3",
                                    // "", "0" give DayFinish(1,3) and DayFinish(3,0).
                                    if((calendar.getDatat().getCaLis().get(i).getNum()!=null&&!calendar.getDatat().getCaLis().get(i).getNum().equals(""))&&
                                            !(calendar.getDatat().getCaLis().get(i).getNum().equals("null"))){
                                        DayFinish finish = new DayFinish(i + 1, Integer.parseInt(calendar.getDatat().getCaLis().get(i).getNum()));
                                        day.add(finish);
                                    }
                                }
                            }
                            // keepMonth is 0 only for the first calendar response. That response
                            // selects the server's NowDate and loads its orders. Later responses
                            // load orders only when the shown month is the server's current month.
                            if(keepMonth==1){
                                Log.i("ttttttttyyytttt",cal.getMonthStrr());
                                Log.i("ttyyyyyyyyttttttt",getStrTime("yyyy年MM月", getTime("yyyy-MM-dd", calendar.getDatat().getNowDate())));
                                // Both sides are "yyyy年MM月" text: NowDate is parsed as
                                // "yyyy-MM-dd", turned into millis, then reformatted for the
                                // comparison.
                                if(cal.getMonthStrr().equals(getStrTime("yyyy年MM月", getTime("yyyy-MM-dd", calendar.getDatat().getNowDate())))){
                                    cal.setRenwu(getStrTime("yyyy年MM月dd日", getTime("yyyy-MM-dd", calendar.getDatat().getNowDate())), day);
                                    // time is read back from cal.getselectDay() so the order
                                    // request uses the day the calendar actually selected.
                                    time=getStrTime("yyyy/MM/dd", getTime("yyyy年MM月dd日", cal.getselectDay()));
                                    // The loading dialog stays up here and is dismissed when the
                                    // message GETTASTEBYDATE reply arrives.
                                    GetTasteByDate(type,time,handler);
                                }else{
                                    // Another month is shown, so no day is selected and no order
                                    // request follows; the list is emptied and the dialog is
                                    // closed here instead.
                                    list.clear();
                                    cal.setRenwu(cal.getMonthStr(),day);
                                    adapter = new HomeAdapter((ArrayList) list);
                                    listView.setAdapter(adapter);
                                    LoadingDialog.dismissprogress();
                                }
                            }else{
                                cal.setRenwu(getStrTime("yyyy年MM月dd日", getTime("yyyy-MM-dd", calendar.getDatat().getNowDate())), day);
                                time=getStrTime("yyyy/MM/dd", getTime("yyyy年MM月dd日", cal.getselectDay()));
                                GetTasteByDate(type,time,handler);
                            }

                        }else{
                            // A non-200 status still redraws the marks from the now empty day list
                            // and clears the orders before showing the server's Msg.
                            cal.setRenwu(cal.getMonthStr(),day);
                            list.clear();
                            adapter = new HomeAdapter((ArrayList) list);
                            listView.setAdapter(adapter);
                            LoadingDialog.dismissprogress();
                            Toast.makeText(Journey.this,obj.optString("Msg"),Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Set after every calendar reply, even an unparsable one, so every later reply
                    // takes the month comparison path.
                    keepMonth=1;
                    break;
                case MessageCode.GETTASTEBYDATE:
                    // Closed before anything else so it goes away for every order reply, whether
                    // it succeeds, fails or cannot be parsed.
                    LoadingDialog.dismissprogress();
                    list.clear();
                    if(obj!=null){
                        if("200".equals(obj.optString("Status"))){
                            Gson gson=new Gson();
                            HttpBean bean = gson.fromJson(json, HttpBean.class);
                            // Replaces the list object rather than filling it; the new adapter
                            // below is what makes the rows appear.
                            list=bean.getShiChis();
                        }else{
                            Toast.makeText(Journey.this,obj.optString("Msg"),Toast.LENGTH_SHORT).show();
                        }
                    }
                    adapter=new HomeAdapter((ArrayList)list);
                    listView.setAdapter(adapter);
                    break;
            }
        }
    };
    /**
     * 0 until the first calendar reply or any later calendar request; see the handler's comment on
     * keepMonth.
     */
    private int keepMonth=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey);
        cal= findViewById(R.id.cal);
        radioGroup= findViewById(R.id.radioGroup);
        listView= findViewById(R.id.recyclerview);
        LoadingDialog.showprogress(Journey.this,"正在加载...",true);
        // Empty year and month make this the first request; the reply's NowDate then chooses the
        // month and day shown.
        GetCalendar("", "", handler);
        list=new ArrayList();
        adapter=new HomeAdapter((ArrayList)list);
        listView.setAdapter(adapter);
        cal.setOnClickListener(new CustomCalendar.onClickListener() {
            @Override
            public void onTitleClick(String title, Date calendar) {
            }

            @Override
            public void onBackCLick() {
                finish();
            }

            @Override
            public void onLeftRowClick() {
                // After the month moves, cal.getMonthStr() is read as "yyyy年MM月dd日" and split into
                // "yyyy" and "MM" strings through a millisecond round trip.
                cal.monthChange(-1);
                // Set here too so that a reply to this request is compared against the shown month
                // even if the first reply has not arrived yet.
                keepMonth=1;
                String year = getStrTime("yyyy", getTime("yyyy年MM月dd日", cal.getMonthStr()));
                String month = getStrTime("MM", getTime("yyyy年MM月dd日", cal.getMonthStr()));
                LoadingDialog.showprogress(Journey.this,"正在加载...",true);
                GetCalendar(year, month, handler);
            }

            @Override
            public void onRightRowClick() {
                cal.monthChange(1);
                keepMonth=1;
                String year = getStrTime("yyyy", getTime("yyyy年MM月dd日", cal.getMonthStr()));
                String month = getStrTime("MM", getTime("yyyy年MM月dd日", cal.getMonthStr()));
                LoadingDialog.showprogress(Journey.this,"正在加载...",true);
                GetCalendar(year, month, handler);
            }

            @Override
            public void onWeekClick(int position, String label) {
            }

            @Override
            public void onDayClick(int position, String label, DayFinish finish) {
                // label is "yyyy年MM月dd日" and is converted to "yyyy/MM/dd" before the order
                // request.
                time=getStrTime("yyyy/MM/dd", getTime("yyyy年MM月dd日", label));
                LoadingDialog.showprogress(Journey.this,"正在加载...",true);
                GetTasteByDate(type, time, handler);
            }

            @Override
            public void onIncreaseLick() {
                Intent intent=new Intent(Journey.this,AddressActivity.class);
                startActivity(intent);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button= group.findViewById(checkedId);
                // Only a button reading exactly "试吃订单" selects type "1"; any other checked button
                // selects "2". The request reuses the current time.
                if(button.getText().toString().equals("试吃订单")){
                    type="1";
                }else{
                    type="2";
                }
                LoadingDialog.showprogress(Journey.this,"正在加载...",true);
                GetTasteByDate(type, time, handler);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the old month's orders and marks at once, then reloads the calendar for the month
        // already shown.
        keepMonth=1;
        list.clear();
        day.clear();
        adapter.notifyDataSetChanged();
        cal.setRenwu(cal.getMonthStr(),day);
        String year = getStrTime("yyyy", getTime("yyyy年MM月dd日", cal.getMonthStr()));
        String month = getStrTime("MM", getTime("yyyy年MM月dd日", cal.getMonthStr()));
        LoadingDialog.showprogress(Journey.this,"正在加载...",true);
        GetCalendar(year, month, handler);
    }

    /**
     * 转换为时间戳
     */
    public static String getTime(String format,String dataStr) {
        // Parses dataStr with the default locale and time zone and returns its epoch milliseconds
        // as a decimal string, or null when parsing fails.
        SimpleDateFormat sdf =new SimpleDateFormat(format);
        Date date = null;
        String time=null;
        try {
            date = sdf.parse(dataStr);
            long ts = date.getTime();
            time= String.valueOf(ts);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 时间戳转换时间
     */
    public static String getStrTime(String format,String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // s must be epoch milliseconds in decimal; paired with getTime this converts one date text
        // format into another, for example "yyyy年MM月dd日" to "yyyy/MM/dd".
        long time = Long.valueOf(s);
        Date date = new Date(time);
        res = simpleDateFormat.format(date);
        return res;
    }
    /**
     * Caches one row's five TextViews in the row view's tag so that recycled rows skip
     * findViewById.
     */
    class MyViewHolder {
        TextView tv_ming, tv_yes,tv_shijian,tv_shijianduan,tv_dizhi;
    }

    /**
     * The row count comes from arrayList, while row data is read from the activity's list field.
     */
    class HomeAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            MyViewHolder holder;
            // A null convertView means a new row must be inflated; otherwise the recycled view and
            // its tagged holder are reused.
            if (convertView == null) {
                holder = new MyViewHolder();
                view = LayoutInflater.from(Journey.this).inflate(R.layout.journey_lisr, parent, false);
                holder.tv_ming= view.findViewById(R.id.tv_ming);
                holder.tv_yes= view.findViewById(R.id.tv_yes);
                holder.tv_shijian= view.findViewById(R.id.tv_shijian);
                holder.tv_shijianduan= view.findViewById(R.id.tv_shijianduan);
                holder.tv_dizhi= view.findViewById(R.id.tv_dizhi);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MyViewHolder) view.getTag();
            }
            // Concatenating with "" shows the text "null" for a missing value instead of failing
            // on it.
            final ShiChi shiChi = (ShiChi) list.get(position);
            holder.tv_shijian.setText(""+shiChi.getDeliveryTime());
            holder.tv_ming.setText(""+shiChi.getTasteCompany());
            holder.tv_dizhi.setText(""+shiChi.getAddress());
            holder.tv_shijianduan.setText(""+shiChi.getShijianduan());
            // Type "2" shows Progress. Type "1" shows OrderStatus when SignNum is missing, "null"
            // or below 1; when SignNum is 1 it shows "已签到一次", and when it is above 1 it shows
            // "签到成功".
            if(type.equals("2")){
                holder.tv_yes.setText(shiChi.getProgress());
            }else if(type.equals("1")){
                if((shiChi.getSignNum()!=null&&!shiChi.getSignNum().equals(""))&&!(shiChi.getSignNum().equals("null"))){
                    if(Integer.parseInt(shiChi.getSignNum())<1){
                        holder.tv_yes.setText(shiChi.getOrderStatus());
                    }else if(Integer.parseInt(shiChi.getSignNum())==1){
                        holder.tv_yes.setText("已签到一次");
                    }else if(Integer.parseInt(shiChi.getSignNum())>1){
                        holder.tv_yes.setText("签到成功");
                    }
                }else{
                    holder.tv_yes.setText(shiChi.getOrderStatus());
                }
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Journey.this,Particulars.class);
                    // Type "2" rows also pass skop=2; the ShiChi is passed under "shi", which
                    // putExtra allows only for a Serializable or Parcelable value.
                    if(type.equals("2")){
                        intent.putExtra("skop",2);
                    }
                    intent.putExtra("shi",shiChi);
                    startActivity(intent);
                }
            });
            return view;
        }
    }
    /**
     * Pairs a 1-based day of the month with the count that the calendar reply gave for that day.
     */
    class DayFinish{
        int day;
        int finish;

        public DayFinish(int day, int finish) {
            this.day = day;
            this.finish = finish;
        }

    }
}
