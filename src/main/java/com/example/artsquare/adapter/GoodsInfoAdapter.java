/*
 * Displays order rows in a RecyclerView, covering both ordinary purchase orders and refund or
 * return records, and decides per row which status text and which of two action buttons to show.
 * The caller fixes a mode string at construction: "1" selects one set of labels (payment,
 * cancellation, refund requests), and any other value selects another (shipping, and accepting or
 * refusing refunds). Data arrives through addGoodsInfo, which swaps in the caller's list and
 * redraws everything. onBindViewHolder reads that list and forwards taps on the row and on its two
 * buttons, together with the row position, to three separately registered listeners.
 */
package com.example.artsquare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.artsquare.R;
import com.example.artsquare.bean.ListOrderBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoAdapter extends RecyclerView.Adapter<GoodsInfoAdapter.MyHolder> {
    private Context context;
    /**
     * Starts empty so that getItemCount returns 0 before addGoodsInfo is called. Afterwards it
     * holds the caller's list itself, not a copy.
     */
    private List<ListOrderBean.DataBean.RecordsBean> list;
    /**
     * Mode flag compared with "1" in onBindViewHolder, where anything else selects the second
     * label set. The constructor always overwrites this default.
     */
    String type = "1";

    public GoodsInfoAdapter(Context context, String type) {
        this.context = context;
        this.list = new ArrayList<>();
        this.type=type;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound.
     * Later changes made to the passed list show only after another notify.
     */
    public void addGoodsInfo(List<ListOrderBean.DataBean.RecordsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Each listener is stored by its own setter and invoked from the click handlers set up in
     * onBindViewHolder. Register all three before rows can be tapped, because those handlers call
     * them directly.
     */
    private OnItemClickListener onItemClickListener;
    private OnTypeBtnClickListener onTypeBtnClickListener;
    private OnConFirBtnClickListener onConFirBtnClickListener;

    public interface OnItemClickListener {
        public void itemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives taps on TypeBtn, whose label depends on the row's state, for example cancel order
     * or request refund.
     */
    public interface OnTypeBtnClickListener {
        public void btnClick(View view, int position);
    }

    public void setOnTypeBtnClickListener(OnTypeBtnClickListener onTypeBtnClickListener) {
        this.onTypeBtnClickListener = onTypeBtnClickListener;
    }

    /**
     * Receives taps on conFirmBtn, labelled for example pay now or confirm receipt, depending on
     * the row's state.
     */
    public interface OnConFirBtnClickListener {
        public void btnClick(View view, int position);
    }

    public void setOnConFirBtnClickListener(OnConFirBtnClickListener onConFirBtnClickListener) {
        this.onConFirBtnClickListener = onConFirBtnClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row view itself, while inflating against
        // parent still applies the layout's parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.goodsinfo_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        Log.e("数据哈哈哈",""+list.get(position).getPhoto());
        // avatar is shown as a circular bitmap
        Glide.with(context)
                .load(""+list.get(position).getPhoto())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.userImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Glide hands the decoded, center-cropped bitmap to this method. Wrapping
                        // it in a RoundedBitmapDrawable with setCircular clips it to a circle
                        // before it is put into userImage.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.userImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // The product picture loads with Glide's default handling and no circular wrapper.
        Glide.with(context).load(list.get(position).getGoodsImg()).into(holder.goodsImage);
        holder.userName.setText(list.get(position).getNickName());
        holder.goodsName.setText(list.get(position).getGoodsName());

        holder.goodsPrice.setText("￥" + list.get(position).getGoodsPrice());
        // Example: goodsCount 3 and amount 59.9 give "x3", "共3件商品" (3 items in total) and
        // "总计：￥59.9". The total is printed as the bean returns it and is not computed from price
        // times count.
        holder.goodsNums.setText("x" + list.get(position).getGoodsCount());
        holder.goodsTotalNum.setText("共" + list.get(position).getGoodsCount() + "件商品");
        holder.goodsTotalPrice.setText("总计：￥" + list.get(position).getAmount());
        // Labels branch first on the mode, then on getType (0 for an ordinary order and 1 for a
        // refund or return record, judging by the labels), then on getStatus. Within records,
        // getRefundType 1 picks return wording and 0 picks refund wording. Every handled case sets
        // both buttons' visibility explicitly, because holders are recycled and would otherwise
        // keep the previous row's state.
        if (type.equals("1")){
            // Mode "1", ordinary order. Status 1 (awaiting payment) shows cancel order and pay
            // now. Status 2 (awaiting shipment) shows only request refund. Status 3 (awaiting
            // receipt) shows request after-sales and confirm receipt. Status 5 (completed) hides
            // both buttons.
            if (list.get(position).getType() == 0) {
                if (list.get(position).getStatus() == 1) {
                    holder.goodsType.setText("待付款");
                    holder.conFirmBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setText("取消订单");
                    holder.conFirmBtn.setText("立即付款");
                } else if (list.get(position).getStatus() == 2) {
                    holder.goodsType.setText("待发货");
                    holder.conFirmBtn.setVisibility(View.GONE);
                    holder.TypeBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setText("申请退款");
                } else if (list.get(position).getStatus() == 3) {
                    holder.goodsType.setText("待收货");
                    holder.conFirmBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setText("申请售后");
                    holder.conFirmBtn.setText("确认收货");
                } else if (list.get(position).getStatus() == 5) {
                    holder.goodsType.setText("已完成");
                    holder.conFirmBtn.setVisibility(View.GONE);
                    holder.TypeBtn.setVisibility(View.GONE);
                }
            } else if (list.get(position).getType() == 1) {
                // Mode "1", refund or return record. Status 1 (request pending) offers only
                // withdraw request, and status 2 (processing) offers only processing done. Status
                // 4 (finished) and status 5 (refused by the merchant) hide both buttons.
                if (list.get(position).getStatus() == 1) {
                    if (list.get(position).getRefundType() == 1) {
                        holder.goodsType.setText("退货申请中");
                    } else if (list.get(position).getRefundType() == 0) {
                        holder.goodsType.setText("退款申请中");
                    }
                    holder.conFirmBtn.setVisibility(View.GONE);
                    holder.TypeBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setText("撤销申请");
                } else if (list.get(position).getStatus() == 2) {
                    holder.goodsType.setText("处理中");
                    holder.conFirmBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setVisibility(View.GONE);
                    holder.conFirmBtn.setText("处理完成");
                } else if (list.get(position).getStatus() == 4) {
                    if (list.get(position).getRefundType() == 1) {
                        holder.goodsType.setText("已完成退货");
                    } else if (list.get(position).getRefundType() == 0) {
                        holder.goodsType.setText("已完成退款");
                    }
                    holder.conFirmBtn.setVisibility(View.GONE);
                    holder.TypeBtn.setVisibility(View.GONE);
                } else if (list.get(position).getStatus() == 5) {
                    if (list.get(position).getRefundType() == 0) {
                        holder.goodsType.setText("商家拒绝退款");
                    } else if (list.get(position).getRefundType() == 1) {
                        holder.goodsType.setText("商家拒绝退货");
                    }
                    holder.conFirmBtn.setVisibility(View.GONE);
                    holder.TypeBtn.setVisibility(View.GONE);
                }
            }
        }else {
            // Other mode, ordinary order: only status 2 ends with a visible button, TypeBtn
            // labelled confirm shipment. For statuses 1 and 3 the labels are set, but the final
            // GONE calls leave both buttons hidden.
            if (list.get(position).getType() == 0) {
                if (list.get(position).getStatus() == 1) {
                    holder.goodsType.setText("待付款");
                    holder.conFirmBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setText("取消订单");
                    holder.conFirmBtn.setText("立即付款");
                    holder.TypeBtn.setVisibility(View.GONE);
                    holder.conFirmBtn.setVisibility(View.GONE);
                } else if (list.get(position).getStatus() == 2) {
                    holder.goodsType.setText("待发货");
                    holder.conFirmBtn.setVisibility(View.GONE);
                    holder.TypeBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setText("确认发货");
                } else if (list.get(position).getStatus() == 3) {
                    holder.goodsType.setText("待收货");
                    holder.conFirmBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setText("申请售后");
                    holder.conFirmBtn.setText("确认收货");
                    holder.TypeBtn.setVisibility(View.GONE);
                    holder.conFirmBtn.setVisibility(View.GONE);
                } else if (list.get(position).getStatus() == 5) {
                    holder.goodsType.setText("已完成");
                    holder.conFirmBtn.setVisibility(View.GONE);
                    holder.TypeBtn.setVisibility(View.GONE);
                }
            } else if (list.get(position).getType() == 1) {
                // Other mode, refund or return record: a pending request (status 1) shows refuse
                // refund on TypeBtn and agree refund on conFirmBtn. Statuses 2, 4 and 5 hide both
                // buttons.
                if (list.get(position).getStatus() == 1) {
                    if (list.get(position).getRefundType() == 1) {
                        holder.goodsType.setText("退货申请中");
                    } else if (list.get(position).getRefundType() == 0) {
                        holder.goodsType.setText("退款申请中");
                    }
                    holder.conFirmBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setVisibility(View.VISIBLE);
                    holder.TypeBtn.setText("拒绝退款");
                    holder.conFirmBtn.setText("同意退款");
                } else if (list.get(position).getStatus() == 2) {
                    holder.goodsType.setText("处理中");
                    holder.conFirmBtn.setVisibility(View.GONE);
                    holder.TypeBtn.setVisibility(View.GONE);
                    holder.conFirmBtn.setText("处理完成");
                } else if (list.get(position).getStatus() == 4) {
                    if (list.get(position).getRefundType() == 1) {
                        holder.goodsType.setText("已完成退货");
                    } else if (list.get(position).getRefundType() == 0) {
                        holder.goodsType.setText("已完成退款");
                    }
                    holder.conFirmBtn.setVisibility(View.GONE);
                    holder.TypeBtn.setVisibility(View.GONE);
                } else if (list.get(position).getStatus() == 5) {
                    if (list.get(position).getRefundType() == 0) {
                        holder.goodsType.setText("商家拒绝退款");
                    } else if (list.get(position).getRefundType() == 1) {
                        holder.goodsType.setText("商家拒绝退货");
                    }
                    holder.conFirmBtn.setVisibility(View.GONE);
                    holder.TypeBtn.setVisibility(View.GONE);
                }
            }
        }


        // position is the value captured when this row was bound, and the listener receives the
        // whole row view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.itemClick(holder.itemView, position);
            }
        });

        // Passes the button itself and the bound position. Which action is meant depends on the
        // label set above for this row's state.
        holder.TypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeBtnClickListener.btnClick(holder.TypeBtn, position);
            }
        });

        // Same pattern for conFirmBtn, routed to the separate OnConFirBtnClickListener.
        holder.conFirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConFirBtnClickListener.btnClick(holder.conFirmBtn, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list last passed to addGoodsInfo, or 0 for the initial empty list.
        return list.size();
    }

    /**
     * The fields are package-visible so that ButterKnife can assign them from the companion
     * binding class. ButterKnife.bind in the constructor fills all eleven before onBindViewHolder
     * reads them.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userImage)
        ImageView userImage;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.goodsImage)
        ImageView goodsImage;
        @BindView(R.id.goodsName)
        TextView goodsName;
        @BindView(R.id.goodsType)
        TextView goodsType;
        @BindView(R.id.goodsPrice)
        TextView goodsPrice;
        @BindView(R.id.goodsNums)
        TextView goodsNums;
        @BindView(R.id.goodsTotalNum)
        TextView goodsTotalNum;
        @BindView(R.id.goodsTotalPrice)
        TextView goodsTotalPrice;
        @BindView(R.id.conFirmBtn)
        TextView conFirmBtn;
        @BindView(R.id.TypeBtn)
        TextView TypeBtn;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
