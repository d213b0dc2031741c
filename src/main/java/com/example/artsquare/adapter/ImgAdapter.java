/*
 * Adapter for a vertical list of images, one Glide load per row from the string at that position.
 * Each row's tap and long press are sent to the listener held in mItemClickListener, together with
 * the row's position.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.artsquare.R;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

/**
 * Shows image addresses one under the other at full width. Taps and long presses go to the
 * listener set through setItemClickListener.
 */
public class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ImgAdapter(Context context, List<String> list) {
        this.context = context;
        // The list is kept as given. Later changes to it show only after a notify call or after
        // setList.
        this.list = list;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_img_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide gets the raw string, so any address or path it can load works here.
        Glide.with(context).load(list.get(position)).into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImg;

        public ViewHolder(final View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a listener set after the rows
                    // exist still receives the taps.
                    if (mItemClickListener != null) {
                        // The position is read when the row is tapped, so a recycled holder
                        // reports the row it shows now.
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
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire when the finger lifts.
                    return true;
                }
            });
        }
    }
}
