/*
 * Shows followed shops as rows with the shop name, the nickname and a background image. The list
 * is kept by reference, so setList swaps it and redraws every row. Clicks and long clicks on a row
 * are passed to an optional OnItemClickLitener.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.artsquare.R;
import com.example.artsquare.bean.FollwBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

public class FollwRecyclerAdapter extends RecyclerView.Adapter<FollwRecyclerAdapter.ViewHolder>{
    ImageView ivTu;
    private Context context;
    private List<FollwBean.DataBean.RecordsBean> list;
    private OnItemClickLitener mItemClickListener;
    public void setItemClickListener(OnItemClickLitener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes appear only after a
     * notify call such as the one in setList.
     */
    public FollwRecyclerAdapter(Context context, List<FollwBean.DataBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 更新数据源
     * @param list
     */
    public void setList(List<FollwBean.DataBean.RecordsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_show_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions 0 and 2 hide the divider and positions 1 and 3 show it; both branches set
        // visibility because a recycled row keeps its previous state.
        if (position%2==0){
            holder.viewLine.setVisibility(View.GONE);
        }else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        holder.tvShowName.setText(list.get(position).getShopName());
        holder.tvUserName.setText(list.get(position).getNickName());
        // A null or empty image URL clears what a recycled row showed.
        if(list.get(position).getShopImg()!=null&&!list.get(position).getShopImg().equals("")){
        Glide.with(context).load(list.get(position).getShopImg()).into(holder.ivBg);
        }else{
            Glide.clear(holder.ivBg);
            holder.ivBg.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvUserName;
        private final ImageView ivBg;
        private final TextView tvShowName;
        private final View viewLine;
        public ViewHolder(View view) {
            super(view);
            viewLine=view.findViewById(R.id.view_line);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            ivBg=view.findViewById(R.id.iv_bg);
            tvShowName=view.findViewById(R.id.tv_show_name);
            // Listeners are attached once per holder, not on each bind, and getPosition reads the
            // holder's current position at click time, so a recycled holder reports the row it now
            // shows.
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(mItemClickListener!=null){
                        mItemClickListener.onItemClick(view,getPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mItemClickListener!=null){
                        mItemClickListener.onItemLongClick(view,getPosition());
                    }
                    // Returning true consumes the long press even with no listener set, so the
                    // normal click handler does not also run.
                    return true;
                }
            });
        }
    }
}
