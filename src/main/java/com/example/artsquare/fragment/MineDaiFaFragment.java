/*
 * Lists the current user's sale orders for status "2" in a pull-to-refresh list. getListData
 * starts a thread that enqueues a Retrofit call. A successful response replaces listOrder, shows
 * ivZhanTu only when it is empty, and posts to handler, which gives listOrder to the adapter and
 * stops the spinner. Reloads come from onResume, a pull to refresh, and ShouHuoStatus events. Row
 * taps pick a screen by order type, while both buttons open CompanyActivity for that row's order
 * id.
 */
package com.example.artsquare.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.artsquare.R;
import com.example.artsquare.act.CompanyActivity;
import com.example.artsquare.adapter.GoodsInfoAdapter;
import com.example.artsquare.adapter.ReFundActivity;
import com.example.artsquare.bean.GoodsBean;
import com.example.artsquare.bean.ListOrderBean;
import com.example.artsquare.config.KeyUitls;
import com.example.artsquare.eventbean.ShouHuoStatus;
import com.example.artsquare.mvp.ApiClient;
import com.example.artsquare.order.OrderdetailsActivity;
import com.example.artsquare.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class MineDaiFaFragment extends Fragment {
    List<GoodsBean> list;
    @BindView(R.id.myOrderList)
    RecyclerView myOrderList;
    @BindView(R.id.ivZhanTu)
    ImageView ivZhanTu;
    /**
     * Status value sent with every saleOrderPage request, matching the "2" given to the adapter.
     */
    private String statues = "2";
    private LinearLayoutManager linearLayoutManager;
    private GoodsInfoAdapter goodsInfoAdapter;
    private SwipeRefreshLayout swipeRefreshL;
    private SPHelper spHelper;
    private List<ListOrderBean.DataBean.RecordsBean> listOrder = new ArrayList<>();


    /**
     * Bound to the Looper of the creating thread. Any message means listOrder is ready to show.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            goodsInfoAdapter.addGoodsInfo(listOrder);
            goodsInfoAdapter.notifyDataSetChanged();
            swipeRefreshL.setRefreshing(false);

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myorderfragment,container,false);
        // The check avoids registering the same subscriber twice; onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            //订阅事件
            EventBus.getDefault().register(this);
        }


        // Must come before init, which needs the bound myOrderList.
        ButterKnife.bind(this, view);

        spHelper = new SPHelper(getContext(), "appSeeting");
        // init runs before swipeRefreshL is found, which works because init never touches it.
        // swipeRefreshL only has to exist before a response arrives.
        init();
        swipeRefreshL = view.findViewById(R.id.swipeRefreshLayout);
        spHelper = new SPHelper(getContext(), "appSeeting");
         swipeRefreshL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListData();
            }
        });


        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // This fragment has no lazy loading, so besides a pull or an event, resuming is what loads
        // the list.
        getListData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread when a ShouHuoStatus event is posted, and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(ShouHuoStatus shouHuoStatus) {
        Log.e("mess****", "***刷新");

        getListData();
    }


    private void getListData() {



        // The thread only enqueues the call. Retrofit on Android delivers the callbacks on the
        // main thread, which is why they update views directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike getOrderPage, statues comes first here, then the stored id (an empty
                // string if none is stored), then the fixed strings "50" and "1".
                new ApiClient().getInstance().getApi().saleOrderPage(statues, "" + spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(), ""), "50", "1").enqueue(new retrofit2.Callback<ListOrderBean>() {
                    @Override
                    public void onResponse(Call<ListOrderBean> call, Response<ListOrderBean> response) {
                        // A null body or any code other than 10200 leaves the list, the adapter
                        // and the spinner as they were.
                        if (response.body() != null && response.body().getCode() == 10200) {
                            listOrder = response.body().getData().getRecords();

                            if (listOrder.size() > 0) {
                                ivZhanTu.setVisibility(View.GONE);
                            } else {
                                ivZhanTu.setVisibility(View.VISIBLE);
                            }
                            Message message = new Message();
                            handler.sendMessage(message);

                        }
                    }

                    @Override
                    public void onFailure(Call<ListOrderBean> call, Throwable t) {
                        // The toast is shown only while the fragment is added, because getContext
                        // can be null once it has been detached.
                        swipeRefreshL.setRefreshing(false);
                        if (isAdded()) {
                            Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void init() {

        linearLayoutManager = new LinearLayoutManager(getContext());
        myOrderList.setLayoutManager(linearLayoutManager);
        goodsInfoAdapter = new GoodsInfoAdapter(getContext(), "2");
        myOrderList.setAdapter(goodsInfoAdapter);
        goodsInfoAdapter.setOnItemClickListener(new GoodsInfoAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // Type 1 opens ReFundActivity and other types open OrderdetailsActivity. Both get
                // "from" set to "2" and the order id as a string.
                if (listOrder.get(pos).getType() == 1) {
                    Intent intent = new Intent(getActivity(), ReFundActivity.class);
                    intent.putExtra("orderid", listOrder.get(pos).getId() + "");
                    intent.putExtra("from","2");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
                    intent.putExtra("from","2");
                    intent.putExtra("orderid", listOrder.get(pos).getId() + "");
                    startActivity(intent);
                }
            }
        });

        goodsInfoAdapter.setOnTypeBtnClickListener(new GoodsInfoAdapter.OnTypeBtnClickListener() {
            @Override
            public void btnClick(View view, int pos) {
                // Both buttons do the same thing whatever the order's type or status: they open
                // CompanyActivity with the tapped order's id.
                Intent intent = new Intent(getActivity(), CompanyActivity.class);
                intent.putExtra("orderid",listOrder.get(pos).getId()+"");
                startActivity(intent);

            }
        });


        goodsInfoAdapter.setOnConFirBtnClickListener(new GoodsInfoAdapter.OnConFirBtnClickListener() {
            @Override
            public void btnClick(View view, int pos) {
                Intent intent = new Intent(getActivity(), CompanyActivity.class);
                intent.putExtra("orderid",listOrder.get(pos).getId()+"");
                startActivity(intent);
            }
        });

    }

}
