/*
 * Shows a list of strings, one text row each, and highlights the row whose index equals pos. Taps
 * and long presses go, with the holder's position, to the listener set through
 * setItemClickListener. The caller moves the highlight with setPos, which rebinds every row.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.R;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
    private Context context;
    private OnItemClickLitener mItemClickListener;
    private List<String> list;
    ImageView ivTu;
    /**
     * Index of the highlighted row; a value outside the list's range highlights nothing.
     */
    private int pos=0;
    public CityAdapter(Context context, List<String> list,int pos) {
        this.context = context;
        this.list = list;
        this.pos = pos;
    }

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    //点击改变颜色
    public void setPos(int pos){
        this.pos = pos;
        notifyDataSetChanged();
    }
    public void setList(List<String> list,int pos) {
        this.list = list;
        this.pos=pos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.city_item_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
       // Example: with pos 2, row 2 gets color_zong and every other row color_hei333. Both
       // branches set colour and text, so a recycled row never keeps an old highlight.
       if(pos==i){
           viewHolder.tvOne.setTextColor(ContextCompat.getColor(context,R.color.color_zong));
           viewHolder.tvOne.setText(list.get(i));
        }else{
           viewHolder.tvOne.setTextColor(ContextCompat.getColor(context,R.color.color_hei333));
           viewHolder.tvOne.setText(list.get(i));
       }

    }
    @Override
    public int getItemCount() {

        // A null list counts as empty, so no row is bound.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvOne;

        public ViewHolder(View view) {
            super(view);
            tvOne = (TextView) view.findViewById(R.id.tv_one);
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
