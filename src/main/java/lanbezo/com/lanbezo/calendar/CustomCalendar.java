package lanbezo.com.lanbezo.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Date;
import java.util.List;

// PLACEHOLDER: replaced by the calendar's real code.
public class CustomCalendar extends View {
    public interface onClickListener {
        void onTitleClick(String title, Date calendar);
        void onBackCLick();
        void onLeftRowClick();
        void onRightRowClick();
        void onWeekClick(int position, String label);
        void onDayClick(int position, String label, Journey.DayFinish finish);
        void onIncreaseLick();
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(onClickListener l) {
    }

    public void monthChange(int change) {
    }

    public String getMonthStr() {
        return "";
    }

    public String getMonthStrr() {
        return "";
    }

    public String getselectDay() {
        return "";
    }

    public void setRenwu(String day, List<Journey.DayFinish> list) {
    }
}
