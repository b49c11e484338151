/*
 * Draws one month as a grid of square cells and turns taps on that grid back into onClickListener
 * callbacks. month is kept on its first day, so first() and days() give the offset of day 1 and
 * the month's length. onMeasure, onDraw and onTouchEvent all derive the same cell positions from
 * those two numbers. setRenwu and monthChange move the month and call requestLayout, because the
 * number of week rows, and so the height, can change.
 */
package lanbezo.com.lanbezo.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lanbezo.com.lanbezo.R;

/**
 * 活动日历: a drawn month grid of square cells, seven a row. The top row holds 返回, the left
 * arrow, the month, the right arrow and "+"; then the week row (Sunday first) and the days, each
 * with its number of orders, the selected day on a filled circle. Days are labelled
 * "yyyy年MM月dd日".
 */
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

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //显示的月份, its first day
    private final Calendar month = Calendar.getInstance();
    private String selectDay;
    /**
     * setRenwu stores the caller's list itself; finish(d) scans it for a matching day of month.
     */
    private List<Journey.DayFinish> renwu = new ArrayList<>();
    private onClickListener listener;

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every later change keeps day 1, so DAY_OF_WEEK on month is the weekday the month starts
        // on.
        month.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnClickListener(onClickListener l) {
        listener = l;
    }

    public void monthChange(int change) {
        month.add(Calendar.MONTH, change);
        requestLayout();
        invalidate();
    }

    /** The shown month's first day. */
    public String getMonthStr() {
        return dayFormat.format(month.getTime());
    }

    public String getMonthStrr() {
        return new SimpleDateFormat("yyyy年MM月").format(month.getTime());
    }

    public String getselectDay() {
        return selectDay;
    }

    /**
     * Shows the month of day with these marks. day becomes the selected day unless the selection
     * already lies in that month.
     */
    public void setRenwu(String day, List<Journey.DayFinish> list) {
        try {
            month.setTime(dayFormat.parse(day));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        month.set(Calendar.DAY_OF_MONTH, 1);
        // The selection survives only if it starts with the shown month's "yyyy年MM月"; a selection
        // in any other month, or none, is replaced by day.
        if (selectDay == null || !selectDay.startsWith(getMonthStrr())) {
            selectDay = day;
        }
        renwu = list;
        requestLayout();
        invalidate();
    }

    private int first() {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0 to 6, the column
        // of day 1 in WEEK's order.
        return month.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int days() {
        return month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private String label(int day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return dayFormat.format(c.getTime());
    }

    private Journey.DayFinish finish(int day) {
        for (Journey.DayFinish f : renwu) {
            if (f.day == day) {
                return f;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Two header rows plus ceil((first + days) / 7) week rows. Example: first() 6 and 31 days
        // give (6 + 31 + 6) / 7 = 6, so 8 rows; a 700 px width measures 100 × 8 = 800 px.
        setMeasuredDimension(width, width / 7 * (2 + (first() + days() + 6) / 7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        paint.setTextSize(cell / 3);
        // Columns 2 and 4 stay empty so the month sits in the middle column; onTouchEvent treats
        // all of columns 2 to 4 in row 0 as the title.
        String[] top = {"返回", "<", "", getMonthStrr(), "", ">", "+"};
        for (int i = 0; i < 7; i++) {
            paint.setColor(Color.BLACK);
            canvas.drawText(top[i], (i + 0.5f) * cell, cell * 0.6f, paint);
            paint.setColor(Color.GRAY);
            canvas.drawText(WEEK[i], (i + 0.5f) * cell, cell * 1.6f, paint);
        }
        for (int d = 1; d <= days(); d++) {
            // i counts day cells from row 2's first column. With first() 3, day 1 has i 3 (column
            // 3, row 2) and day 5 has i 7 (column 0, row 3).
            int i = first() + d - 1;
            float x = (i % 7 + 0.5f) * cell, y = (i / 7 + 2) * cell;
            if (label(d).equals(selectDay)) {
                paint.setColor(getResources().getColor(R.color.colorPrimary));
                canvas.drawCircle(x, y + cell / 2, cell * 0.45f, paint);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(d), x, y + cell * 0.5f, paint);
            Journey.DayFinish f = finish(d);
            if (f != null && f.finish > 0) {
                paint.setColor(Color.RED);
                canvas.drawText(f.finish + "单", x, y + cell * 0.85f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float cell = getWidth() / 7f;
            int col = Math.min(6, (int) (event.getX() / cell)), row = (int) (event.getY() / cell);
            // This is the inverse of onDraw's index. With first() 3, a tap in row 3, column 0
            // gives 7 + 0 − 3 + 1 = 5. The column is capped at 6 because a touch on the right edge
            // would give 7. Taps on blank cells give d outside 1..days() and are dropped.
            int d = (row - 2) * 7 + col - first() + 1;
            if (row == 0 && col == 0) {
                listener.onBackCLick();
            } else if (row == 0 && col == 1) {
                listener.onLeftRowClick();
            } else if (row == 0 && col == 5) {
                listener.onRightRowClick();
            } else if (row == 0 && col == 6) {
                listener.onIncreaseLick();
            } else if (row == 0) {
                listener.onTitleClick(getMonthStrr(), month.getTime());
            } else if (row == 1) {
                listener.onWeekClick(col, WEEK[col]);
            } else if (d >= 1 && d <= days()) {
                selectDay = label(d);
                invalidate();
                listener.onDayClick(first() + d - 1, selectDay, finish(d));
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }
}
