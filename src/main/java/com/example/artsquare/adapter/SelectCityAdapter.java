/*
 * Lists city names as text rows and reports taps and long presses to an optional listener with the
 * row's position. It also keeps a position value set through the constructor, setPos or setList,
 * and each setter redraws all rows.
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

public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.ViewHolder> {
    private List<String> list;
    private Context context;
    private OnItemClickLitener mItemClickListener;
    ImageView ivTu;
    /**
     * Position value that can change after construction; setPos and setList each refresh every row
     * when setting it.
     */
    private int pos = 0;

    public SelectCityAdapter(Context context, List<String> list, int pos) {
        this.context = context;
        this.list = list;
        this.pos = pos;
    }

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and the position together with a single full refresh.
     */
    public void setList(List<String> list, int pos) {
        this.list = list;
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.city_select_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The text color is reset on every bind, so a recycled row always starts with the default
        // dark text.
        holder.tvOne.setTextColor(ContextCompat.getColor(context, R.color.color_hei333));

        holder.tvOne.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before any data arrives and no
        // bind runs until then.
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
                        // Reports the row's position at tap time, taken from the holder.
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
                    // True consumes the long press, so no plain click is also delivered.
                    return true;
                }
            });
        }
    }
}
