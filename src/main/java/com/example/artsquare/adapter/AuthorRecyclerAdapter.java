/*
 * Renders an author's profile page as a single RecyclerView row. The row holds a header with
 * avatar, cover image, names, description and a follow button, a horizontal strip of users from
 * mList, and a two-column grid of goods and courses from goodsList. Callers push new data through
 * the setters, each of which calls notifyDataSetChanged. The next bind then rebuilds both nested
 * lists and all listeners from the current fields. Clicks start detail, search or listing
 * activities. The follow button posts to the server through setFollow and reports the outcome as
 * an EvResh event, while the two tabs post a TypeShua event carrying the selected type.
 */
package com.example.artsquare.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dckj.android.errands.utils.NetUtils;
import com.example.artsquare.R;
import com.example.artsquare.act.AuthorDetailsActivity;
import com.example.artsquare.act.CourseDetailsActivity;
import com.example.artsquare.act.GoodsDetailsActivity;
import com.example.artsquare.act.LookActivity;
import com.example.artsquare.act.SearchResultActivity;
import com.example.artsquare.bean.GoodsListBean;
import com.example.artsquare.bean.TuiJianListBean;
import com.example.artsquare.bean.TypeShua;
import com.example.artsquare.bean.UserInfoBean;
import com.example.artsquare.config.KeyUitls;
import com.example.artsquare.eventbean.EvResh;
import com.example.artsquare.utils.OnItemClickLitener;
import com.example.artsquare.utils.SPHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Selected tab: "0" after tvCollectGoods is tapped, "1" after tvCollectCourse; it is only
     * written by those handlers and sent inside TypeShua events.
     */
    private String type="0";
    /**
     * Users for the horizontal strip; the strip's click handler indexes this list by the nested
     * adapter's position.
     */
    private List<TuiJianListBean.DataBean> mList;
    /**
     * Profile being shown; while null the header fields stay unbound and the search and see-all
     * taps return without starting anything.
     */
    UserInfoBean.DataBean userbean;
    /**
     * Records for the grid; each bind hands this same reference to a new GoodsListAdapter, and the
     * grid click handler indexes it by position.
     */
    List<GoodsListBean.DataBean.RecordsBean> goodsList;
    private final SPHelper spHelper;
    /**
     * Follow state as a string: "0" shows the follow button, "1" the unfollow button, any other
     * value hides it. It is read with equals, so it must be non-null whenever userbean is set.
     */
    String fllow;
    public AuthorRecyclerAdapter(Context context, UserInfoBean.DataBean userbean, List<TuiJianListBean.DataBean> mList, List<GoodsListBean.DataBean.RecordsBean> goodsList,String fllow) {
        this.context = context;
        this.mList = mList;
        this.userbean = userbean;
        this.goodsList = goodsList;
        this.fllow = fllow;
        // Preference store from which setFollow reads the value kept under
        // KeyUitls.INSTANCE.getId(), sent to the server as userId.
        spHelper = new SPHelper(context, "appSeeting");

    }

    public void setDataBean(UserInfoBean.DataBean userbean) {
        this.userbean = userbean;
        // Takes the follow state from the profile itself, replacing any value given to the
        // constructor or setFllow; userbean must therefore be non-null here.
        this.fllow = userbean.getFollow();
        notifyDataSetChanged();
    }

    public void setmList(List<TuiJianListBean.DataBean> mList,String fllow) {
        this.mList = mList;
        this.fllow = fllow;
        notifyDataSetChanged();
    }
    public void setGoodsList(List<GoodsListBean.DataBean.RecordsBean> goodsList){
        this.goodsList=goodsList;
        notifyDataSetChanged();
    }
    public void setFllow(String fllow){
        // Only the follow state changes, but notifyDataSetChanged rebinds the whole row, so the
        // nested lists are rebuilt as well.
        this.fllow = fllow;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
            View view= getView(R.layout.author_item_layout, viewGroup);
            viewHolder = new ChannelHolder(view);

        return viewHolder;
    }
    /**
     * attachToRoot is false because RecyclerView attaches the item view itself; the parent is
     * still passed so layout params are resolved.
     */
    private View getView(int LayoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(LayoutId, parent, false);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Each bind builds fresh layout managers, nested adapters and click listeners from the
        // current fields, which is how the setters' notifyDataSetChanged reaches the nested lists.
        if (holder instanceof ChannelHolder) {
            final ChannelHolder channelHolder= (ChannelHolder) holder;
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            //设置RecyclerView 布局
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            channelHolder.recyviewUser.setLayoutManager(layoutManager);
            // The strip receives the mList reference, so positions it reports match indexes in
            // mList.
            UserAdapter userAdapter=new UserAdapter(context,mList);
            channelHolder.recyviewUser.setAdapter(userAdapter);

            channelHolder.ivSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userbean == null) {
                        return;
                    }
                    Intent intent = new Intent(context, SearchResultActivity.class);
                    // Both extras are strings; from "1" marks this entry point, while the see-all
                    // link below uses "2".
                    intent.putExtra("guanId",""+userbean.getId());
                    intent.putExtra("from","1");
                    context.startActivity(intent);
                }
            });

            // Reset to visible first, since an earlier bind with an unknown follow state may have
            // hidden the button on this same holder.
            channelHolder.llSelect.setVisibility(View.VISIBLE);
            if (userbean != null) {
                // Example: fllow "0" gives the select_huang background with the icon and label 关注,
                // and a tap sends type "0"; fllow "1" gives select_hui without the icon, label
                // 取消关注, and a tap sends type "1".
                if (fllow.equals("0")) {
                    channelHolder.llSelect.setBackgroundResource(R.drawable.select_huang);
                    channelHolder.ivSelect.setVisibility(View.VISIBLE);
                    channelHolder.tvGuanZhu.setText("关注");
                    channelHolder.llSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The button does not change on tap; it redraws only when a setter
                            // later supplies a new fllow and the row is rebound.
                            setFollow("0", userbean.getId());

                        }
                    });
                } else if(fllow.equals("1")){
                    channelHolder.llSelect.setBackgroundResource(R.drawable.select_hui);
                    channelHolder.ivSelect.setVisibility(View.GONE);
                    channelHolder.tvGuanZhu.setText("取消关注");
                    channelHolder.llSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setFollow("1", userbean.getId());
                        }
                    });
                }else{
                    channelHolder.llSelect.setVisibility(View.GONE);
                }
                channelHolder.tvName.setText(userbean.getNickName());
                channelHolder.tvInfo.setText(userbean.getDetail());
                channelHolder.tvShowName.setText(userbean.getShopName());
                // Loads the photo as a center-cropped bitmap; the overridden setResource wraps it
                // in a circular RoundedBitmapDrawable instead of setting the bitmap directly, so
                // the avatar appears round.
                Glide.with(context).load(userbean.getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(channelHolder.ivHead) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        channelHolder.ivHead.setImageDrawable(circularBitmapDrawable);
                    }
                });
                // The cover image goes straight into ivBg with Glide's default handling, without
                // the circular wrapping used for the avatar.
                Glide.with(context)
                        .load(userbean.getShopImg())
                        .into(channelHolder.ivBg);
            }
            // A new listener is attached on every bind because the UserAdapter it belongs to is
            // also new each time.
            userAdapter.setItemClickListener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, AuthorDetailsActivity.class);
                    // Position comes from the nested UserAdapter, which was built from mList, so
                    // it indexes mList directly.
                    intent.putExtra("userid",""+mList.get(position).getId());
                    context.startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });

                //设置为一个2列的纵向网格布局
            GridLayoutManager glm = new GridLayoutManager(context, 2);
            channelHolder.recyviewList.setLayoutManager(glm);
            //创建相应的适配器，为RecyclerView加入适配器
            GoodsListAdapter adapters = new GoodsListAdapter(context,goodsList);
            channelHolder.recyviewList.setAdapter(adapters);
            // The grid adapter receives goodsList both in its constructor and through setList.
            adapters.setList(goodsList);
            adapters.setItemClickListener(new OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Records of type 0 open GoodsDetailsActivity; any other type opens
                    // CourseDetailsActivity. Both pass the record id as the goodsId extra.
                    if(goodsList.get(position).getType()==0){
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        intent.putExtra("goodsId",""+goodsList.get(position).getId());
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, CourseDetailsActivity.class);
                        intent.putExtra("goodsId",""+goodsList.get(position).getId());
                        context.startActivity(intent);
                    }

                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            channelHolder.tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userbean == null) {
                        return;
                    }
                    Intent intent = new Intent(context, LookActivity.class);
                    // The author id travels in an extra named type, paired with from "2".
                    intent.putExtra("type",""+userbean.getId());
                    intent.putExtra("from","2");
                    context.startActivity(intent);
                }
            });

            channelHolder.tvCollectCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching tabs only stores and posts the type and swaps the two text
                    // colours; the grid content changes only when setGoodsList is later called.
                    type="1";
                    EventBus.getDefault().post(new TypeShua(type));
                    channelHolder.tvCollectGoods.setTextColor(context.getResources().getColor(R.color.color_hei333));
                    channelHolder.tvCollectCourse.setTextColor(context.getResources().getColor(R.color.color_zong));
                }
            });

            channelHolder.tvCollectGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirror of the course tab: type "0" is posted, and the goods label takes
                    // color_zong while the course label returns to color_hei333.
                    type="0";
                    EventBus.getDefault().post(new TypeShua(type));
                    channelHolder.tvCollectCourse.setTextColor(context.getResources().getColor(R.color.color_hei333));
                    channelHolder.tvCollectGoods.setTextColor(context.getResources().getColor(R.color.color_zong));
                }
            });

            channelHolder.ivBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }else if (holder instanceof ListHolder) {
            final ListHolder listHolder= (ListHolder) holder;

            GridLayoutManager glm = new GridLayoutManager(context, 2);
            listHolder.recyviewList.setLayoutManager(glm);
            //创建相应的适配器，为RecyclerView加入适配器
            GoodsListAdapter adapters = new GoodsListAdapter(context,goodsList);
            listHolder.recyviewList.setAdapter(adapters);
            adapters.setList(goodsList);

        }
    }
    //fllow: 0关注， 1不关注

    private void setFollow(String fllow,String userid){

        // Form fields: authorId is the trimmed profile id, type is the action passed by the button
        // ("0" or "1"), and userId comes from preferences, falling back to an empty string when
        // nothing is stored.
        HashMap<String ,String> map = new HashMap<>();
        map.put("authorId",userid.trim());
        map.put("type", fllow);
        map.put("userId",""+spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(), ""));
        //关注，取消关注
        Log.e("mmm",userid+"***"+spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(), ""));

        // Posts asynchronously through NetUtils; this adapter's state is not touched by the
        // result, which is only broadcast as an event.
        NetUtils.Companion.getInstance().postDataAsynToNet("http://server.example/artsquare/api/user/follow", map, new NetUtils.MyNetCall() {
            @Override
            public void success(@NotNull Call call, @NotNull Response response) throws IOException {
                // An OkHttp body can be read only once, so it is kept in json for both the log and
                // the parse.
                String json = response.body().string();
                Log.e("mmm",""+json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    // Server code "10200" posts EvResh("1") and any other code posts EvResh("2").
                    // A body that is not JSON or lacks code throws JSONException, which is only
                    // printed, so no event is posted.
                    if(code.equals("10200")){
                        EventBus.getDefault().post(new EvResh("1"));
                    }else{
                        EventBus.getDefault().post(new EvResh("2"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(@NotNull Call call, @NotNull IOException e) {

            }
        });

    }
    @Override
    public int getItemCount() {
        // Always one row: the whole profile page is drawn by a single ChannelHolder.
        return 1;
    }

    private final int TITLE_VIEW_TYPE=0;
    private final int NORMAL_VIEW_TYPE=1;
    //用于在RecyclerView中加入两种不同的布局样式，分别对应实体中的两种不同type的数据
    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to TITLE_VIEW_TYPE; with getItemCount fixed at 1 that is the only value
        // returned.
        if (position == 0) {
            return TITLE_VIEW_TYPE;
        } else {
            return NORMAL_VIEW_TYPE;
        }
    }


    //标题布局
    public static class ChannelHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyviewUser;
        private final LinearLayout llSelect;
        private final ImageView ivSelect;
        private final TextView tvGuanZhu;
        private final TextView tvName;
        private final TextView tvInfo;
        private final TextView tvAll;
        private final RecyclerView recyviewList;
        private final ImageView ivHead;
                private final TextView tvCollectGoods;
        private final TextView tvCollectCourse;
        private final TextView tvShowName;
        private final ImageView ivSearch;
        private final ImageView ivBg;

        /**
         * Looks up every header and nested-list view once per holder; recyviewList is bound to
         * recyview_user_list and recyviewUser to recyview_user.
         */
        public ChannelHolder(View view) {
            super(view);
            ivBg = (ImageView) view.findViewById(R.id.iv_bg);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvShowName = (TextView) view.findViewById(R.id.tv_show_name);
            llSelect = (LinearLayout) view.findViewById(R.id.ll_select);
            ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            tvGuanZhu = (TextView) view.findViewById(R.id.tv_guanzhu);
            ivSearch = (ImageView) view.findViewById(R.id.iv_search);
            tvInfo = (TextView) view.findViewById(R.id.tv_info);
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvAll = (TextView) view.findViewById(R.id.tv_all);
            recyviewUser = (RecyclerView) view.findViewById(R.id.recyview_user);
            tvCollectGoods = (TextView) view.findViewById(R.id.tv_collect_goods);
            tvCollectCourse = (TextView) view.findViewById(R.id.tv_collect_course);
            recyviewList = (RecyclerView) view.findViewById(R.id.recyview_user_list);
        }
    }
    //item布局
    public static class ListHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyviewList;
        private final TextView tvName;
        private final TextView tvInfo;

        public ListHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_collect_goods);
            tvInfo = (TextView) view.findViewById(R.id.tv_collect_course);
            recyviewList = (RecyclerView) view.findViewById(R.id.recyview_user_list);

        }

    }
}
