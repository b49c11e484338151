/*
 * Shows a list of strings in a RecyclerView, one cakesize row per entry, and reports row clicks
 * through an optional OnItemClickLitener. The listener must be set with setOnItemClickLitener
 * before rows are bound. onBindViewHolder attaches a click handler only when a listener is
 * present, so rows bound earlier stay unclickable until they are bound again.
 */
package com.lanbezo.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lanbezo.com.lanbezo.R;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
    List<String> data;
    public ItemAdapter(List<String> data) {
        this.data = data;
    }
    @Override
    public ItemAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cakesize,parent,false));
    }

    @Override
    public void onBindViewHolder(final ItemAdapter.ItemHolder houdler, final int position) {
        houdler.tv_cake.setText(data.get(position));
        //如果设置了监听器，则进行监听
        if (mOnItemClickLitener != null) {
            houdler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time rather than using the bound
                    // position, so the reported index follows the row's current place in the
                    // layout.
                    int pos = houdler.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(houdler.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data==null? 0 :data.size();
    }


    //自定义的ItemClickListener接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    /**
     * Stays null until set, and while it is null, bound rows get no click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;

    //声明一个公有的方法,用于设置监听,提供一个实现监听的回调方式
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView tv_cake;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_cake=itemView.findViewById(R.id.tv_cake);
        }
    }
}
