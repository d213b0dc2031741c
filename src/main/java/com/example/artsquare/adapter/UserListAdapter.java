/*
 * Shows a ranked list of users in a RecyclerView, one item_user_layout row per
 * TypeListBean.DataBean, with a photo, the nickname and a ranking label. The list passed to the
 * constructor or to setList is read again on every bind, so replacing it through setList and its
 * full redraw is how new data reaches the rows. Each ViewHolder sends its row's click and long
 * click to the shared mItemClickListener, which is looked up at click time, so
 * setItemClickListener works whether it is called before or after rows exist.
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
import com.example.artsquare.bean.TypeListBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {
    private Context context;
    private List<TypeListBean.DataBean> list;
    ImageView ivTu;
    private OnItemClickLitener mItemClickListener;
    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    public UserListAdapter(Context context, List<TypeListBean.DataBean> list) {
        this.context = context;
        this.list = list;

    }
    /**
     * Swaps in the new list by reference and rebinds every row; passing null leaves zero rows
     * because getItemCount checks for it.
     */
    public void setList(List<TypeListBean.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_layout, parent, false);
        // 实例化viewholder
        UserListAdapter.ViewHolder viewHolder = new UserListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only a non-null, non-empty photo URL is handed to Glide; otherwise the load is skipped
        // and ivBg keeps whatever it last showed.
        if(list.get(position).getPhoto() != null && !list.get(position).getPhoto().equals("")){
            Glide.with(context).load(list.get(position).getPhoto()).into(holder.ivBg);
        }
        holder.tvName.setText(list.get(position).getNickName());
        // Prefixes the sort value with the ranking label, so a sort of 3 is shown as "排名：3".
        holder.tvRanking.setText("排名："+list.get(position).getSort());

    }


    @Override
    public int getItemCount() {

        // A null list counts as empty, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size(); }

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
                        // The position is read when the click happens, so it matches the row's
                        // current place in the adapter rather than the place it was bound at.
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
                    //表示此事件已经消费掉，不会触发单击事件
                    return true;
                }
            });
        }
    }
}
