/*
 * Shows category names as a row of text tabs, with the one at index pos in the highlight color and
 * every other tab in dark text. The adapter does not change pos when a tab is tapped. It only
 * reports taps and long presses to the OnItemClickLitener, and callers move the highlight through
 * setPos. setList replaces the categories and redraws all rows.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.R;
import com.example.artsquare.bean.TypeBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

/**
 * Category names as tabs, the one at index pos highlighted. The first one starts highlighted,
 * as it is the first filter.
 */
public class TypeTwoAdapter extends RecyclerView.Adapter<TypeTwoAdapter.ViewHolder> {
    private Context context;
    private OnItemClickLitener mItemClickListener;
    private List<TypeBean.DataBean> list;
    /**
     * Never checked against the list size, so an index past the end leaves every tab dark.
     */
    private int pos = 0;

    public TypeTwoAdapter(Context context, List<TypeBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Redraws all rows because both the old and the new tab must repaint: going from pos 0 to
     * setPos(2), tab 0 turns dark and tab 2 turns highlighted.
     */
    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    public void setList(List<TypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.city_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The color is set in both branches so a reused holder never keeps an old highlight.
        if (pos == i) {
            viewHolder.tvOne.setTextColor(ContextCompat.getColor(context, R.color.color_zong));
        } else {
            viewHolder.tvOne.setTextColor(ContextCompat.getColor(context, R.color.color_hei333));
        }
        // Only the category name is read from the record.
        viewHolder.tvOne.setText(list.get(i).getName());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvOne;

        public ViewHolder(final View view) {
            super(view);
            tvOne = (TextView) view.findViewById(R.id.tv_one);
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
                    // Returning true consumes the long press, so it is not also handled as a tap.
                    return true;
                }
            });
        }
    }
}
