/*
 * Binds shop records to tiles showing the shop name, the nickname and the shop image. A divider
 * view is shown only on odd positions. Taps and long presses pass the tile and its position, read
 * at the moment of the press, to one OnItemClickLitener when it is set. setList swaps the list and
 * redraws all rows, and a null list yields no rows.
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
import com.example.artsquare.bean.ShopNameBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

/**
 * Shows shop records, each with a shop name, a nickname and the shop image. Clicks report the
 * RecyclerView's own position, so inside an XRecyclerView the header counts too.
 */
public class ShowRecyclerAdapter extends RecyclerView.Adapter<ShowRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<ShopNameBean.DataBean.RecordsBean> list;
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public ShowRecyclerAdapter(Context context, List<ShopNameBean.DataBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<ShopNameBean.DataBean.RecordsBean> list) {
        this.list = list;
        // Every row is redrawn, since the new list may differ from the old one at any index.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_show_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Even positions hide the divider and odd ones show it: 0 hides, 1 shows, 2 hides. Both
        // branches set it because a recycled holder keeps its last visibility.
        if (position % 2 == 0) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }
        // Both texts are set on each bind, so a reused tile never keeps another record's name.
        holder.tvShowName.setText(list.get(position).getShopName());
        holder.tvUserName.setText(list.get(position).getNickName());
        // Glide is called only for a non-null, non-empty address; otherwise ivBg is not touched in
        // this bind.
        if (list.get(position).getShopImg() != null && !list.get(position).getShopImg().equals("")) {
            Glide.with(context).load(list.get(position).getShopImg()).into(holder.ivBg);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvUserName;
        private final ImageView ivBg;
        private final TextView tvShowName;
        private final View viewLine;

        public ViewHolder(final View view) {
            super(view);
            viewLine = view.findViewById(R.id.view_line);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            tvShowName = (TextView) view.findViewById(R.id.tv_show_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(view, getPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(view, getPosition());
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }
}
