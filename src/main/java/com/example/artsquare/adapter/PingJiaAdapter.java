/*
 * Shows a list of review records in a RecyclerView, one row per record, with the reviewer's
 * avatar, name, date, text and a five-icon score. The list comes in through the constructor and
 * can later be replaced with setList, which redraws every row. onCreateViewHolder inflates a row
 * and looks up its views once, and onBindViewHolder fills them from the record at that position.
 * Taps and long presses on a row go to the OnItemClickLitener registered with
 * setItemClickListener, together with the holder's current adapter position.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.artsquare.R;
import com.example.artsquare.bean.EvaluateBean;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

public class PingJiaAdapter extends RecyclerView.Adapter<PingJiaAdapter.ViewHolder> {

    private final Context context;

    /**
     * The adapter keeps the caller's list reference, not a copy, so it must be non-null before the
     * RecyclerView first asks for getItemCount.
     */
    private List<EvaluateBean.DataBean.RecordsBean> list;
    ImageView ivTu;
    /**
     * May stay null; the row click handlers check it before each call, so taps are ignored until a
     * listener is set.
     */
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    public PingJiaAdapter( Context context, List<EvaluateBean.DataBean.RecordsBean> list ) {

        this.context = context;
        this.list = list;

    }

    /**
     * Non-static inner class so its click handlers can read the adapter's current
     * mItemClickListener at tap time rather than when the row was created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivHead;
        final TextView tvUserName;
        final TextView tvDate;
        final TextView tvInfo;
        final ImageView ivFive;
        final ImageView ivFour;
        final ImageView ivThree;
        final ImageView ivTwo;
        final ImageView ivOne;


        /**
         * Runs once per inflated row; the lookups and listeners set here are reused each time
         * RecyclerView recycles this holder for another position.
         */
        public ViewHolder( final View view ) {
            super( view );
            ivHead = view.findViewById( R.id.iv_head );
            tvUserName = view.findViewById( R.id.tv_user_name );
            tvDate = view.findViewById( R.id.tv_date );
            tvInfo = view.findViewById( R.id.tv_info );
            ivFive = view.findViewById( R.id.iv_five );
            ivFour = view.findViewById( R.id.iv_four );
            ivThree = view.findViewById( R.id.iv_three );
            ivTwo = view.findViewById( R.id.iv_two );
            ivOne = view.findViewById( R.id.iv_one );

            view.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {

                    if (mItemClickListener != null) {
                        //注意这里使用getPosition()方法，而不是position
                        mItemClickListener.onItemClick( view, getPosition() );
                    }

                }
            } );
            view.setOnLongClickListener( new View.OnLongClickListener() {
                @Override
                public boolean onLongClick( View v ) {

                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick( view, getPosition() );
                    }
                    // Returning true consumes the long press, so the normal click handler does not
                    // also fire when the finger lifts.
                    return true;
                }
            } );
        }
    }
    /**
     * Swaps in a new list reference and redraws every row, so the caller can pass a fresh list
     * after reloading.
     */
    public void setList( List<EvaluateBean.DataBean.RecordsBean> list ) {

        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout's own size parameters are applied.
        View view = LayoutInflater.from( context ).inflate( R.layout.evaluate_item, parent, false );
        ViewHolder viewHolder = new ViewHolder( view );


        return viewHolder;
    }

    @Override
    public void onBindViewHolder( final ViewHolder holder, final int position ) {

        // Glide loads the photo asynchronously and ties the request to the context's lifecycle, so
        // the avatar can appear after the text fields are already set.
        Glide.with( context ).load( list.get( position ).getPhoto() ).into( holder.ivHead );
        holder.tvDate.setText( list.get( position ).getGmtCreate() );
        holder.tvUserName.setText( list.get( position ).getNickName() );
        holder.tvInfo.setText( list.get( position ).getContent() );
        // Each branch sets all five icons because a recycled holder still shows the previous row's
        // backgrounds. For scores 0 to 5, that many icons from the left get pingjia_icon_pre and
        // the rest get pingjia_icon. For example, score 3 gives three pingjia_icon_pre and two
        // pingjia_icon.
        if(list.get( position ).getScore()==0){
            holder.ivOne.setBackgroundResource( R.drawable.pingjia_icon );
            holder.ivTwo.setBackgroundResource( R.drawable.pingjia_icon );
            holder.ivThree.setBackgroundResource( R.drawable.pingjia_icon );
            holder.ivFour.setBackgroundResource( R.drawable.pingjia_icon );
            holder.ivFive.setBackgroundResource( R.drawable.pingjia_icon );
        }else if (list.get( position ).getScore()==1){
            holder.ivOne.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivTwo.setBackgroundResource( R.drawable.pingjia_icon );
            holder.ivThree.setBackgroundResource( R.drawable.pingjia_icon );
            holder.ivFour.setBackgroundResource( R.drawable.pingjia_icon );
            holder.ivFive.setBackgroundResource( R.drawable.pingjia_icon );
        }else if (list.get( position ).getScore()==2){
            holder.ivOne.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivTwo.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivThree.setBackgroundResource( R.drawable.pingjia_icon );
            holder.ivFour.setBackgroundResource( R.drawable.pingjia_icon );
            holder.ivFive.setBackgroundResource( R.drawable.pingjia_icon );
        }else if (list.get( position ).getScore()==3){
            holder.ivOne.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivTwo.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivThree.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivFour.setBackgroundResource( R.drawable.pingjia_icon );
            holder.ivFive.setBackgroundResource( R.drawable.pingjia_icon );
        }else if (list.get( position ).getScore()==4){
            holder.ivOne.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivTwo.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivThree.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivFour.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivFive.setBackgroundResource( R.drawable.pingjia_icon );
        }else if (list.get( position ).getScore()==5){
            holder.ivOne.setBackgroundResource( R.drawable.pingjia_icon_pre);
            holder.ivTwo.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivThree.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivFour.setBackgroundResource( R.drawable.pingjia_icon_pre );
            holder.ivFive.setBackgroundResource( R.drawable.pingjia_icon_pre );
        }
    }

    /**
     * Reads the live list size, so it reflects whatever setList stored last.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


}
