/*
 * Shows a ranking as RecyclerView rows with rank number, rank badge, nickname and a circular
 * avatar. The list comes in through the constructor and can be replaced with setList, which
 * redraws every row. onBindViewHolder derives the rank from the row position, so the list order is
 * the ranking order. Taps and long presses on a row go to the OnItemClickLitener registered with
 * setItemClickListener, together with the holder's current adapter position.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.artsquare.R;
import com.example.artsquare.bean.RankBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

public class RanklistRecyclerAdapter extends RecyclerView.Adapter<RanklistRecyclerAdapter.ViewHolder> {

    private final Context context;

    /**
     * Held by reference, not copied, and must be non-null before getItemCount is first called.
     */
    private List<RankBean.DataBean> list;
    ImageView ivTu;
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public RanklistRecyclerAdapter( Context context, List<RankBean.DataBean> list) {

        this.context = context;
        this.list = list;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView viewTop;
        private final ImageView ivHead;
        private final TextView tvChaKan;
        private final TextView tvName;

        /**
         * Runs once per inflated row; the lookups and listeners set here are reused when the
         * holder is recycled.
         */
        public ViewHolder( final View view) {
            super(view);
            viewTop = view.findViewById(R.id.iv_top);
            ivHead = view.findViewById(R.id.iv_head);
            tvChaKan = view.findViewById(R.id.tv_chakan);
            tvName = view.findViewById(R.id.tv_name);
            view.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v) {

                    if (mItemClickListener != null) {
                        //注意这里使用getPosition()方法，而不是position
                        mItemClickListener.onItemClick(view, getPosition());
                    }

                }
            });
            view.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick( View v) {

                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(view, getPosition());
                    }
                    // Returning true consumes the long press, so the row's click handler does not
                    // also fire.
                    return true;
                }
            });
        }
    }
    public void setList(List<RankBean.DataBean> list) {

        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ranking_list_layout,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Rank is the zero-based position plus one, so position 0 shows 1 and position 5 shows 6.
        holder.viewTop.setText(""+(position+1));
        // The first three positions each get their own badge and every later position shares
        // jibie_4_icon; each branch sets a background, so a recycled row never keeps an earlier
        // rank's badge.
        if (position==0){
            holder.viewTop.setBackgroundResource(R.mipmap.jibie_1_ixon);
        }else if (position==1){
            holder.viewTop.setBackgroundResource(R.mipmap.jibie_2_icon);
        }else if (position ==2){
            holder.viewTop.setBackgroundResource(R.mipmap.jibie_3_icon);
        }else {
            holder.viewTop.setBackgroundResource(R.mipmap.jibie_4_icon);
        }
        holder.tvName.setText(list.get(position).getNickName());
        // A null or empty photo skips the load and clears what a recycled row showed.
        if (list.get(position).getPhoto()!=null && !list.get(position).getPhoto().equals("")){
            // The photo is decoded as a center-cropped bitmap, and setResource is overridden so
            // the image is shown as a circle instead of the raw bitmap.
            Glide.with(context).load(""+list.get(position).getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.ivHead) {

                @Override
                protected void setResource(Bitmap resource) {

                    // Creating the drawable with the app resources lets it follow the screen
                    // density.
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);

                    circularBitmapDrawable.setCircular(true);

                    holder.ivHead.setImageDrawable(circularBitmapDrawable);

                }

            });
        }else {
            // Clearing also cancels any request still pending for this view, so an older load
            // cannot finish into the row after it is rebound.
            Glide.clear(holder.ivHead);
            holder.ivHead.setImageDrawable(null);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


}
