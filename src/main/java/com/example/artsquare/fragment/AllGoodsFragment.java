/*
 * Lists the user's orders for status filter "0" in a RecyclerView, with pull-to-refresh and a
 * placeholder image when there are none. getListData reads the user id from SPHelper, enqueues
 * getOrderPage, stores the records in listOrder and messages handler, which gives the list to
 * GoodsInfoAdapter and stops the spinner. The list reloads on onResume, on refresh and on
 * TuiKuanStatus or PayOrderTemp events. For those events the fragment is registered with EventBus
 * from onCreateView until onDestroyView. Adapter click callbacks look up listOrder by position and
 * branch on type and status to open detail screens or order dialogs.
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
import com.example.artsquare.bean.ListOrderBean;
import com.example.artsquare.config.KeyUitls;
import com.example.artsquare.dialog.CancelDialog;
import com.example.artsquare.dialog.PayOrderDialog;
import com.example.artsquare.dialog.ShouHuoDialog;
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
import retrofit2.Callback;
import retrofit2.Response;

public class AllGoodsFragment extends Fragment {
    private String userid;
    /**
     * Assigned by ButterKnife.bind in onCreateView through AllGoodsFragment_ViewBinding, so it is
     * non-null only after that call.
     */
    @BindView(R.id.myOrderList)
    RecyclerView myOrderList;
    @BindView(R.id.iv_zhantu)
    ImageView ivZhanTu;
    /**
     * Looked up with findViewById rather than ButterKnife; handler and the failure callback stop
     * its spinner.
     */
    private SwipeRefreshLayout swipeRefreshL; //下拉控件
    private GoodsInfoAdapter goodsInfoAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Status filter sent on every getOrderPage call; nothing in this class changes it.
     */
    private String statues = "0";
    /**
     * Replaced wholesale by each successful load, not appended to; the click handlers index into
     * it, so a position refers to the last loaded list.
     */
    private List<ListOrderBean.DataBean.RecordsBean> listOrder = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, normally the main thread. handleMessage ignores the message contents, and any
     * message means listOrder is ready to show.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            goodsInfoAdapter.addGoodsInfo(listOrder);
            goodsInfoAdapter.notifyDataSetChanged();
            swipeRefreshL.setRefreshing(false);
        }
    };


    private boolean isLoading = false;//Fragment众多的生命周期方法中是否进行了数据加载

    private boolean isUIVisible;//Fragment是否对用户可见


    private SPHelper spHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myorderfragment, container, false);
        ButterKnife.bind(this, view);
        spHelper = new SPHelper(getActivity(), "appSeeting");
        //初始化EventBus 用来监听支付结果
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because EventBus throws when the same subscriber registers twice, and this
            // runs again each time the view is recreated.
            EventBus.getDefault().register(this);
        }
        swipeRefreshL = view.findViewById(R.id.swipeRefreshLayout);
        spHelper = new SPHelper(getContext(), "appSeeting");
        // The spinner stops in handleMessage, which runs only after a 10200 response, or when the
        // call fails.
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
        // Runs on every return to the foreground, including the first display, so no separate
        // initial load is needed.
        getListData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so events stop arriving once the views
        // they would update are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The MAIN thread mode puts the reload on the UI thread; the event's text is not read, so
     * success and error statuses both trigger a reload.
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
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a visible hint calls lazyLoad; a hidden hint just clears the flag.
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    /**
     * Only flips the flags: the first visible hint sets isLoading for good, so later hints change
     * nothing here. The list itself is fetched by onResume, refresh and the event handlers.
     */
    private void lazyLoad() {
        //这里进行双重标记判断是因为setUserVisibleHint会多次回调
        if (!isLoading && isUIVisible) {
            isLoading = true;
            isUIVisible = false;
        }
    }

    private void getListData() {
        // Read again on every call, so a newly stored id takes effect; + "" makes a String of the
        // preference value, "" when the key is absent.
        userid = spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(), "") + "";
        // The thread only enqueues; Retrofit delivers the callbacks on the Android main thread, so
        // they can touch views directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new ApiClient().getInstance().getApi()
                        .getOrderPage(userid, "50", "1", statues)
                        .enqueue(new Callback<ListOrderBean>() {
                            @Override
                            public void onResponse(Call<ListOrderBean> call, Response<ListOrderBean> response) {
                                // Any other code, or no body, leaves listOrder, the
                                // placeholder and the spinner unchanged.
                                if (response.body() != null && response.body().getCode() == 10200) {
                                    // The list reference is swapped here, but the adapter receives
                                    // it only when handler processes the message sent below.
                                    listOrder = response.body().getData().getRecords();
                                    // Zero records, for example an empty records array, shows the
                                    // placeholder; one or more hides it.
                                    if (listOrder.size() > 0) {
                                        ivZhanTu.setVisibility(View.GONE);
                                    } else {
                                        ivZhanTu.setVisibility(View.VISIBLE);
                                    }
                                    // An empty message is enough, because handleMessage reads
                                    // neither what nor obj.
                                    Message message = new Message();
                                    handler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onFailure(Call<ListOrderBean> call, Throwable t) {
                                swipeRefreshL.setRefreshing(false);
                                // isAdded guards getContext(), which returns null once the
                                // fragment is detached.
                                if (isAdded()) {
                                    Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }).start();


    }

    private void init() {
        // Called once per view creation from onCreateView, after ButterKnife has bound
        // myOrderList.
        linearLayoutManager = new LinearLayoutManager(getContext());
        myOrderList.setLayoutManager(linearLayoutManager);
        goodsInfoAdapter = new GoodsInfoAdapter(getContext(),  "1");
        myOrderList.setAdapter(goodsInfoAdapter);
        goodsInfoAdapter.setOnItemClickListener(new GoodsInfoAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // Type 1 rows open ReFundActivity and any other type opens OrderdetailsActivity;
                // both get the id as a string under "orderid" and "from" set to "1".
                if (listOrder.get(position).getType() == 1){
                    Intent intent = new Intent(getActivity(), ReFundActivity.class);
                    intent.putExtra("orderid", listOrder.get(position).getId() + "");
                    intent.putExtra("from", "1");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), OrderdetailsActivity.class);
                    intent.putExtra("orderid", listOrder.get(position).getId() + "");
                    intent.putExtra("from", "1");
                    startActivity(intent);
                }

            }
        });

        goodsInfoAdapter.setOnTypeBtnClickListener(new GoodsInfoAdapter.OnTypeBtnClickListener() {
            @Override
            public void btnClick(View view, int postion) {
                //type 0 购买商品 1退货
                if (listOrder.get(postion).getType() == 0){
                    // For type 0, status 1 opens CancelDialog with "1" and the order id, statuses
                    // 2 and 3 both open AfterMarketActivity with the same extras, and statuses 4
                    // and 5 do nothing.
                    if (listOrder.get(postion).getStatus() == 1) {// status 1待付款 2待发货 3待收货
                        new CancelDialog(getActivity(), R.style.MyDialogStyle, "1",
                                listOrder.get(postion).getId() + "").show();
                    } else if (listOrder.get(postion).getStatus() == 2) {
                        //申请退款
                        Intent intent2 = new Intent(getActivity(), AfterMarketActivity.class);
                        intent2.putExtra("from", "1");
                        intent2.putExtra("orderid", listOrder.get(postion).getId() + "");
                        startActivity(intent2);
                    } else if (listOrder.get(postion).getStatus() == 3) {
                        //申请退款
                        Intent intent2 = new Intent(getActivity(), AfterMarketActivity.class);
                        intent2.putExtra("from", "1");
                        intent2.putExtra("orderid", listOrder.get(postion).getId() + "");
                        startActivity(intent2);
                    } else if (listOrder.get(postion).getStatus() == 4) {

                    } else if (listOrder.get(postion).getStatus() == 5) {

                    }
                }else if (listOrder.get(postion).getType() == 1){
                    // These branches are empty, so for type 1 rows, and for types other than 0 and
                    // 1, this button does nothing.
                    if (listOrder.get(postion).getStatus() != 1 && listOrder.get(postion).getStatus() != 2 && listOrder.get(postion).getStatus() !=4){

                    }
                    else if (listOrder.get(postion).getStatus() == 1) {

                    }
                }else {

                }
            }
        });

        goodsInfoAdapter.setOnConFirBtnClickListener(new GoodsInfoAdapter.OnConFirBtnClickListener() {
            @Override
            public void btnClick(View view, int postion) {
                //type 0 购买商品 1退货
                if (listOrder.get(postion).getType() == 0){
                    // On the confirm button, status 1 opens PayOrderDialog with the amount and id
                    // as strings, and status 3 opens ShouHuoDialog; the other statuses and types
                    // fall into empty branches.
                    if (listOrder.get(postion).getStatus() == 1) {// status 1待付款 2待发货 3待收货
                        new PayOrderDialog(getActivity(), R.style.MyDialogStyle, listOrder.get(postion).getAmount() + "",
                                listOrder.get(postion).getId() + "" ).show();
                    } else if (listOrder.get(postion).getStatus() == 2) {

                    } else if (listOrder.get(postion).getStatus() == 3) {
                        // The dialog sends this id to orderrecept and posts a ShouHuoStatus event
                        // when the call completes.
                        new ShouHuoDialog(getActivity(), R.style.MyDialogStyle, listOrder.get(postion).getId()).show();
                    } else if (listOrder.get(postion).getStatus() == 4) {

                    } else if (listOrder.get(postion).getStatus() == 5) {

                    }
                }else if (listOrder.get(postion).getType() == 1){
                    if (listOrder.get(postion).getStatus() != 1 && listOrder.get(postion).getStatus() != 2 && listOrder.get(postion).getStatus() !=4){

                    }
                    else if (listOrder.get(postion).getStatus() == 1) {

                    }
                }else {

                }

            }
        });
    }
}
