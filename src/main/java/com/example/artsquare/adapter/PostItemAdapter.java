/*
 * Shows a seller's goods as rows in a RecyclerView with image, name, price and creation time. The
 * adapter owns its own list, filled with addGoodsInfo. Each row's delete button opens a DelDialog
 * for that item's goods id, its edit button starts AddrepostActivity with the goods id, and a tap
 * on the row goes to the registered OnItemClickListener. Holder views are filled by ButterKnife
 * through the generated MyHolder binding.
 */
package com.example.artsquare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.artsquare.R;
import com.example.artsquare.act.AddrepostActivity;
import com.example.artsquare.bean.SalePageBean;
import com.example.artsquare.dialog.DelDialog;

import java.util.ArrayList;
import java.util.List;

public class PostItemAdapter extends RecyclerView.Adapter<PostItemAdapter.MyHolder> {

    private Context context;
    private List<SalePageBean.DataBean.RecordsBean> list;
    private OnItemClickListener onItemClickListener;
    private OnTypeBtnClickListener onTypeBtnClickListener;
    private OnConFirBtnClickListener onConFirBtnClickListener;
    public PostItemAdapter ( Context context) {
        this.context = context;
        // Starts empty, so getItemCount returns 0 until addGoodsInfo is called.
        list = new ArrayList<>();
    }

    /**
     * Replaces the contents of the adapter's own list rather than the reference, so later changes
     * to the caller's list do not reach the adapter. It does not notify RecyclerView, so the
     * caller has to refresh the adapter for rows to change.
     */
    public void addGoodsInfo(List< SalePageBean.DataBean.RecordsBean> list){
        this.list.clear();
        this.list.addAll(list);
    }

    public interface OnItemClickListener{
        void itemClick(View view, int position);
    }

    public interface OnTypeBtnClickListener{
        void btnClick(View view, int position);
    }

    public interface OnConFirBtnClickListener{
        void btnClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnTypeBtnClickListener ( OnTypeBtnClickListener onTypeBtnClickListener ) {
        this.onTypeBtnClickListener = onTypeBtnClickListener;
    }

    public void setOnConFirBtnClickListener ( OnConFirBtnClickListener onConFirBtnClickListener ) {
        this.onConFirBtnClickListener = onConFirBtnClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from( context ).inflate( R.layout.postitem_item,parent,false );
        return new MyHolder( view );
    }

    @SuppressLint( "SetTextI18n" )
    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {
        if (list.get( position ).getGoodsImg() != null){
            // The URL is trimmed so surrounding whitespace in the stored value does not break the
            // load.
            Glide.with( context ).load( list.get( position ).getGoodsImg().trim() ).into( holder.goodsImage );
        }
        if(list.get( position ).getGoodsName()!=null){
            holder.goodsName.setText( list.get( position ).getGoodsName());
        }
        if (list.get(position).getAmount() != null){
            // The amount is appended to a yen sign, so an amount of 25 shows as ¥25.
            holder.goodsPrice.setText( "¥" + list.get(position).getAmount() );

        }
        if(list.get( position ).getGmtCreate()!=null){
            // The creation time is shown after a fixed prefix in the userName view.
            holder.userName.setText( "发布时间："+list.get( position ).getGmtCreate());
        }
        holder.TypeBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                // The goods id is converted to a String by concatenation with an empty string
                // before being passed to the dialog.
                new DelDialog(context,R.style.MyDialogStyle,""+list.get( position ).getGoodsId(),"1").show();
            }
        } );
        holder.conFirmBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                // Starts the activity from the adapter's context, so that context must be able to
                // start activities.
                Intent intent = new Intent( context, AddrepostActivity.class);
                intent.putExtra("from","2");
                intent.putExtra("goodsid",""+list.get( position ).getGoodsId());
                context.startActivity( intent );
            }
        } );

        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View view ) {
                onItemClickListener.itemClick( holder.itemView,position);
            }
        } );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.goodsType)
        TextView goodsType;
        @BindView(R.id.goodsImage)
        ImageView goodsImage;
        @BindView(R.id.goodsPrice)
        TextView goodsPrice;
        @BindView(R.id.goodsName)
        TextView goodsName;
        @BindView(R.id.goodsNums)
        TextView goodsNums;

        @BindView(R.id.conFirmBtn)
        TextView conFirmBtn;
        @BindView(R.id.TypeBtn)
        TextView TypeBtn;

        public MyHolder ( @NonNull View itemView ) {
            super( itemView );
            // Fills the @BindView fields through the generated MyHolder binding; a missing or
            // mistyped view fails here, at holder creation.
            ButterKnife.bind( this,itemView );
        }
    }
}
