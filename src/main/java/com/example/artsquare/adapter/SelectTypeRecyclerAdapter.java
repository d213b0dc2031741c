/*
 * Shows type options as tiles and marks those whose positions appear in a selection list with a
 * check icon and a different background. The selection is stored as positions, not items, and
 * comes from outside through setPos. A tap only reports to the listener and does not change the
 * selection here. Each bind first resets a tile to unselected and then applies the selection, so
 * recycled tiles carry no stale mark.
 */
package com.example.artsquare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.R;
import com.example.artsquare.bean.TypeBean;
import com.example.artsquare.utils.OnItemClickLitener;
import com.example.artsquare.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeRecyclerAdapter extends RecyclerView.Adapter<SelectTypeRecyclerAdapter.ViewHolder> {
    private List<TypeBean.DataBean> list;
    private Context context;
    private OnItemClickLitener mItemClickListener;
    /**
     * Positions of the selected tiles. Duplicates or positions past the list end are harmless
     * because they simply match no row.
     */
    List<Integer> pos = new ArrayList<Integer>();
    /**
     * Preferences helper opened on the store named appSeeting when the adapter is built.
     */
    private final SPHelper sp;


    public SelectTypeRecyclerAdapter(Context context, List<TypeBean.DataBean> list) {
        this.context = context;
        this.list = list;
        sp = new SPHelper(context, "appSeeting");

        // Logs the initial item count. The list must be non-null here because size() is called on
        // it.
        Log.e("返回列表", "****" + list.size());
    }

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to it only show after another
     * refresh.
     */
    public void setPos(List<Integer> pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    public void setList(List<TypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(list.get(position).getName());
        // Defaults are applied before the selection check, so every tile starts gray with no icon.
        holder.rl.setBackgroundResource(R.drawable.btnhui);
        holder.ivSelect.setVisibility(View.GONE);
        // Scans the whole selection for each bound tile. The comparison unboxes the Integer, so it
        // is by value; with a selection of 2 and 5, tile 5 gets the icon and the other background.
        for (int j = 0; j < pos.size(); j++) {
            if (pos.get(j) == position) {

                holder.ivSelect.setVisibility(View.VISIBLE);
                holder.rl.setBackgroundResource(R.drawable.btnzong);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Null counts as empty, which keeps RecyclerView from binding any tile.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;
        private final ImageView ivSelect;
        private final RelativeLayout rl;


        public ViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            rl = (RelativeLayout) view.findViewById(R.id.rl);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // Only reports the tapped position; the caller decides the new selection
                        // and passes it back through setPos.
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
                    // The long press is consumed even when no listener is set.
                    return true;
                }
            });
        }
    }
}
