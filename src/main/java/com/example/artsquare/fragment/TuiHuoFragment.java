/*
 * Shows a pull-to-refresh list of the user's orders fetched from the order-page endpoint, and
 * routes each row's two buttons by the row's type and status. onCreateView binds the views, builds
 * the adapter and wires the pull gesture. onResume, a pull, and each TuiKuanStatus or
 * ShouHuoStatus event all call getListData. That method replaces listOrder with the returned
 * records, toggles the empty placeholder and signals handler, which hands listOrder to the adapter
 * and stops the spinner. Every listener indexes listOrder by adapter position, so it must hold the
 * same records the adapter displays.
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
import com.example.artsquare.dialog.CancelRefundDialog;
import com.example.artsquare.dialog.ChuLiDialog;
import com.example.artsquare.eventbean.ShouHuoStatus;
import com.example.artsquare.eventbean.TuiKuanStatus;
import com.example.artsquare.mvp.ApiClient;
import com.example.artsquare.order.OrderdetailsActivity;
import com.example.artsquare.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TuiHuoFragment extends Fragment {
    @BindView(R.id.my_order_list)
    RecyclerView myOrderList;
    @BindView(R.id.iv_zhan_tu)
    ImageView ivZhanTu;
    private SPHelper spHelper;
    List<GoodsBean> list;
    private String statues = "4";
    private GoodsInfoAdapter goodsInfoAdapter;

    private SwipeRefreshLayout swipeRefreshL;//下拉刷新布局
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced as a whole by getListData; the listeners read it when clicked, so they always index
     * the latest records.
     */
    private List<ListOrderBean.DataBean.RecordsBean> listOrder = new ArrayList<>();
    /**
     * The no-argument Handler is tied to the looper of the thread that builds the fragment; the
     * empty message only tells it to push listOrder into the adapter and end the refresh spinner.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            goodsInfoAdapter.addGoodsInfo(listOrder);
            goodsInfoAdapter.notifyDataSetChanged();
            swipeRefreshL.setRefreshing(false);//下拉刷新停止
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myorderfragment, container, false);
        // EventBus rejects a second registration of the same subscriber; onDestroyView
        // unregisters, so a recreated view registers once again through this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must come before init(), which configures myOrderList set by this binding.
        ButterKnife.bind(this, view);
        spHelper = new SPHelper(getContext(), "appSeeting");
        init();
        /*******************下拉刷新*********************/
        swipeRefreshL = view.findViewById(R.id.swipeRefreshLayout);
        spHelper = new SPHelper(getContext(), "appSeeting");
        //设置下拉刷新监听事件
        swipeRefreshL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重新获取数据
                getListData();
            }
        });
        /*******************下拉刷新*********************/
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again after an activity opened from a
        // row finishes.
        getListData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so neither event type reaches a fragment
        // without views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the stored user id with the fixed arguments "50", "1" and "4". On success it stores
     * the records, shows ivZhanTu only when the list is empty, and signals handler. Example: 5
     * records hide ivZhanTu and the adapter receives the 5; an empty list shows ivZhanTu. On
     * failure it stops the spinner and, when attached, toasts the error text.
     */
    private void getListData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Adding "" turns the stored id into the String argument whatever type the helper
                // returns.
                new ApiClient().getInstance().getApi().getOrderPage(spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(), "") + "", "50", "1", "4").enqueue(new Callback<ListOrderBean>() {
                    @Override
                    public void onResponse(Call<ListOrderBean> call, Response<ListOrderBean> response) {
                        // Only code 10200 replaces the list. Other codes and a missing body keep
                        // the old list and leave the spinner running.
                        if (response.body() != null && response.body().getCode() == 10200) {
                            listOrder = response.body().getData().getRecords();
                            if (listOrder.size() > 0) {
                                ivZhanTu.setVisibility(View.GONE);
                            } else {
                                ivZhanTu.setVisibility(View.VISIBLE);
                            }
                            // Carries no data; handler reads listOrder directly.
                            Message message = new Message();
                            handler.sendMessage(message);

                        }
                    }

                    @Override
                    public void onFailure(Call<ListOrderBean> call, Throwable t) {
                        swipeRefreshL.setRefreshing(false);
                        // getContext returns null after the fragment is detached, so the toast is
                        // skipped then.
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
        // Builds the adapter with "1", the same value every intent from this fragment sends as
        // "from".
        goodsInfoAdapter = new GoodsInfoAdapter(getContext(), "1");
        myOrderList.setAdapter(goodsInfoAdapter);
        goodsInfoAdapter.setOnItemClickListener(new GoodsInfoAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // Only type 1 rows react to a tap, opening ReFundActivity with the order id; other
                // rows ignore it.
                if (listOrder.get(position).getType() == 1) {
                    Intent intent = new Intent(getActivity(), ReFundActivity.class);
                    intent.putExtra("orderid", listOrder.get(position).getId() + "");
                    intent.putExtra("from", "1");
                    startActivity(intent);
                }

            }
        });
        goodsInfoAdapter.setOnTypeBtnClickListener(new GoodsInfoAdapter.OnTypeBtnClickListener() {
            @Override
            public void btnClick(View view, int position) {
                // Only type 1 with status 2 opens ChuLiDialog; every other combination opens
                // CancelRefundDialog. Example: type 1, status 2 gives ChuLiDialog, while type 1,
                // status 3 and type 0, status 2 both give CancelRefundDialog.
                if (listOrder.get(position).getType() == 1) {
                    if (listOrder.get(position).getStatus() == 2) {
                        ChuLiDialog chuLiDialog = new ChuLiDialog(getActivity(), R.style.MyDialogStyle, "", listOrder.get(position).getId());
                        chuLiDialog.show();
                    } else {
                        CancelRefundDialog cancelRefundDialog = new CancelRefundDialog(getActivity(), R.style.MyDialogStyle, "", listOrder.get(position).getId());
                        cancelRefundDialog.show();
                    }
                } else {
                    CancelRefundDialog cancelRefundDialog = new CancelRefundDialog(getActivity(), R.style.MyDialogStyle, "", listOrder.get(position).getId());
                    cancelRefundDialog.show();
                }
            }
        });
        goodsInfoAdapter.setOnConFirBtnClickListener(new GoodsInfoAdapter.OnConFirBtnClickListener() {
            @Override
            public void btnClick(View view, int position) {
                // Type 1 rows go to ReFundActivity and all others to OrderdetailsActivity, each
                // with the order id and "from" set to "1".
                if (listOrder.get(position).getType() == 1) {
                    Intent intent = new Intent(getActivity(), ReFundActivity.class);
                    intent.putExtra("orderid", listOrder.get(position).getId() + "");
                    intent.putExtra("from", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
                    intent.putExtra("orderid", listOrder.get(position).getId() + "");
                    intent.putExtra("from", "1");
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Runs on the main thread for each posted TuiKuanStatus and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(TuiKuanStatus msg) {
        Log.e("mess****", "***刷新");
        getListData();
    }

    /**
     * Same reload for ShouHuoStatus events, so either event refreshes the orders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(ShouHuoStatus msg) {
        Log.e("mess****", "***刷新");
        getListData();
    }
}
