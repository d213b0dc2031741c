/*
 * Binds recommended-user records to tiles with a photo, a nickname and a ranking line built from
 * each record's sort value. There is no list setter, so the list given to the constructor stays in
 * use. Changes show only after that same object is edited and a notify method is called. Taps and
 * long presses report the tile and its position to the OnItemClickLitener when one is set.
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
import com.example.artsquare.bean.TuiJianListBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

/**
 * Shows recommended users with photo, nickname and ranking, the same tiles as UserListAdapter.
 * Taps and long presses go to the listener set through setItemClickListener.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept for the adapter's whole life; getItemCount treats null as empty.
     */
    private List<TuiJianListBean.DataBean> list;
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public UserAdapter(Context context, List<TuiJianListBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The photo is loaded only for a non-null, non-empty address; otherwise the image view
        // keeps what it had.
        if (list.get(position).getPhoto() != null && !list.get(position).getPhoto().equals("")) {
            Glide.with(context).load(list.get(position).getPhoto()).into(holder.ivBg);
        }
        holder.tvName.setText(list.get(position).getNickName());
        // The ranking label is followed directly by the sort value, so a sort of 3 reads 排名：3.
        holder.tvRanking.setText("排名：" + list.get(position).getSort());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final ImageView ivBg;
        private final TextView tvRanking;

        public ViewHolder(final View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            tvRanking = (TextView) view.findViewById(R.id.tv_ranking);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is taken at tap time, so it reflects the row's current
                        // place.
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
                    // Returning true consumes the long press, so no tap is fired after it.
                    return true;
                }
            });
        }
    }
}
