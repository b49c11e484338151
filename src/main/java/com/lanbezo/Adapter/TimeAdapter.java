/*
 * Shows each time slot in the option list by its getTime text; the list must hold only Time
 * objects or the cast in text fails.
 */
package com.lanbezo.Adapter;

import android.content.Context;

import com.lanbezo.bean.Time;

import java.util.List;

/**
 * 时间段选项列表, for a ListPopupWindow.
 */
public class TimeAdapter extends StringAdapter {

    public TimeAdapter(Context context, List<Time> list) {
        super(context, list);
    }

    @Override
    protected String text(int position) {
        return ((Time) getItem(position)).getTime();
    }
}
