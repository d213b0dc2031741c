/*
 * Adapter that binds one MdataBean per row: a photo through Glide, the nickname, a ranking line
 * built from getSort, and the detail text. Rows are inflated from item_look_layout. A tap or a
 * long press on a row reaches the listener in mItemClickListener with the row's position.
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
import com.example.artsquare.bean.MdataBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

/**
 * Lists users one per row with photo, nickname, ranking and introduction. Taps and long presses go
 * to the listener set through setItemClickListener.
 */
public class LooklistAdapter extends RecyclerView.Adapter<LooklistAdapter.ViewHolder> {
    private Context context;
    private List<MdataBean> list;
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public LooklistAdapter(Context context, List<MdataBean> list) {
        this.context = context;
        // The list is stored by reference, so the caller's later edits appear only after setList
        // or a notify call.
        this.list = list;
    }

    public void setList(List<MdataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_look_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null or empty photo starts no load. ivBg then keeps whatever this recycled holder
        // showed last.
        if (list.get(position).getPhoto() != null && !list.get(position).getPhoto().equals("")) {
            Glide.with(context).load(list.get(position).getPhoto()).into(holder.ivBg);
        }
        // The nickname and detail are set on every bind, so a recycled row never keeps the
        // previous user's text.
        holder.tvName.setText(list.get(position).getNickName());
        // The label is the sort value after the prefix, so a sort of 3 shows "排名：3".
        holder.tvRanking.setText("排名：" + list.get(position).getSort());
        holder.tvInfo.setText(list.get(position).getDetail());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding never reads from it.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final ImageView ivBg;
        private final TextView tvRanking;
        private final TextView tvInfo;

        public ViewHolder(final View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            tvRanking = (TextView) view.findViewById(R.id.tv_ranking);
            tvInfo = (TextView) view.findViewById(R.id.tv_info);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // mItemClickListener is read when the row is tapped, so
                        // setItemClickListener may be called at any time.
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
                    // Returning true consumes the long press, so no tap follows it.
                    return true;
                }
            });
        }
    }
}
