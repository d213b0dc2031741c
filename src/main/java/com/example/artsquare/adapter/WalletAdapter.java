/*
 * Renders wallet balance records in a RecyclerView, one item_wallet_layout row per BalanceListBean
 * record, showing a signed amount, the title, the creation time and, for one status, a reason.
 * onBindViewHolder reads the list field on each bind, so setList replaces it and redraws all rows.
 * Row clicks and long clicks go to mItemClickListener, checked at click time, together with the
 * row's adapter position.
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
import com.example.artsquare.bean.BalanceListBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

public class WalletAdapter extends  RecyclerView.Adapter<WalletAdapter.ViewHolder> {
    private Context context;
    private List<BalanceListBean.DataBean.RecordsBean> list;
    ImageView ivTu;
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public WalletAdapter(Context context, List<BalanceListBean.DataBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
       

    }
    /**
     * Replaces the backing list reference and calls notifyDataSetChanged so every visible row is
     * bound again from the new records.
     */
    public void setList(List<BalanceListBean.DataBean.RecordsBean> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_layout, parent, false);

        // 实例化viewholder
        WalletAdapter.ViewHolder viewHolder = new WalletAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Flag 0 marks money coming in: the amount gets a plus sign in color_huang, so an amount
        // of 50 reads "+50"; any other flag gets a minus sign in color_hei333, so the same amount
        // reads "-50".
        if(list.get(position).getFlag() ==0){
            holder.tvMoney.setText("+"+list.get(position).getAmount());
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.color_huang));
        }else{
            holder.tvMoney.setText("-"+list.get(position).getAmount());
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.color_hei333));
        }
        // Only status 2 fills tvType with the reason; every other status clears it, which also
        // removes text left behind on a recycled row.
        if(list.get(position).getStatus() ==2){
            holder.tvType.setText(""+list.get(position).getReason());
        }else{
            holder.tvType.setText("");
        }

        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvDate.setText(list.get(position).getGmtCreate());
    }


    @Override
    public int getItemCount() {

        // The list is read directly here, so a non-null list must be set whenever RecyclerView
        // asks for the count.
        return list.size(); }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvType;
        private final TextView tvDate;
        private final TextView tvTitle;
        private final TextView tvMoney;

        public ViewHolder(final View view) {
            super(view);
            tvType = (TextView) view.findViewById(R.id.tv_type);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvMoney = (TextView) view.findViewById(R.id.tv_money);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The index comes from the holder when the click happens, not from the
                        // position it was bound with.
                        mItemClickListener.onItemClick(view, getPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        // Long clicks pass the same view and position as the plain click, so one
                        // listener serves both gestures.
                        mItemClickListener.onItemLongClick(view, getPosition());
                    }
                    //表示此事件已经消费掉，不会触发单击事件
                    return true;
                }
            });
        }
    }
}
