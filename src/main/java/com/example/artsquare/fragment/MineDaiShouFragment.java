/*
 * Shows the orders for status "3" in a pull-to-refresh list and opens a refund or detail screen
 * for a tapped order. onCreateView binds the views, builds the adapter and its click listeners in
 * init, and hooks swipe refresh to getListData; onResume also calls getListData, so the list
 * reloads every time the fragment resumes. The Retrofit success callback replaces listOrder and
 * toggles the empty-state image, then posts to handler, which hands listOrder to the adapter and
 * stops the spinner. The click listeners index into that same listOrder field, so row positions
 * map to the most recently fetched records.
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

public class MineDaiShouFragment extends Fragment {

    @BindView(R.id.my_order_list)
    RecyclerView myOrderList;
    private LinearLayoutManager linearLayoutManager;
    private GoodsInfoAdapter goodsInfoAdapter;
    private SPHelper spHelper;
    private String statues = "3";
    List<GoodsBean> list;
    /**
     * Starts empty and is replaced by reference on each successful fetch; the click handlers read
     * it by adapter position, so the adapter must be showing this same list in the same order.
     */
    private List<ListOrderBean.DataBean.RecordsBean> listOrder = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshL;
    @BindView(R.id.iv_zhan_tu)
    ImageView ivZhanTu;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, normally the main thread; handleMessage ignores the message contents and reads
     * listOrder directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            goodsInfoAdapter.addGoodsInfo(listOrder);
            goodsInfoAdapter.notifyDataSetChanged();
            // Ends a pull-to-refresh once the adapter has the new records; onFailure is the only
            // other place the spinner is stopped.
            swipeRefreshL.setRefreshing(false);
        }
    };

    /**
     * Status code sent to saleOrderPage; this fragment asks for status "3".
     */
    private String mstatus = "3";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myorderfragment,container,false);
        ButterKnife.bind(this,view);
        spHelper = new SPHelper(getContext(), "appSeeting");
        // init needs myOrderList, which ButterKnife.bind has just filled; the refresh layout has
        // no @BindView field, so it is looked up by hand afterwards.
        init();
        swipeRefreshL = view.findViewById(R.id.swipeRefreshLayout);
        spHelper = new SPHelper(getContext(), "appSeeting");
        // A pull runs the same fetch as onResume; handler or onFailure turns the spinner off
        // again.
        swipeRefreshL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListData();
            }
        });

        return view;
    }

    /**
     * Sends mstatus, the stored id and the fixed arguments "50" and "1" to saleOrderPage. The
     * worker thread only builds and enqueues the call, because enqueue already runs the request in
     * the background; Retrofit on Android delivers the callbacks on the main thread, which is why
     * they can touch views directly.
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
                            // Only a non-null body with code 10200 counts as success; any other
                            // response leaves the list, the placeholder and the spinner as they
                            // are.
                            listOrder = response.body().getData().getRecords();
                            // The placeholder image appears only when the list is empty: 0 records
                            // makes ivZhanTu VISIBLE, 3 records makes it GONE.
                            if (listOrder.size() > 0) {
                                ivZhanTu.setVisibility(View.GONE);
                            } else {
                                ivZhanTu.setVisibility(View.VISIBLE);
                            }
                            // The empty Message is only a signal, because handleMessage takes the
                            // data from listOrder rather than from the message.
                            Message message = new Message();
                            handler.sendMessage(message);
                        }

                    }

                    @Override
                    public void onFailure(Call<ListOrderBean> call, Throwable t) {
                        // Stops the spinner when the request fails. The toast is guarded by
                        // isAdded because getContext returns null once the fragment is detached.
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
        // Runs on every resume, including the first one after onCreateView, and that first run is
        // what fills the list initially.
        getListData();
    }

    /**
     * Sets up a vertical list and an adapter created with the argument "2", then registers three
     * click listeners. Each listener picks its screen from the tapped record's type: type 1 opens
     * ReFundActivity and any other type opens OrderdetailsActivity, and both receive the order id
     * as a string.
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
                    intent.putExtra("from","2");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
                    intent.putExtra("orderid", listOrder.get(i).getId() + "");
                    intent.putExtra("from","2");
                    startActivity(intent);
                }
            }
        });
        // Routes the same way as a row tap.
        goodsInfoAdapter.setOnTypeBtnClickListener(new GoodsInfoAdapter.OnTypeBtnClickListener() {
            @Override
            public void btnClick(View view, int i) {
                // Unlike the row tap, the non-refund branch here passes no "from" extra to
                // OrderdetailsActivity.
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
        // The confirm button routes exactly like the type button: type 1 opens the refund screen
        // with "from" set to "2", and any other type opens the detail screen with only the order
        // id.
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
