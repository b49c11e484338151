/*
 * Binds a list of Area items to RecyclerView tiles inflated from item_area, putting each item's
 * icon resource and name in the tile. Taps go to an optional listener, which gets the tile view
 * and its current layout position. The list is kept by reference, so the owner changes it and then
 * notifies the adapter.
 */
package com.lanbezo.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.bean.Area;

import lanbezo.com.lanbezo.R;

import java.util.List;

/**
 * 主界面菜单: each tile shows its Area's icon and name.
 */
public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.RecyHoulder> {
    /**
     * The caller's list is stored as given, not copied; a null list shows zero tiles because
     * getItemCount returns 0.
     */
    List<Area> data;

    public RecyAdapter(List<Area> data) {
        this.data = data;
    }

    @Override
    public RecyAdapter.RecyHoulder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyHoulder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyAdapter.RecyHoulder houdler, int position) {
        // getMap is used as a drawable resource id, so it must hold a valid resource and not an
        // arbitrary number.
        houdler.iv_map.setImageResource(data.get(position).getMap());
        houdler.tv_name.setText(data.get(position).getName());
        //如果设置了监听器，则进行监听
        if (mOnItemClickLitener != null) {
            // The click listener is attached only if one was set before this tile was bound;
            // setting it later affects only tiles bound afterwards.
            houdler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured from the bind, so
                    // it stays right after items move without a rebind.
                    int pos = houdler.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(houdler.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    //自定义的ItemClickListener接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Looks up the icon and name views once per inflated tile, so rebinding a recycled tile does
     * no view search.
     */
    class RecyHoulder extends RecyclerView.ViewHolder {
        ImageView iv_map;
        TextView tv_name;

        public RecyHoulder(View itemView) {
            super(itemView);
            iv_map = itemView.findViewById(R.id.iv_map);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
