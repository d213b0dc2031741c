/*
 * Shows a list of TypeBean.DataBean entries as rows that display only each entry's name, and
 * forwards row taps and long presses to an optional OnItemClickLitener. The constructor and
 * setList hand over the list that the adapter reads directly for both its count and its binding.
 * setList and setPos each make RecyclerView rebind every visible row. Click listeners are attached
 * once, when each ViewHolder is created, so every report uses the holder's position at click time
 * rather than one captured at bind time.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.R;
import com.example.artsquare.bean.TypeBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

public class AddrepostAdapter extends RecyclerView.Adapter<AddrepostAdapter.ViewHolder> {
    ImageView ivTu;
    int pos = 0;

    private Context context;
    private List<TypeBean.DataBean> list;
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener _listener){
        mItemClickListener = _listener;
    }

    public AddrepostAdapter(Context context, List<TypeBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the given list reference rather than a copy, then asks for a full rebind because no
     * per-item change information is available.
     */
    public void setList(List<TypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Stores the new value and forces every visible row to be bound again.
     */
    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddrepostAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_repost_layout, parent, false);
        return new AddrepostAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddrepostAdapter.ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null at this point; an empty list simply shows no rows.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);

            // 点击时如果设置了回调，则通知回调
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // getPosition is read when the tap happens, so the reported index follows
                        // the row even after the holder has been recycled for another entry.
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
                    // Returning true consumes the long press even when no listener is set, so no
                    // ordinary click fires for the same touch.
                    return true;
                }
            });

        }
    }
}
