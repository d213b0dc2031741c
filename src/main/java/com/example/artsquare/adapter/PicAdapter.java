/*
 * Binds a list of picture paths to image tiles in a RecyclerView. The final position shows the
 * add-picture icon with its delete button hidden. Every earlier position loads its path through
 * Glide with the delete button shown. Delete taps leave the adapter as an EventBus DelPic event.
 * Plain taps and long presses go to one OnItemClickLitener, if one is set. The list is kept by
 * reference, so after changing it the screen must call setList or a notify method before the tiles
 * match it.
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
import com.example.artsquare.bean.DelPic;
import com.example.artsquare.utils.OnItemClickLitener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Picture slots of a post. The last entry of list is the add slot, never a deletable picture.
 * Deleting a picture posts DelPic(position, type), so the screen removes it from the list of
 * that type (1 main pictures, 2 detail pictures). Taps go to the listener set through
 * setItemClickListener.
 */
public class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    /**
     * Set once in the constructor and never changed, so every DelPic from one adapter carries the
     * same type.
     */
    private int type;
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public PicAdapter(Context context, List<String> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Replaces the whole list and redraws every row; a null list gives zero rows, because
     * getItemCount treats null as empty.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pic_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The last index is the add slot: with three entries, positions 0 and 1 show pictures and
        // position 2 shows the add icon; a one-entry list shows only the add slot.
        if (position == list.size() - 1) {
            // Visibility is set in both branches because holders are reused, and one that last
            // showed a picture must lose its delete button here.
            holder.ivDel.setVisibility(View.GONE);
            Glide.with(context).load(R.mipmap.fabukecheng_tianjiatupian_icon).into(holder.ivBg);
        } else {
            holder.ivDel.setVisibility(View.VISIBLE);
            // The entry string is handed to Glide as it is, so it can be a local path or a web
            // address.
            Glide.with(context).load(list.get(position)).into(holder.ivBg);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivBg;
        private final ImageView ivDel;

        public ViewHolder(final View view) {
            super(view);
            ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            ivDel = (ImageView) view.findViewById(R.id.iv_del);
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the button is pressed, not when the row was bound,
                    // so it stays right after rows above it are removed.
                    EventBus.getDefault().post(new DelPic(getPosition(), type));
                }
            });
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
                    // Returning true consumes the long press, so no ordinary click is fired after
                    // it.
                    return true;
                }
            });
        }
    }
}
