/*
 * Adapter that lists Music entries by name and marks the row whose index equals pos. It shows a
 * visible icon and the btnzong background on that row, and btnhui on every other row. setPos moves
 * the mark and redraws the list. Taps and long presses go to the listener held in
 * mItemClickListener.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.R;
import com.example.artsquare.bean.Music;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

/**
 * Lists audio files by name, the one at pos drawn as selected. Nothing is selected until setPos.
 */
public class MusicRecyclerAdapter extends RecyclerView.Adapter<MusicRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<Music> list;
    private OnItemClickLitener mItemClickListener;
    /**
     * -1 matches no row index, so nothing is marked until setPos is called.
     */
    private int pos = -1;

    public MusicRecyclerAdapter(Context context, List<Music> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Setting pos alone would leave rows already on screen unchanged; notifyDataSetChanged rebinds
     * them, so the old mark clears and the new one shows.
     */
    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    public void setList(List<Music> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(list.get(position).getName());
        // With pos 2, row 2 gets the icon and btnzong, and rows 0, 1 and 3 get btnhui. Both
        // branches set both views because holders are recycled.
        if (pos == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.rl.setBackgroundResource(R.drawable.btnzong);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
            holder.rl.setBackgroundResource(R.drawable.btnhui);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final ImageView ivSelect;
        private final RelativeLayout rl;

        public ViewHolder(final View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The listener is read at tap time and gets the row's current position.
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
                    // Returning true consumes the long press, so no tap fires after it.
                    return true;
                }
            });
        }
    }
}
