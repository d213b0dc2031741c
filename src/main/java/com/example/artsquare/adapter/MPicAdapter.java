/*
 * Adapter that shows a list of image addresses as thumbnails inflated from item_mpic_layout, each
 * loaded by Glide. No listener is attached, so the rows only display.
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

import java.util.List;

/**
 * Shows the proof pictures of a refund as small thumbnails, for viewing only.
 */
public class MPicAdapter extends RecyclerView.Adapter<MPicAdapter.ViewHolder> {
    private Context context;
    private List<String> list;

    public MPicAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<String> list) {
        this.list = list;
        // Replacing the list redraws every row.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mpic_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The string is handed to Glide unchanged.
        Glide.with(context).load(list.get(position)).into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImg;

        public ViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
        }
    }
}
