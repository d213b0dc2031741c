/*
 * Renders search results as rows with an image, a name and a price or free label, and reports row
 * taps and long presses to an optional listener. Data comes from the constructor or setList and is
 * read on every bind, so replacing it needs setList for the rows to refresh. The ViewHolder caches
 * its child views and installs the click handlers once per row view.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.artsquare.R;
import com.example.artsquare.bean.SearchResultBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

public class SearchShowAdapter extends RecyclerView.Adapter<SearchShowAdapter.ViewHolder> {
    /**
     * Caller-owned result list. It must be non-null, since the count and binding read it without a
     * check.
     */
    private List<SearchResultBean.DataBean> list;
    private Context context;
    /**
     * Optional receiver of row events, checked for null before each call.
     */
    private OnItemClickLitener mItemClickListener;
    ImageView ivTu;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public SearchShowAdapter(Context context, List<SearchResultBean.DataBean> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * Stores the new reference as is and triggers a full redraw.
     */
    public void setList(List<SearchResultBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_show_two_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The divider shows only on odd rows; for example, row 2 hides it and row 3 shows it. It
        // is set in both branches because views are recycled.
        if (position % 2 == 0) {
            holder.viewLine.setVisibility(View.GONE);
        } else {
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        // A null image cancels any pending Glide load for this view and blanks it, so a reused row
        // does not show another item's picture.
        if (list.get(position).getImg() != null)
            Glide.with(context).load(list.get(position).getImg()).into(holder.ivBg);
        else {
            Glide.clear(holder.ivBg);
            holder.ivBg.setImageDrawable(null);
        }
        holder.tvUserName.setText(list.get(position).getName());
        // Positive prices are shown as ¥ plus the value. Zero or below swaps in the free label,
        // and both labels are toggled so recycled rows stay consistent.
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
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvUserName;
        private final TextView tv_price;
        private final TextView tv_free;
        private final ImageView ivBg;
        private final View viewLine;

        public ViewHolder(View view) {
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
                        // Passes the row view and its current position at the moment of the tap.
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
                    // Consumes the long press whether or not a listener is set.
                    return true;
                }
            });
        }
    }
}
