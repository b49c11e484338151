/*
 * Shows each cake in the option list by its size, read through getSize; the list must hold only
 * Cake objects or the cast in text fails.
 */
package com.lanbezo.Adapter;

import android.content.Context;

import com.lanbezo.bean.Cake;

import java.util.List;

/**
 * 蛋糕磅数选项列表, for a ListPopupWindow.
 */
public class SpinnerCakeAdapter extends StringAdapter {

    public SpinnerCakeAdapter(Context context, List<Cake> list) {
        super(context, list);
    }

    @Override
    protected String text(int position) {
        return ((Cake) getItem(position)).getSize();
    }
}
