/*
 * Shows course records as RecyclerView rows whose avatar, buttons and button actions depend on a
 * type string given to the constructor or to addGoodsInfo. addGoodsInfo replaces the records and
 * the type together and redraws every row, so both must be set before rows bind. In the "0" branch
 * a row shows the avatar and a button that opens EvaluatActivity with the record's order and goods
 * ids. In the "1" branch the avatar is hidden, the name line shows the creation time, and two
 * buttons open SendCourseActivity for editing or show a DelDialog. A tap on any row goes to the
 * registered OnItemClickListener.
 */
package com.example.artsquare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.artsquare.R;
import com.example.artsquare.act.EvaluatActivity;
import com.example.artsquare.act.SendCourseActivity;
import com.example.artsquare.bean.ListCouser;
import com.example.artsquare.dialog.DelDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoAdapter extends RecyclerView.Adapter<CourseInfoAdapter.MyHolder> {
    private Context context;
    private List<ListCouser.DataBean.RecordsBean> list;
    String type;
    private OnItemClickListener onItemClickListener;
    private OnTypeBtnClickListener onTypeBtnClickListener;
    private OnConFirBtnClickListener onConFirBtnClickListener;

    /**
     * Copies the given records into the adapter's own list instead of keeping the caller's list,
     * so later changes to the caller's list don't show until the next call; the new type takes
     * effect for every row on the redraw.
     */
    public void addGoodsInfo(List<ListCouser.DataBean.RecordsBean> list, String type) {
        this.list.clear();
        this.list.addAll(list);
        this.type = type;
        Log.e("在家内容", "" + this.list.size());
        notifyDataSetChanged();
    }

    /**
     * The list starts empty, so getItemCount returns 0 and nothing is drawn until addGoodsInfo
     * supplies records.
     */
    public CourseInfoAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
        this.list = new ArrayList<>();
    }

    /**
     * Receives the tapped row's view and the adapter position it had when it was bound.
     */
    public interface OnItemClickListener {
        void itemClick(View view, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnTypeBtnClickListener {
        void btnClick(View view, int pos);
    }

    public void setOnTypeBtnClickListener(OnTypeBtnClickListener onTypeBtnClickListener) {
        this.onTypeBtnClickListener = onTypeBtnClickListener;
    }

    public interface OnConFirBtnClickListener {
        void btnClick(View view, int pos);
    }

    public void setOnConFirBtnClickListener(OnConFirBtnClickListener onConFirBtnClickListener) {
        this.onConFirBtnClickListener = onConFirBtnClickListener;
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.coursesinfo_item, parent, false);
        return new MyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Loads the photo as a bitmap so that setResource can wrap it in a circular
        // RoundedBitmapDrawable before showing it; the "" + prefix makes a null photo load the
        // string "null" rather than null.
        Glide.with(context).load("" + list.get(position).getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.userImage) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.userImage.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(context).load(list.get(position).getGoodsImg()).into(holder.goodsImage);
        holder.userName.setText(list.get(position).getNickName());
        holder.goodsName.setText(list.get(position).getGoodsName());
        // The amount is shown after a currency sign, so an amount of 25 displays as "￥25".
        holder.goodsPrice.setText("￥" + list.get(position).getAmount());
        // "0": the evaluate button is shown only for status 4
        if (type == "0") {
            holder.userImage.setVisibility(View.VISIBLE);
            if (list.get(position).getStatus() == 4) {
                holder.conFirmBtn.setVisibility(View.VISIBLE);
            } else {
                holder.conFirmBtn.setVisibility(View.GONE);
            }
            holder.conFirmBtn.setText("评价");
            // Every extra is sent as a string through "" + concatenation, and the "userhead" extra
            // carries the goods image URL, not the user photo loaded above.
            holder.conFirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EvaluatActivity.class);
                    intent.putExtra("userhead", "" + list.get(position).getGoodsImg());
                    intent.putExtra("orderid", "" + list.get(position).getOrderId());
                    intent.putExtra("goodsid", "" + list.get(position).getGoodsId());
                    context.startActivity(intent);
                }
            });
            // The second button is hidden in this branch, so rows of this type show at most the
            // one button.
            holder.TypeBtn.setVisibility(View.GONE);
        } else if (type == "1") {
            // "1": published courses, with edit and delete buttons
            holder.userImage.setVisibility(View.GONE);
            // Overwrites the nickname set above, so rows of this type show the creation time in
            // the name view instead.
            holder.userName.setText("发布时间：" + list.get(position).getGmtCreate());
            holder.conFirmBtn.setText("编辑");
            holder.TypeBtn.setText("删除");
            holder.conFirmBtn.setVisibility(View.VISIBLE);
            holder.TypeBtn.setVisibility(View.VISIBLE);
            // Edit opens SendCourseActivity with "from" set to "2" and the goods id of this row.
            holder.conFirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SendCourseActivity.class);
                    intent.putExtra("from", "2");
                    intent.putExtra("goodsid", "" + list.get(position).getGoodsId());
                    context.startActivity(intent);
                }
            });
            holder.TypeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the dialog with the goods id and "2"; the adapter does not remove the
                    // row itself, because its list changes only through addGoodsInfo.
                    new DelDialog(context, R.style.MyDialogStyle, "" + list.get(position).getGoodsId(), "2").show();
                }
            });
        }
        // The listener receives the position captured when this row was bound, not one looked up
        // at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.itemClick(holder.itemView,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each child view of coursesinfo_item once when the holder is created, so binding a
     * row needs no further findViewById calls.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView userImage;
        private final ImageView goodsImage;
        private final TextView userName;
        private final TextView goodsName;
        private final TextView goodsPrice;
        private final TextView conFirmBtn;
        private final TextView TypeBtn;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.user_image);
            goodsImage = itemView.findViewById(R.id.goods_image);
            userName = itemView.findViewById(R.id.user_name);
            goodsName = itemView.findViewById(R.id.goods_name);
            goodsPrice = itemView.findViewById(R.id.goods_price);
            conFirmBtn = itemView.findViewById(R.id.conFirm_btn);
            TypeBtn = itemView.findViewById(R.id.TypeBtn);
        }
    }
}
