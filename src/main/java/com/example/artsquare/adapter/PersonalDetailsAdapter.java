/*
 * Adapter whose only row is a profile header inflated from personal_item_layout, bound from
 * userbean, goodsList and the type field. Each bind puts a new two-column GoodsListAdapter on
 * goodsList into the header's inner grid and sets all click listeners again. A grid tap opens the
 * goods or course details for the tapped record. The goods and course tabs change type, recolour
 * in place and post a TypeShua event. The edit button posts userbean as a sticky event before it
 * starts EditDetailsActivity.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.artsquare.R;
import com.example.artsquare.act.CourseDetailsActivity;
import com.example.artsquare.act.EditDetailsActivity;
import com.example.artsquare.act.GoodsDetailsActivity;
import com.example.artsquare.bean.GoodsListBean;
import com.example.artsquare.bean.TuiJianListBean;
import com.example.artsquare.bean.TypeShua;
import com.example.artsquare.bean.UserInfoBean;
import com.example.artsquare.eventbean.OpenXiangce;
import com.example.artsquare.utils.OnItemClickLitener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A header-only adapter. It always has one row, built from personal_item_layout. That row holds
 * the profile, the goods/course tabs and a two-column grid of goodsList.
 */
public class PersonalDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TuiJianListBean.DataBean> mList;
    private final int TITLE_VIEW_TYPE = 0;
    private final int NORMAL_VIEW_TYPE = 1;
    UserInfoBean.DataBean userbean;
    List<GoodsListBean.DataBean.RecordsBean> goodsList;
    /**
     * The selected tab: "0" highlights the goods tab and "1" highlights the course tab. It is kept
     * here so a rebind restores the tab colours.
     */
    String type = "0";
    /**
     * All three data values are stored by reference; the header reads them again on each bind.
     */
    public PersonalDetailsAdapter(Context context, UserInfoBean.DataBean userbean, List<TuiJianListBean.DataBean> mList, List<GoodsListBean.DataBean.RecordsBean> goodsList) {
        this.context = context;
        this.mList = mList;
        this.userbean = userbean;
        this.goodsList = goodsList;
    }

    /**
     * Rebinds the header, so a new name, introduction and images show at once.
     */
    public void setDataBean(UserInfoBean.DataBean userbean) {
        this.userbean = userbean;
        notifyDataSetChanged();
    }

    /**
     * Both lists are replaced together. The header is rebound, which gives the inner grid a new
     * adapter built on the new goodsList.
     */
    public void setmList(List<TuiJianListBean.DataBean> mList, List<GoodsListBean.DataBean.RecordsBean> goodsList) {
        this.mList = mList;
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE_VIEW_TYPE) {
            View view = getView(R.layout.personal_item_layout);
            return new PersonalDetailsAdapter.ChannelHolder(view);
        } else {
            View view = getView(R.layout.list_collection);
            return new PersonalDetailsAdapter.ListHolder(view);
        }
    }

    private View getView(int layout) {
        // Inflated without a parent, so the root's layout_* attributes have nothing to resolve
        // against. RecyclerView supplies default layout params when it adds the view.
        View view = View.inflate(context, layout, null);
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //根据viewHolder的类型进行不同数据的加载
        if (holder instanceof PersonalDetailsAdapter.ChannelHolder) {
            PersonalDetailsAdapter.ChannelHolder channelHolder = (PersonalDetailsAdapter.ChannelHolder) holder;
            // Listeners are set on every bind, and each replaces the one from the bind before.
            channelHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, EditDetailsActivity.class);
                    // Sticky, and posted before the activity starts, so EditDetailsActivity still
                    // gets userbean when it registers later.
                    EventBus.getDefault().postSticky(userbean);
                    context.startActivity(intent);
                }
            });
            //设置有多少列和方向
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            channelHolder.recyviewList.setLayoutManager(manager);
            GoodsListAdapter adapter = new GoodsListAdapter(context, goodsList);
            channelHolder.recyviewList.setAdapter(adapter);
            adapter.setList(goodsList);
            adapter.notifyDataSetChanged();
            adapter.setItemClickListener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    //0商品，其他为课程
                    if (goodsList.get(position).getType() == 0) {
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        // The id is passed as a string, so an id of 42 travels as "42" under
                        // "goodsId".
                        intent.putExtra("goodsId", "" + goodsList.get(position).getId());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CourseDetailsActivity.class);
                        intent.putExtra("goodsId", "" + goodsList.get(position).getId());
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            // Any value other than "0" or "1" leaves the tab colours as they were.
            if (type.equals("0")) {
                channelHolder.tvCollectGoods.setTextColor(context.getResources().getColor(R.color.color_zong));
                channelHolder.tvCollectCourse.setTextColor(context.getResources().getColor(R.color.color_hei333));
            } else if (type.equals("1")) {
                channelHolder.tvCollectGoods.setTextColor(context.getResources().getColor(R.color.color_hei333));
                channelHolder.tvCollectCourse.setTextColor(context.getResources().getColor(R.color.color_zong));
            }
            // Until a user bean is set, the header keeps whatever text and images it already had.
            if (userbean != null) {
                // The text fields and both images come from the same bean; a null photo or shop
                // image is passed to Glide unchanged.
                channelHolder.tvName.setText(userbean.getNickName());
                channelHolder.tvInfo.setText(userbean.getDetail());
                channelHolder.tvShowName.setText(userbean.getShopName());
                Glide.with(context)
                        .load(userbean.getPhoto())
                        .into(channelHolder.ivHead);
                Glide.with(context)
                        .load(userbean.getShopImg())
                        .into(channelHolder.ivBg);
            }

            // The click listeners use the holder from this bind, so they recolour exactly the
            // views they are attached to.
            channelHolder.tvCollectCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Updates the field and the colours in place, with no rebind. The TypeShua
                    // event tells subscribers which tab to load.
                    type = "1";
                    // The event is posted before the colours change, and it carries the new value
                    // "1".
                    EventBus.getDefault().post(new TypeShua(type));
                    channelHolder.tvCollectCourse.setTextColor(context.getResources().getColor(R.color.color_zong));
                    channelHolder.tvCollectGoods.setTextColor(context.getResources().getColor(R.color.color_hei333));
                }
            });
            channelHolder.tvCollectGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    type = "0";
                    // Same steps as the course tab, with "0": the field first, then the event,
                    // then the colours.
                    EventBus.getDefault().post(new TypeShua(type));
                    channelHolder.tvCollectCourse.setTextColor(context.getResources().getColor(R.color.color_hei333));
                    channelHolder.tvCollectGoods.setTextColor(context.getResources().getColor(R.color.color_zong));
                }
            });

            channelHolder.ivBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event carries no data, so its subscribers decide what a tap on the
                    // background opens.
                    EventBus.getDefault().post(new OpenXiangce());
                }
            });

        } else if (holder instanceof PersonalDetailsAdapter.ListHolder) {
        }
    }

    /**
     * Because the count never changes, every notifyDataSetChanged call rebinds this single header.
     */
    @Override
    public int getItemCount() {
        // Always one row, the header.
        return 1;
    }

    /**
     * Every position reports the header type, so onCreateViewHolder always builds a ChannelHolder.
     */
    @Override
    public int getItemViewType(int position) {
        //只处理一个头部
        return TITLE_VIEW_TYPE;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; each view is looked up once, when the
     * header is created.
     */
    public static class ChannelHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvInfo;
        private final RecyclerView recyviewList;
        private final TextView tvEdit;
        private final ImageView ivHead;
        private final ImageView ivBg;
        private final TextView tvShowName;
        private final TextView tvCollectGoods;
        private final TextView tvCollectCourse;

        public ChannelHolder(View view) {
            super(view);
            ivBg = view.findViewById(R.id.iv_bg);
            tvName = view.findViewById(R.id.tv_name);
            tvInfo = view.findViewById(R.id.tv_info);
            ivHead = view.findViewById(R.id.iv_head);
            tvEdit = view.findViewById(R.id.tv_edit);
            tvShowName = view.findViewById(R.id.tv_show_name);
            recyviewList = view.findViewById(R.id.recyview_list);
            tvCollectGoods = view.findViewById(R.id.tv_collect_goods);
            tvCollectCourse = view.findViewById(R.id.tv_collect_course);
        }
    }

    public static class ListHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvInfo;
        private final RecyclerView recyviewList;

        public ListHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_collect_goods);
            tvInfo = view.findViewById(R.id.tv_collect_course);
            recyviewList = view.findViewById(R.id.recyview_list);
        }
    }
}
