/*
 * Binds collected goods and courses into item_show_two_layout cards showing an image, a name, and
 * either the price or a free label. The divider view is shown only on odd positions. Clicks and
 * long presses pass the holder position to an optional listener. New data arrives through setList,
 * which replaces the list reference and rebinds all rows.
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
import com.example.artsquare.bean.CollectionGoodsbean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {
    private Context context;
    private OnItemClickLitener mItemClickListener;
    private List<CollectionGoodsbean.DataBean.RecordsBean> list;

    ImageView ivTu;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public CollectionAdapter(Context context, List<CollectionGoodsbean.DataBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<CollectionGoodsbean.DataBean.RecordsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_show_two_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Example: positions 0 and 2 hide view_line while 1 and 3 show it; both branches set it
        // because holders are reused.
        if (i % 2 == 0) {
            viewHolder.viewLine.setVisibility(View.GONE);
        } else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }
        // Type 0 and other types run the same steps in a different order, so every record gets the
        // same text, image and free-label handling.
        if (list.get(i).getType() == 0) {
            // Price is appended to the ¥ sign as a number, e.g. 12.5 shows as ¥12.5; the text is
            // set even when the free label later hides it.
            viewHolder.tvShowName.setText("¥"+list.get(i).getPrice());
            viewHolder.tvUserName.setText(""+list.get(i).getName());

            // Only a price exactly equal to zero shows tvFree and hides the price; any other value
            // does the reverse. Both views are set each time because holders are recycled.
            if(list.get(i).getPrice()==0.00){
                viewHolder.tvFree.setVisibility(View.VISIBLE);
                viewHolder.tvShowName.setVisibility(View.GONE);
            }else{
                viewHolder.tvShowName.setVisibility(View.VISIBLE);
                viewHolder.tvFree.setVisibility(View.GONE);
            }
            // Null or empty image values skip the Glide call entirely.
            if (list.get(i).getImg() != null && !list.get(i).getImg().equals("")) {
                Glide.with(context)
                        .load(list.get(i).getImg())
                        .into(viewHolder.ivBg);
            }
        } else {
            viewHolder.tvShowName.setText("¥"+list.get(i).getPrice());
            viewHolder.tvUserName.setText(""+list.get(i).getName());

            if (list.get(i).getImg() != null && !list.get(i).getImg().equals("")) {
                Glide.with(context)
                        .load(list.get(i).getImg())
                        .into(viewHolder.ivBg);
            }
            if(list.get(i).getPrice()==0.00){
                viewHolder.tvFree.setVisibility(View.VISIBLE);
                viewHolder.tvShowName.setVisibility(View.GONE);
            }else{
                viewHolder.tvShowName.setVisibility(View.VISIBLE);
                viewHolder.tvFree.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null: size is called without a check.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivBg;
        private final TextView tvShowName;
        private final TextView tvFree;
        private final TextView tvUserName;
        private final View viewLine;

        public ViewHolder(View view) {
            super(view);
            viewLine = view.findViewById(R.id.view_line);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            tvShowName = (TextView) view.findViewById(R.id.tv_show_name);
            tvFree = (TextView) view.findViewById(R.id.tv_free);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // getPosition reports the holder's position when tapped, so one listener
                        // per holder serves every row it is bound to.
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
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });

        }
    }

}
