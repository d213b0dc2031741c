/*
 * Shows the signed-in user's orders fetched with status filter "2" and sends taps on each row to
 * order screens and dialogs. getListData enqueues a getOrderPage request. A response with code
 * 10200 replaces listOrder and toggles the empty-state image, then posts an empty message so
 * handler gives listOrder to the adapter and stops the refresh spinner. The same fetch runs on
 * every onResume, on pull-to-refresh and on each ShouHuoStatus event, which the fragment receives
 * only between onCreateView and onDestroyView. All three click listeners read listOrder by adapter
 * position, so they act on the records of the last successful fetch.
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

public class DaiFaFragment extends Fragment {
    @BindView(R.id.my_order_list)
    RecyclerView myOrderList;
    @BindView(R.id.iv_zhanTu)
    ImageView ivZhanTu;
    List<GoodsBean> list;
    private SPHelper spHelper;
    /**
     * Status filter sent as the last argument of getOrderPage. DaiShouFragment runs the same
     * request and layout with "3".
     */
    private String statues = "2";
    /**
     * Records of the last successful fetch. Each fetch swaps in the response's list instead of
     * merging into it, and the click listeners index into it, so positions must match what the
     * adapter was last given.
     */
    private List<ListOrderBean.DataBean.RecordsBean> listOrder = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshL;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Created in init. init must have run before the first handler message arrives, since
     * handleMessage calls it without a check.
     */
    private GoodsInfoAdapter goodsInfoAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.myorderfragment, container, false);
        // Fills myOrderList and ivZhanTu through DaiFaFragment_ViewBinding. It has to come before
        // init, which calls setLayoutManager and setAdapter on myOrderList.
        ButterKnife.bind(this,inflate);
        // A fragment on the back stack can get onCreateView again. The check skips register when
        // this instance is already a subscriber, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The "appSeeting" preferences file supplies the user id read in getListData.
        spHelper = new SPHelper(getContext(), "appSeeting");
        swipeRefreshL = inflate.findViewById(R.id.swipeRefreshLayout);
        spHelper = new SPHelper(getContext(), "appSeeting");
        // Pull-to-refresh repeats the same request. The spinner is cleared by the handler, after a
        // response with code 10200, or when the call fails.
        swipeRefreshL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getListData();
            }
        });
        // Runs after bind, so the adapter and its click listeners exist before onResume starts the
        // first fetch.
        init();
        return inflate;
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread. The event's contents are not read; any
     * ShouHuoStatus post just triggers the same reload as a pull.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(ShouHuoStatus s) {
        Log.e("mess****", "***刷新");
        getListData();

    }

    /**
     * Reloads whenever the fragment becomes visible again, for example after returning from one of
     * the activities the click listeners start.
     */
    @Override
    public void onResume() {
        super.onResume();
        getListData();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView so no event reaches this fragment once its
        // views are gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The new thread only enqueues the call. enqueue is itself asynchronous and delivers its
     * callbacks through Retrofit's callback executor, which on Android defaults to the main
     * thread, so both callbacks touch views directly.
     */
    private void getListData() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Sends the id stored under the key from KeyUitls.INSTANCE.getId(), with "" as
                // default, then the fixed strings "50" and "1", then statues. The "" + makes the
                // stored value a String whatever its type.
                new ApiClient().getInstance().getApi().getOrderPage("" + spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(), ""), "50", "1", statues)
                        .enqueue(new Callback<ListOrderBean>() {
                            @Override
                            public void onResponse(Call<ListOrderBean> call, Response<ListOrderBean> response) {
                                // Only code 10200 updates the list. Any other code, or no body,
                                // leaves the list, the empty image and the spinner unchanged.
                                if (response.body() != null && response.body().getCode() == 10200) {

                                    listOrder = response.body().getData().getRecords();
                                    // With 3 records the empty-state image is hidden; with 0 it is
                                    // shown over the empty list.
                                    if (listOrder.size() > 0) {
                                        ivZhanTu.setVisibility(View.GONE);
                                    } else {
                                        ivZhanTu.setVisibility(View.VISIBLE);
                                    }
                                    // The message carries no data. It only wakes handler, which
                                    // reads the listOrder field just assigned.
                                    Message message = new Message();
                                    handler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onFailure(Call<ListOrderBean> call, Throwable t) {
                                // Stops the spinner even when the fragment is detached. The toast
                                // is skipped then, because isAdded is false and no usable context
                                // remains.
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
     * Built as a field initializer with no Looper given, so it is tied to the thread that
     * constructs the fragment, normally the main thread, where view updates are allowed.
     */
    Handler handler = new Handler() {
        // Passes the whole current listOrder to the adapter, then redraws every row and ends any
        // running refresh.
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

        // Type 1 rows open ReFundActivity and every other type opens OrderdetailsActivity. Both
        // get the order id as a string and from "1".
        goodsInfoAdapter.setOnItemClickListener(new GoodsInfoAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                if (listOrder.get(position).getType() == 1){
                    Intent intent = new Intent(getActivity(), ReFundActivity.class);
                    intent.putExtra("orderid",""+listOrder.get(position).getId());
                    intent.putExtra("from","1");
                    startActivity(intent);

                }else {
                    Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
                    intent.putExtra("orderid",""+listOrder.get(position).getId());
                    intent.putExtra("from","1");
                    startActivity(intent);
                }

            }
        });
        // The left button acts only on type 0 rows. Status 1 opens the cancel dialog with "1" and
        // the order id, and status 2 and 3 open AfterMarketActivity. Any other type or status does
        // nothing.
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
                        // Same screen as status 2, but with from "2" instead of "1".
                        Intent intent = new Intent(getActivity(), AfterMarketActivity.class);
                        intent.putExtra("from", "2");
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
        // Right button acts only for type 0 with status 1. It opens the pay dialog with the amount
        // and the order id.
        goodsInfoAdapter.setOnConFirBtnClickListener(new GoodsInfoAdapter.OnConFirBtnClickListener() {
            @Override
            public void btnClick(View view, int position) {
                if (listOrder.get(position).getType() == 0) {

                    if (listOrder.get(position).getStatus() == 1) {
//                        立即支付
                        new PayOrderDialog(getActivity(), R.style.MyDialogStyle,
                                "" + listOrder.get(position).getAmount(), ""+listOrder.get(position).getId()).show();
                    } else if (listOrder.get(position).getStatus() == 2) {


                    } else if (listOrder.get(position).getStatus() == 3) {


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
