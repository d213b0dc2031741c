/*
 * Binds a category's course records to tiles with an image, a name, and either a price label or a
 * free label. Like the shop list, it shows a divider only on odd positions. Each tap passes the
 * tile and its position to the OnItemClickLitener when one is set. setList swaps the list and
 * redraws, and a null list shows nothing.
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
import com.example.artsquare.bean.TypeGoodListBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

/**
 * Shows the courses of a category with an image, a name and a price or the free label. Taps go
 * to the listener set through setItemClickListener; its only caller has no long-press action,
 * so long presses are not passed on.
 */
public class TypeGoodListAdapter extends RecyclerView.Adapter<TypeGoodListAdapter.ViewHolder> {
    private List<TypeGoodListBean.DataBean.RecordsBean> list;
    private Context context;
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public TypeGoodListAdapter(Context context, List<TypeGoodListBean.DataBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<TypeGoodListBean.DataBean.RecordsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_show_two_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Even positions hide the divider and odd ones show it; both branches are set because
        // holders are reused.
        if (position % 2 == 0) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        // Only a null image is skipped; an empty string still goes to Glide.
        if (list.get(position).getImg() != null)
            Glide.with(context).load(list.get(position).getImg()).into(holder.ivBg);
        holder.tvUserName.setText(list.get(position).getName());
        // The price picks the label: a price above 0 is shown after the ¥ sign and the free label
        // is hidden, while 0 or less hides the price and shows the free label. Both views are set
        // in each branch so a reused tile cannot show both.
        if (list.get(position).getPrice() > 0) {
            holder.tv_price.setText("¥" + list.get(position).getPrice());
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_free.setVisibility(View.GONE);
        } else {
            holder.tv_price.setVisibility(View.GONE);
            holder.tv_free.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvUserName;
        private final TextView tv_price;
        private final TextView tv_free;
        private final ImageView ivBg;
        private final View viewLine;

        public ViewHolder(final View view) {
            super(view);
            viewLine = view.findViewById(R.id.view_line);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_free = (TextView) view.findViewById(R.id.tv_free);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is read at tap time, so it matches the row even after the
                        // list has shifted.
                        mItemClickListener.onItemClick(view, getPosition());
                    }
                }
            });
        }
    }
}
