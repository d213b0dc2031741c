/*
 * Shows the orders for status "1" in a pull-to-refresh list and opens a refund or detail screen
 * for a tapped order. The list is fetched on every onResume, on every swipe refresh, and once more
 * through lazyLoad when a visibility hint arrives after the view exists. Each successful Retrofit
 * callback replaces listOrder and toggles the empty-state image, then posts to handler, which
 * hands listOrder to the adapter and stops the spinner. The click listeners index into that same
 * listOrder field, so row positions follow the latest fetch.
 */
package com.example.artsquare.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.artsquare.adapter.GoodsInfoAdapter;
import com.example.artsquare.adapter.ReFundActivity;
import com.example.artsquare.bean.GoodsBean;
import com.example.artsquare.bean.ListOrderBean;
import com.example.artsquare.config.KeyUitls;
import com.example.artsquare.mvp.ApiClient;
import com.example.artsquare.order.OrderdetailsActivity;
import com.example.artsquare.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineDaifuFragment extends Fragment{
    @BindView(R.id.my_order_list)
    RecyclerView myOrderList;
    private LinearLayoutManager linearLayoutManager;
    private GoodsInfoAdapter goodsInfoAdapter;
    private SPHelper spHelper;
    private String statues = "1";
    List<GoodsBean> list;
    /**
     * Replaced by reference on each successful fetch and read by position in every click handler,
     * so the adapter must be showing this list in the same order.
     */
    private List<ListOrderBean.DataBean.RecordsBean> listOrder = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshL;
    @BindView(R.id.iv_zhan_tu)
    ImageView ivZhanTu;
    /**
     * Tied to the looper of the thread that creates the fragment, normally the main thread; it
     * ignores msg and reads listOrder directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            goodsInfoAdapter.addGoodsInfo(listOrder);
            goodsInfoAdapter.notifyDataSetChanged();
            swipeRefreshL.setRefreshing(false);
        }
    };

    /**
     * Status code sent to saleOrderPage; this fragment asks for status "1".
     */
    private String mstatus = "1";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myorderfragment,container,false);
        ButterKnife.bind(this,view);
        spHelper = new SPHelper(getContext(), "appSeeting");
        // Runs after ButterKnife.bind because init uses myOrderList, while the refresh layout is
        // looked up by hand afterwards.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // spHelper is also created here, since getListData reads it.
        spHelper = new SPHelper(getContext(), "appSeeting");
    }
    /**
     * isUIVisible holds the latest visibility hint. isLoading becomes true after the first lazy
     * fetch and is never reset, so lazyLoad fetches at most once per fragment instance.
     */
    private boolean isUIVisible,isLoading;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    /**
     * Example: a true hint while the view exists fetches and sets isLoading, and a later true hint
     * then returns at the isLoading check. A true hint that comes before the view exists leaves
     * isUIVisible true, but nothing calls lazyLoad again, so that case depends on onResume for
     * data.
     */
    private void lazyLoad() {
        //这里进行双重标记判断,保证只加载一次数据
        if (isLoading || !isUIVisible || getView() == null) {
            return;
        }
        //加载数据
        getListData();
        isLoading = true;
        // Cleared here, so only a fresh true hint sets it again.
        isUIVisible = false;
    }

    /**
     * Sends mstatus, the stored id and the fixed arguments "50" and "1". The thread only builds
     * and enqueues the call, and Retrofit on Android delivers the callbacks on the main thread,
     * which lets them update views directly.
     */
    private void getListData() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Call<ListOrderBean> call = new ApiClient().getInstance()
                        .getApi().saleOrderPage(mstatus, spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(),"")+"",
                                "50", "1");
                call.enqueue(new Callback<ListOrderBean>() {
                    @Override
                    public void onResponse(Call<ListOrderBean> call, Response<ListOrderBean> response) {

                        //解析数据
                        if (response.body() != null && response.body().getCode() == 10200) {
                            // Only a non-null body with code 10200 reaches here; any other
                            // response leaves the list and the spinner unchanged.
                            listOrder = response.body().getData().getRecords();
                            // 0 records shows the placeholder image, and any positive count hides
                            // it.
                            if (listOrder.size() > 0) {
                                ivZhanTu.setVisibility(View.GONE);
                            } else {
                                ivZhanTu.setVisibility(View.VISIBLE);
                            }
                            // The message carries no data and only moves the adapter update
                            // through handler.
                            Message message = new Message();
                            handler.sendMessage(message);
                        }

                    }

                    @Override
                    public void onFailure(Call<ListOrderBean> call, Throwable t) {
                        // Stops the spinner on failure; the toast needs isAdded because getContext
                        // is null after the fragment detaches.
                        swipeRefreshL.setRefreshing(false);
                        if (isAdded()) {
                            Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume regardless of isLoading, so it also covers pages whose
        // visibility hint came too early for lazyLoad.
        getListData();

    }

    /**
     * Creates the adapter with the argument "2" and three listeners. Each listener sends a type-1
     * record to ReFundActivity with "from" set to "2", and any other type to OrderdetailsActivity
     * with the order id.
     */
    private void init() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        myOrderList.setLayoutManager(linearLayoutManager);
        goodsInfoAdapter = new GoodsInfoAdapter(getContext(), "2");
        myOrderList.setAdapter(goodsInfoAdapter);
        goodsInfoAdapter.setOnItemClickListener(new GoodsInfoAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int i) {
                if (listOrder.get(i).getType() == 1) {
                    Intent intent = new Intent(getActivity(), ReFundActivity.class);
                    intent.putExtra("orderid", listOrder.get(i).getId() + "");
                    intent.putExtra("from", "2");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
                    intent.putExtra("orderid", listOrder.get(i).getId() + "");
                    intent.putExtra("from", "2");
                    startActivity(intent);
                }
            }
        });
        goodsInfoAdapter.setOnTypeBtnClickListener(new GoodsInfoAdapter.OnTypeBtnClickListener() {
            @Override
            public void btnClick(View view, int i) {
                // In this branch and in the confirm button's branch, OrderdetailsActivity gets no
                // "from" extra, unlike the row tap.
                if (listOrder.get(i).getType() == 1) {
                    Intent intent = new Intent(getActivity(), ReFundActivity.class);
                    intent.putExtra("orderid", listOrder.get(i).getId() + "");
                    intent.putExtra("from", "2");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
                    intent.putExtra("orderid", listOrder.get(i).getId() + "");
                    startActivity(intent);
                }

            }
        });
        goodsInfoAdapter.setOnConFirBtnClickListener(new GoodsInfoAdapter.OnConFirBtnClickListener() {
            @Override
            public void btnClick(View view, int i) {
                if (listOrder.get(i).getType() == 1) {
                    Intent intent = new Intent(getActivity(), ReFundActivity.class);
                    intent.putExtra("orderid", listOrder.get(i).getId() + "");
                    intent.putExtra("from", "2");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
                    intent.putExtra("orderid", listOrder.get(i).getId() + "");
                    startActivity(intent);
                }
            }
        });

    }
}
