/*
 * Shows help entries as a list of titles in a RecyclerView and reports taps and long presses, with
 * the holder's position, to an optional OnItemClickLitener. The list passed to the constructor or
 * to setList is kept by reference and read on each bind.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.R;
import com.example.artsquare.bean.HelpListBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

public class HelplistAdapter extends RecyclerView.Adapter<HelplistAdapter.ViewHolder> {

    private Context context;
    private List<HelpListBean.DataBean> list;
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    ImageView ivTu;

    public HelplistAdapter(Context context, List<HelpListBean.DataBean> list) {
        this.context=context;
        this.list = list;
    }

    /**
     * Swapping the list triggers a full rebind through notifyDataSetChanged.
     */
    public void setList(List<HelpListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.help_list_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HelplistAdapter.ViewHolder holder, int position) {
        // Only the title is shown. Each row's text is replaced on every bind, so recycled rows
        // carry nothing over.
        holder.tvName.setText(list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list's size.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvName;

        public ViewHolder(final View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tv_name);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener!=null){
                        // The listener is optional and is read at tap time, so
                        // setItemClickListener may be called after rows already exist.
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
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
        }
    }
}
