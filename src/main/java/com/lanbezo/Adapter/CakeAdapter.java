/*
 * Shows a list of Cake items in a RecyclerView, one inflated cake_layout row per item, each with a
 * rotating background color, the item's name, size and count, and a delete icon.
 * onCreateViewHolder builds a CakeHoudler that finds the row's views once. onBindViewHolder fills
 * those views and wires the delete icon to removeData. removeData edits the list handed to the
 * constructor and tells the RecyclerView to refresh. The adapter keeps that list by reference, so
 * the caller and the adapter see the same contents.
 */
package com.lanbezo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.bean.Cake;

import lanbezo.com.lanbezo.R;

import java.util.List;

public class CakeAdapter extends RecyclerView.Adapter<CakeAdapter.CakeHoudler> {
    List<Cake> data;
    Context context;
    public CakeAdapter(List<Cake> data,Context context) {
        this.context=context;
        this.data = data;
    }

    @Override
    public CakeAdapter.CakeHoudler onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CakeHoudler(LayoutInflater.from(parent.getContext()).inflate(R.layout.cake_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(CakeAdapter.CakeHoudler houdler, final int position) {
        //设置背景的颜色
        int type=position%4;
        // position%4 cycles four colors by row index. For example, rows 0, 4 and 8 get colorBei,
        // row 5 gets violet, row 6 brown and row 7 colorAccent.
        if (type==0){
            houdler.vieww.setBackgroundResource(R.color.colorBei);
        }
        if (type==1){
            houdler.vieww.setBackgroundResource(R.color.violet);
        }
        if (type==2){
            houdler.vieww.setBackgroundResource(R.color.brown);
        }
        if (type==3){
            houdler.vieww.setBackgroundResource(R.color.colorAccent);
        }
        houdler.tv_cakename.setText(data.get(position).getName());
        houdler.tv_cakesize.setText(data.get(position).getSize());
        houdler.tv_cakenum.setText(data.get(position).getNum());
        // Clicking the delete icon removes this row from the shared list and then shows a short
        // confirmation toast using the adapter's context.
        houdler.delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeData(position);
                Toast.makeText(context,"删除成功！",Toast.LENGTH_SHORT).show();
            }
        });
    }
    //添加数据，通知更新
    public  void  addData(int position){
        // Only notifies the RecyclerView, so the caller must already have inserted the item into
        // the shared list at this position, or the row count and the shown rows disagree.
        notifyItemInserted(position);

    }
    //删除数据，通知更新
    public  void  removeData(int position){
        // The list is changed before notifying so that getItemCount already reflects the removal.
        // notifyDataSetChanged then rebinds every row, so the colors and positions match the rows'
        // new indexes.
        data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return data==null? 0 :data.size();
    }
    /**
     * Caches the row's views, looked up once per inflated row, so rebinding does not search the
     * layout again.
     */
    class CakeHoudler extends RecyclerView.ViewHolder {
        View vieww;
        TextView tv_cakename,tv_cakesize,tv_cakenum;
        ImageView delete_image;
        public CakeHoudler(View itemView) {
            super(itemView);
              vieww=itemView.findViewById(R.id.view);
              tv_cakename=itemView.findViewById(R.id.tv_cakename);
              tv_cakesize=itemView.findViewById(R.id.tv_cakesize);
              tv_cakenum=itemView.findViewById(R.id.tv_cakenum);
              delete_image=itemView.findViewById(R.id.delete_image);

        }
    }
}
