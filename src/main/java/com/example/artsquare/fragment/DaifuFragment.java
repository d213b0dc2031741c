/*
 * Lists the current user's orders for status "1" in a pull-to-refresh list and routes taps on a
 * row or its two buttons to order screens or dialogs. getListData starts a thread that enqueues a
 * Retrofit call. A successful response replaces listOrder, shows ivZhanTu only when no records
 * came back, and posts a message to handler, which hands listOrder to the adapter and stops the
 * refresh spinner. Reloads come from onResume, a pull to refresh, the lazy-load visibility hint,
 * and TuiKuanStatus or PayOrderTemp events. The click listeners index listOrder by adapter
 * position, so they assume it matches the list last given to the adapter.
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
import com.example.artsquare.adapter.GoodsInfoAdapter;
import com.example.artsquare.adapter.ReFundActivity;
import com.example.artsquare.bean.GoodsBean;
import com.example.artsquare.bean.ListOrderBean;
import com.example.artsquare.config.KeyUitls;
import com.example.artsquare.dialog.CancelDialog;
import com.example.artsquare.dialog.PayOrderDialog;
import com.example.artsquare.eventbean.PayOrderTemp;
import com.example.artsquare.eventbean.TuiKuanStatus;
import com.example.artsquare.mvp.ApiClient;
import com.example.artsquare.order.AfterMarketActivity;
import com.example.artsquare.order.OrderdetailsActivity;
import com.example.artsquare.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class DaifuFragment extends Fragment {
    List<GoodsBean> list;
    @BindView(R.id.myOrderList)
    RecyclerView myOrderList;
    @BindView(R.id.ivZhanTu)
    ImageView ivZhanTu;
    /**
     * Status value sent with every order-page request; together with the "1" given to the adapter,
     * it decides which orders this fragment lists.
     */
    private String statues = "1";
    private LinearLayoutManager linearLayoutManager;
    private GoodsInfoAdapter goodsInfoAdapter;
    private SwipeRefreshLayout swipeRefreshL;
    private SPHelper spHelper;
    /**
     * Records from the last accepted response. Each load replaces the list rather than appending
     * to it, and every click listener reads from it by position.
     */
    private List<ListOrderBean.DataBean.RecordsBean> listOrder = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     * handleMessage ignores the message's contents and treats any message as meaning that
     * listOrder is ready to show.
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
     * Set when the first lazy load fires and never cleared in this class, so lazyLoad calls
     * getListData at most once per fragment instance.
     */
    private boolean isLoading = false;

    /**
     * Loads only when three things hold: no lazy load has happened yet, the page is visible, and
     * the view exists. If the hint arrives before onCreateView, nothing runs here, and onResume
     * does the first load instead.
     */
    private void lazyLoad() {
        if (!isLoading && isUIVisible && getView() != null) {
            getListData();
            isLoading = true;
            isUIVisible = false;
        }
    }

    private boolean isUIVisible;

    /**
     * Records each visibility change. Only a change to visible tries the lazy load, and hiding the
     * page just clears the flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        }else {

            isUIVisible = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myorderfragment,container,false);
        // Fills myOrderList and ivZhanTu through DaifuFragment_ViewBinding; this must happen
        // before init, which uses myOrderList.
        ButterKnife.bind(this, view);
        // EventBus rejects a second registration of the same subscriber, hence the check;
        // onDestroyView undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            //订阅事件
            EventBus.getDefault().register(this);
        }
        spHelper = new SPHelper(getContext(), "appSeeting");

        // Looked up by hand rather than bound. It must be assigned before any response arrives,
        // because both handler and onFailure call it.
        swipeRefreshL = view.findViewById(R.id.swipeRefreshLayout);
        spHelper = new SPHelper(getContext(), "appSeeting");
         swipeRefreshL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListData();
            }
        });
        init();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, on top of any lazy load, so one first display
        // can send two requests.
        getListData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The new thread only enqueues the call, and Retrofit runs the request on its own executor. On
     * Android, Retrofit delivers onResponse and onFailure on the main thread, which is why they
     * touch views directly.
     */
    private void getListData() {


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the id stored under KeyUitls' id key (an empty string if none is stored),
                // the fixed strings "10" and "1", and statues. Every call from this class sends
                // the same fixed arguments.
                new ApiClient().getInstance().getApi().getOrderPage("" + spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(), ""), "10", "1",
                       statues).enqueue(new retrofit2.Callback<ListOrderBean>() {
                    @Override
                    public void onResponse(Call<ListOrderBean> call, Response<ListOrderBean> response) {
                        // Only a non-null body with code 10200 is used. Any other body leaves
                        // listOrder, the adapter and the refresh indicator unchanged.
                        if (response.body() != null && response.body().getCode() == 10200) {
                            listOrder = response.body().getData().getRecords();

                            // ivZhanTu is shown exactly when the response holds zero records.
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
                        // Stops the spinner whatever the cause. The toast is shown only while the
                        // fragment is added, since getContext can be null once it has been
                        // detached.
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
        // Passes the adapter the same "1" as statues.
        goodsInfoAdapter = new GoodsInfoAdapter(getContext(), "1");
        myOrderList.setAdapter(goodsInfoAdapter);
        goodsInfoAdapter.setOnItemClickListener(new GoodsInfoAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // Type 1 rows open ReFundActivity and every other type opens OrderdetailsActivity.
                // Both receive the id as a string and "from" set to "1".
                if (listOrder.get(pos).getType() == 1) {
                    Intent intent = new Intent(getActivity(), ReFundActivity.class);
                    intent.putExtra("orderid", listOrder.get(pos).getId() + "");
                    intent.putExtra("from","1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
                    intent.putExtra("orderid", listOrder.get(pos).getId() + "");
                    intent.putExtra("from","1");
                    startActivity(intent);
                }

            }
        });

        goodsInfoAdapter.setOnTypeBtnClickListener(new GoodsInfoAdapter.OnTypeBtnClickListener() {
            @Override
            public void btnClick(View view, int pos) {


                // Only type 0 rows react. Status 1 opens the cancel dialog, status 2 opens
                // AfterMarketActivity with from "1", and status 3 opens it with from "2"; other
                // statuses do nothing. For example, type 0, status 3, id 57 gives from "2" and
                // orderid "57".
                if (listOrder.get(pos).getType() == 0) {
                    if (listOrder.get(pos).getStatus() == 1) {
                        new CancelDialog(getActivity(),R.style.MyDialogStyle,"1",listOrder.get(pos).getId()+"").show();
                    } else if (listOrder.get(pos).getStatus() == 2) {
                        Intent intent = new Intent(getActivity(), AfterMarketActivity.class);
                        intent.putExtra("from","1");
                        intent.putExtra("orderid", listOrder.get(pos).getId() + "");
                        startActivity(intent);
                    } else if (listOrder.get(pos).getStatus() == 3) {
                        Intent intent = new Intent(getActivity(), AfterMarketActivity.class);
                        intent.putExtra("from","2");
                        intent.putExtra("orderid", listOrder.get(pos).getId() + "");
                        startActivity(intent);
                    }
                }


            }
        });


        goodsInfoAdapter.setOnConFirBtnClickListener(new GoodsInfoAdapter.OnConFirBtnClickListener() {
            @Override
            public void btnClick(View view, int pos) {

                // The pay dialog opens only for a type 0 order with status 1. Amount and order id
                // are passed as strings.
                if (listOrder.get(pos).getType() == 0) {
                    if (listOrder.get(pos).getStatus() == 1) {
                        new PayOrderDialog(getActivity(),R.style.MyDialogStyle,listOrder.get(pos).getAmount()+"",listOrder.get(pos).getId()+"").show();
                    }
                }


            }
        });

    }

    /**
     * Delivered on the main thread; EventBus picks between the two eventBu overloads by event
     * type, and each just reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(TuiKuanStatus tuiKuanStatus) {
        Log.e("mess****", "***刷新");
        getListData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(PayOrderTemp orderTemp) {
        Log.e("mess****", "***刷新");
        getListData();
    }
}
