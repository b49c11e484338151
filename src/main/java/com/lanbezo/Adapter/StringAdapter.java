/*
 * Base adapter for a popup list of options: each row is a spinner_list_item whose text comes from
 * text(position). By default the text is the list element cast to String, and subclasses override
 * text to read a field of their own element type.
 */
package com.lanbezo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanbezo.com.lanbezo.R;

import java.util.List;

/**
 * 字符串选项列表, for a ListPopupWindow. The adapters of other options extend it and give the
 * text of each option.
 */
public class StringAdapter extends BaseAdapter {

    private Context mContext;
    private List<?> mList;

    public StringAdapter(Context context, List<?> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, since size is called on it directly.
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
        // A new row is inflated on every call and convertView is not reused; with a null parent,
        // the root layout params of the item layout are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_list_item, null);
        TextView textView = view.findViewById(R.id.text_view_spinner);
        textView.setText(text(position));
        return view;
    }

    /**
     * This cast only works for a list of Strings, so any subclass holding other objects must
     * override this method.
     */
    protected String text(int position) {
        return (String) mList.get(position);
    }
}
