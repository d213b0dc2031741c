/*
 * Shows the signed-in user's orders fetched with status filter "3" in the same list layout as
 * DaiFaFragment and routes row taps to screens and dialogs. getListData enqueues getOrderPage. A
 * response with code 10200 replaces listOrder, toggles the empty-state image and posts an empty
 * message so handler gives the records to the adapter and stops the spinner. onResume,
 * pull-to-refresh and each ShouHuoStatus event all rerun the fetch, and the EventBus subscription
 * lasts from onCreateView to onDestroyView. The click listeners read listOrder by position, so
 * they see the last successful fetch.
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
import com.example.artsquare.bean.GoodsBean;
import com.example.artsquare.bean.ListOrderBean;
import com.example.artsquare.config.KeyUitls;
import com.example.artsquare.dialog.CancelDialog;
import com.example.artsquare.dialog.PayOrderDialog;
import com.example.artsquare.dialog.ShouHuoDialog;
import com.example.artsquare.eventbean.ShouHuoStatus;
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
import retrofit2.Callback;
import retrofit2.Response;

public class DaiShouFragment extends Fragment {
    @BindView(R.id.my_order_list)
    RecyclerView myOrderList;
    @BindView(R.id.iv_zhanTu)
    ImageView ivZhanTu;
    List<GoodsBean> list;
    private SPHelper spHelper;
    /**
     * Status filter sent as the last argument of getOrderPage. DaiFaFragment sends "2".
     */
    private String statues = "3";
    /**
     * Replaced wholesale by each successful fetch and indexed by adapter position in every click
     * listener.
     */
    private List<ListOrderBean.DataBean.RecordsBean> listOrder = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshL;
    private LinearLayoutManager linearLayoutManager;
    private GoodsInfoAdapter goodsInfoAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.myorderfragment, container, false);
        // Binds myOrderList and ivZhanTu through DaiShouFragment_ViewBinding. It must precede
        // init, which sets the layout manager and adapter on myOrderList.
        ButterKnife.bind(this,inflate);

        // onCreateView can run again for a fragment on the back stack. The check avoids a second
        // register, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        spHelper = new SPHelper(getContext(), "appSeeting");
        // Runs before swipeRefreshL is found. That order works because init never uses
        // swipeRefreshL, and handler, which does, only runs after a response, once onCreateView
        // has returned.
        init();
        swipeRefreshL = inflate.findViewById(R.id.swipeRefreshLayout);
        spHelper = new SPHelper(getContext(), "appSeeting");
        // Pull-to-refresh repeats the request. The spinner stops after a response with code 10200
        // or a failed call.
        swipeRefreshL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getListData();
            }
        });
        return inflate;
    }

    /**
     * Delivered on the main thread. The event's contents are ignored; any post just reloads the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(ShouHuoStatus s) {
        Log.e("mess****", "***刷新");
        getListData();

    }

    /**
     * Refetches each time the fragment returns to the foreground, such as after a started activity
     * or dialog closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getListData();
    }

    @Override
    public void onDestroyView() {
        // Ends the subscription started in onCreateView, so events stop once the views are
        // destroyed.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void getListData() {
        // The thread only enqueues. Retrofit runs the call itself and by default on Android posts
        // onResponse and onFailure to the main thread, which is why they change views directly.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Sends the id stored under the KeyUitls.INSTANCE.getId() key, "" if absent, then
                // "50", "1" and statues, all as strings.
                new ApiClient().getInstance().getApi().getOrderPage("" + spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(), ""), "50", "1", statues)
                        .enqueue(new Callback<ListOrderBean>() {
                            @Override
                            public void onResponse(Call<ListOrderBean> call, Response<ListOrderBean> response) {
                                // Only code 10200 is handled. Other codes and a missing body leave
                                // the list and the spinner as they were.
                                if (response.body() != null && response.body().getCode() == 10200) {

                                    listOrder = response.body().getData().getRecords();
                                    // For example, 2 records hide the empty-state image and 0
                                    // records show it.
                                    if (listOrder.size() > 0) {
                                        ivZhanTu.setVisibility(View.GONE);
                                    } else {
                                        ivZhanTu.setVisibility(View.VISIBLE);
                                    }
                                    // An empty message only signals handler, which reads listOrder
                                    // itself.
                                    Message message = new Message();
                                    handler.sendMessage(message);

                                }
                            }

                            @Override
                            public void onFailure(Call<ListOrderBean> call, Throwable t) {
                                // The spinner stops in all cases. The toast needs a context, so it
                                // shows only while the fragment is added.
                                swipeRefreshL.setRefreshing(false);
                                if (isAdded()) {
                                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }).start();
        //    请求数据
    }

    /**
     * Created without a Looper at fragment construction, so it runs on that thread, normally the
     * main one.
     */
    Handler handler = new Handler() {
        // Gives the adapter the current listOrder, redraws all rows and ends the refresh
        // animation.
        @Override
        public void handleMessage(@NonNull Message msg) {
            //状态成功
            goodsInfoAdapter.addGoodsInfo(listOrder);
            goodsInfoAdapter.notifyDataSetChanged();
            swipeRefreshL.setRefreshing(false);
        }
    };

    private void init() {

        linearLayoutManager = new LinearLayoutManager(getContext());
        myOrderList.setLayoutManager(linearLayoutManager);
        goodsInfoAdapter = new GoodsInfoAdapter(getContext(), "1");
        myOrderList.setAdapter(goodsInfoAdapter);

        // Every row opens OrderdetailsActivity, whatever its type, with the order id as a string
        // and from "1".
        goodsInfoAdapter.setOnItemClickListener(new GoodsInfoAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
                intent.putExtra("orderid",""+listOrder.get(position).getId());
                intent.putExtra("from","1");
                startActivity(intent);

            }
        });
        // The left button acts only on type 0 rows. Status 1 opens the cancel dialog, and status 2
        // and 3 both open AfterMarketActivity with from "1". Other combinations do nothing.
        goodsInfoAdapter.setOnTypeBtnClickListener(new GoodsInfoAdapter.OnTypeBtnClickListener() {
            @Override
            public void btnClick(View view, int position) {
                if (listOrder.get(position).getType() == 0) {
                    if (listOrder.get(position).getStatus() == 1) {
                        //取消订单

                        new CancelDialog(getActivity(), R.style.MyDialogStyle, "1",""+listOrder.get(position).getId()).show();
                    } else if (listOrder.get(position).getStatus() == 2) {
                        //售后

                        Intent intent = new Intent(getActivity(), AfterMarketActivity.class);
                        intent.putExtra("from", "1");
                        intent.putExtra("orderid", "" + listOrder.get(position).getId());
                        startActivity(intent);
                    } else if (listOrder.get(position).getStatus() == 3) {
                        //售后

                        Intent intent = new Intent(getActivity(), AfterMarketActivity.class);
                        intent.putExtra("from", "1");
                        intent.putExtra("orderid", "" + listOrder.get(position).getId());
                        startActivity(intent);
                    } else if (listOrder.get(position).getStatus() == 4) {

                    } else if (listOrder.get(position).getStatus() == 5) {


                    }
                } else {
                    if (listOrder.get(position).getType() == 1) {
                        if (listOrder.get(position).getStatus() == 1) {

                        } else if (listOrder.get(position).getStatus() == 2) {

                        } else if (listOrder.get(position).getStatus() == 4) {

                        } else if (listOrder.get(position).getStatus() == 5) {


                        }

                    }

                }


            }
        });
        // The right button acts only on type 0 rows. Status 1 opens the pay dialog with the amount
        // and order id as strings, and status 3 opens ShouHuoDialog with the id as returned by
        // getId rather than as a string. Any other status or type does nothing.
        goodsInfoAdapter.setOnConFirBtnClickListener(new GoodsInfoAdapter.OnConFirBtnClickListener() {
            @Override
            public void btnClick(View view, int position) {
                if (listOrder.get(position).getType() == 0) {

                    if (listOrder.get(position).getStatus() == 1) {
//                        立即支付
                        new PayOrderDialog(getActivity(), R.style.MyDialogStyle,
                                ""+listOrder.get(position).getAmount(), ""+listOrder.get(position).getId()).show();
                    } else if (listOrder.get(position).getStatus() == 2) {


                    } else if (listOrder.get(position).getStatus() == 3) {
//                        确认收货
                        new ShouHuoDialog(getActivity(), R.style.MyDialogStyle,listOrder.get(position).getId()).show();

                    } else if (listOrder.get(position).getStatus() == 4) {


                    } else if (listOrder.get(position).getStatus() == 5) {


                    }
                } else {
                    if (listOrder.get(position).getType() == 1) {
                        if (listOrder.get(position).getStatus() == 1) {

                        } else if (listOrder.get(position).getStatus() == 2) {

                        } else if (listOrder.get(position).getStatus() == 4) {

                        } else if (listOrder.get(position).getStatus() == 5) {


                        }

                    }

                }
            }
        });
    }
}
