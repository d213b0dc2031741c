/*
 * Lists address entries as rows showing the receiver name, the address text and a marker label,
 * each row with two action buttons. The edit button posts the row's ListAddressBean.DataBean on
 * the default EventBus so that a subscriber elsewhere can react to it. The delete button opens a
 * DelAddressDialog that is given the entry's id as a string. Whole-row taps and long presses go to
 * an optional OnItemClickLitener set through setItemClickListener. The list given to the
 * constructor or to setList is read directly for counts and binding, and setList rebinds every
 * row.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.R;
import com.example.artsquare.bean.ListAddressBean;
import com.example.artsquare.dialog.DelAddressDialog;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    ImageView ivTu;
    private Context context;
    private List<ListAddressBean.DataBean> list;
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener _listener){
        mItemClickListener = _listener;
    }

    public AddressAdapter(Context context, List<ListAddressBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference without copying and redraws all rows, because the adapter cannot
     * tell which entries changed.
     */
    public void setList(List<ListAddressBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getReceptName());
        holder.et_content.setText(list.get(position).getReceptAddress());
        // A flag of 0 hides the tv_moren label and any other value shows it; INVISIBLE keeps the
        // label's space, so the row layout does not shift between entries.
        if (list.get(position).getFlag()==0){
            holder.tv_moren.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_moren.setVisibility(View.VISIBLE);
        }
        // The edit and delete listeners are set again on every bind, so a recycled holder drops
        // the listeners of the entry it showed before.
        holder.iv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the entry object itself, and any subscriber registered on the default bus
                // for this type receives it.
                EventBus.getDefault().post(list.get(position));

            }
        });
        holder.iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is turned into a String by concatenating it with an empty string, so an
                // id of 42 reaches the dialog as "42".
                new DelAddressDialog(context,R.style.MyDialogStyle,list.get(position).getId() + "").show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both binding and this count read the same list, which must not be null.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tv_moren;
        private final TextView et_content;
        private final FrameLayout iv_bianji;
        private final FrameLayout iv_shanchu;

        public ViewHolder(View view) {
            super(view);
            et_content = view.findViewById(R.id.et_content);
            iv_bianji = view.findViewById(R.id.iv_bianji);
            iv_shanchu = view.findViewById(R.id.iv_shanchu);
            tvName = view.findViewById(R.id.tvname);
            tv_moren = view.findViewById(R.id.tv_moren);

            // 点击时如果设置了回调，则通知回调
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is looked up at tap time, so it matches the row's current
                        // place in the list.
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
                    // Returning true marks the long press as handled, so the row does not also
                    // report an ordinary click.
                    return true;
                }
            });

        }
    }
}
