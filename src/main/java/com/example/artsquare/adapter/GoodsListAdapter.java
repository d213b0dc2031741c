/*
 * Lists goods records in a RecyclerView, with each row showing a name, a price or a free label,
 * and a picture loaded by Glide. The caller supplies the list at construction and may swap it with
 * setList, which redraws every row. Taps and long presses go to an optional OnItemClickLitener
 * along with the holder's position.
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
import com.example.artsquare.bean.GoodsListBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {

    private Context context;
    private List<GoodsListBean.DataBean.RecordsBean> list;
    /**
     * Optional; the row click handlers check it for null before calling it.
     */
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    ImageView ivTu;

    public GoodsListAdapter(Context context, List<GoodsListBean.DataBean.RecordsBean> list) {
        this.context=context;
        this.list = list;
    }

    /**
     * Replaces the reference and rebinds every row. A null list leaves the adapter empty, because
     * getItemCount treats null as zero.
     */
    public void setList(List<GoodsListBean.DataBean.RecordsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_show_two_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsListAdapter.ViewHolder holder, int position) {
        // Divider visibility alternates by parity: positions 0, 2 and 4 hide view_line, while
        // positions 1, 3 and 5 show it.
        if (position%2==0){
            holder.viewLine.setVisibility(View.GONE);
        }else{
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        if (list.get(position).getType()==0){
            // The price text is set before the check below, which may then hide it.
            holder.tvShowName.setText("¥"+list.get(position).getPrice());
            holder.tvUserName.setText(""+list.get(position).getName());

            // Exact comparison with 0.00. A price of 0 shows tv_free and hides the price text,
            // while any other value, for example 12.5, shows "¥12.5" and hides tv_free. Both views
            // are set on every bind, so recycled rows never keep the other state.
            if (list.get(position).getPrice()==0.00){
                holder.tvFree.setVisibility(View.VISIBLE);
                holder.tvShowName.setVisibility(View.GONE);

            }else{
                holder.tvShowName.setVisibility(View.VISIBLE);
                holder.tvFree.setVisibility(View.GONE);

            }

            // Type 0 always loads the image, even when it is null. The other branch clears the
            // recycled picture when the image is null.
            Glide.with(context).load(list.get(position).getImg()).into(holder.ivBg);

        }else{
            holder.tvShowName.setText("¥"+list.get(position).getPrice());
            holder.tvUserName.setText(""+list.get(position).getName());

            if (list.get(position).getImg()!=null){
                Glide.with(context).load(list.get(position).getImg()).into(holder.ivBg);
            }else{
                // Glide.clear cancels any pending load into the recycled ImageView, so an earlier
                // row's request cannot arrive later. The drawable is then reset to blank.
                Glide.clear(holder.ivBg);
                holder.ivBg.setImageDrawable(null);
            }

            if (list.get(position).getPrice()==0.00){
                holder.tvFree.setVisibility(View.VISIBLE);
                holder.tvShowName.setVisibility(View.GONE);

            }else{
                holder.tvShowName.setVisibility(View.VISIBLE);
                holder.tvFree.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public int getItemCount() {
        // Null-safe count, so a null list from the constructor or from setList shows no rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View viewLine;
        private final TextView tvUserName;
        private final ImageView ivBg;
        private final TextView tvShowName;
        private final TextView tvFree;

        public ViewHolder(final View view) {
            super(view);
            viewLine = view.findViewById(R.id.view_line);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            tvShowName = (TextView) view.findViewById(R.id.tv_show_name);
            tvFree = (TextView) view.findViewById(R.id.tv_free);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener!=null){
                        // getPosition gives the holder's position at tap time, not the position it
                        // had when bound.
                        mItemClickListener.onItemClick(view,getPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener!=null){
                        mItemClickListener.onItemLongClick(view,getPosition());
                    }
                    // Returning true consumes the long press, so the normal click does not also
                    // fire.
                    return true;
                }
            });
        }
    }
}
