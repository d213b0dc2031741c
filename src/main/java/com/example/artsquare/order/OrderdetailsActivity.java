/*
 * Shows one order's details. onCreate reads the order id and a "from" tag from the Intent,
 * registers with EventBus, sets up the toolbar and starts MyTask. MyTask fetches the order through
 * ApiClient on a background thread and hands its data to initInfo on the UI thread. initInfo fills
 * the bound views, hides rows whose values are null, and for orders of type "0" picks the labels,
 * visible buttons and click actions from the numeric status and the "from" tag. The buttons open
 * other screens or dialogs, and the eventBu handlers react to posted result events with a toast
 * and, on success, by closing the screen.
 */
package com.example.artsquare.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.artsquare.R;
import com.example.artsquare.act.CompanyActivity;
import com.example.artsquare.bean.FaHuoBean;
import com.example.artsquare.bean.OrderInfoBean;
import com.example.artsquare.dialog.CancelDialog;
import com.example.artsquare.dialog.PayOrderDialog;
import com.example.artsquare.dialog.ShouHuoDialog;
import com.example.artsquare.eventbean.PayOrderTemp;
import com.example.artsquare.eventbean.ShouHuoStatus;
import com.example.artsquare.eventbean.TuiKuanStatus;
import com.example.artsquare.mvp.ApiClient;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class OrderdetailsActivity extends AppCompatActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.myToolbar)
    Toolbar myToolbar;
    @BindView(R.id.goodsType)
    TextView goodsType;
    @BindView(R.id.actionNote)
    TextView actionNote;
    @BindView(R.id.addressImage)
    ImageView addressImage;
    @BindView(R.id.customerName)
    TextView customerName;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.userImage)
    ImageView userImage;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.goodsImage)
    ImageView goodsImage;
    @BindView(R.id.goodsPrice)
    TextView goodsPrice;
    @BindView(R.id.goodsName)
    TextView goodsName;
    @BindView(R.id.goodsNums)
    TextView goodsNums;
    @BindView(R.id.goodsTotalPrice)
    TextView goodsTotalPrice;
    @BindView(R.id.goodsFare)
    TextView goodsFare;
    @BindView(R.id.needPay)
    TextView needPay;
    @BindView(R.id.orderFormNote)
    TextView orderFormNote;
    @BindView(R.id.orderFormNo)
    TextView orderFormNo;
    @BindView(R.id.orderFormTime)
    TextView orderFormTime;
    /**
     * ButterKnife also attaches onViewClicked to this button, but any setOnClickListener call in
     * initInfo replaces that listener with the per-status action.
     */
    @BindView(R.id.TypeBtn)
    Button TypeBtn;
    @BindView(R.id.conFirmBtn)
    Button conFirmBtn;
    @BindView(R.id.orderFormPayTime)
    TextView orderFormPayTime;
    @BindView(R.id.orderPayTimeLayout)
    LinearLayout orderPayTimeLayout;
    @BindView(R.id.tod)
    TextView tod;
    @BindView(R.id.expressCompany)
    TextView expressCompany;
    @BindView(R.id.expressNo)
    TextView expressNo;
    @BindView(R.id.expressInfoLayout)
    CardView expressInfoLayout;
    @BindView(R.id.btnLayout)
    RelativeLayout btnLayout;
    @BindView(R.id.closingTime)
    TextView closingTime;
    @BindView(R.id.closingTimeLayout)
    LinearLayout closingTimeLayout;

    @BindView(R.id.ll_fahuo)
    LinearLayout llFaHuo;


    /**
     * Read from the "orderid" extra and passed unchanged to the API call, the dialogs and the next
     * screens; it is null if the extra is missing.
     */
    private String orderid;
    String goodsBeanJson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails);
        ButterKnife.bind(this);
         orderid = getIntent().getStringExtra("orderid");
         // A missing extra replaces the "" default with null; every check is written
         // "2".equals(from), so null just takes the non-"2" branch.
         from=getIntent().getStringExtra("from");

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initToolbar();
        // mTask is kept in a field so onDestroy can cancel the request if the screen closes first.
        mTask = new MyTask();
        mTask.execute();
    }

    /**
     * EventBus picks the eventBu overload whose parameter type matches the posted event and calls
     * it on the main thread (ThreadMode.MAIN), so Toast and finish are allowed. For ShouHuoStatus,
     * "0" means success and closes the screen; any other status string is shown as-is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(ShouHuoStatus shouHuoStatus) {
        if ("0".equals(shouHuoStatus.getStatus()))
        {
            Toast.makeText(this, "收货成功", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            // The ""+ prefix turns a null status into the text "null" instead of throwing.
            Toast.makeText(this, ""+shouHuoStatus.getStatus(), Toast.LENGTH_SHORT).show();
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(TuiKuanStatus tuiKuanStatus) {

        // Same pattern as the ShouHuoStatus handler: only status "0" counts as success.
        if ("0".equals(tuiKuanStatus.getStatus()))
        {
            Toast.makeText(this, "取消成功", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this, ""+tuiKuanStatus.getStatus(), Toast.LENGTH_SHORT).show();
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(FaHuoBean faHuoBean) {
        // Any FaHuoBean closes the screen; its contents are not checked.
        finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(PayOrderTemp payOrderStatus) {
        // Unlike the other handlers, success here is "1": getS() "1" shows the success toast and
        // finishes, while "0" just shows a toast reading "0".
        if ("1".equals(payOrderStatus.getS()))
        {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this, ""+payOrderStatus.getS(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void getData() {
        Log.e("消息返回", "111111" + orderid);
        new Thread(() -> {
            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);
        }).start();
    }

    Handler handler = new Handler() {
        @Override

        public void handleMessage(@NonNull Message msg) {
        }
    };

    /**
     * type starts as "1" and status as 0 until initInfo overwrites both from the fetched order.
     */
    String type = "1";
    private int status;
    Dialog dg;
    private OrderInfoBean.DataBean databean;
    private String from="";

    @SuppressLint("SetTextI18n")
    private void initInfo(OrderInfoBean.DataBean result) {
        Log.e("消息返回", "22222");
        type = result.getType() + "";
        status = result.getStatus();
        customerName.setText(result.getNickName());
        address.setText(" " + result.getReceptAddress());
        userName.setText(result.getReceptName());

        // ""+ hands Glide the string "null" when the photo is null. The bitmap is center-cropped,
        // then wrapped in a RoundedBitmapDrawable before being set on userImage.
        Glide.with(this).load(""+result.getPhoto()).asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(userImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        //创建圆形的Drawable
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        userImage.setImageDrawable(circularBitmapDrawable);
                    }
                });

        Glide.with(this).load(result.getGoodsImg()).into(goodsImage);
        goodsName.setText(result.getGoodsName());
        // Count 2 shows "x2". Each price gets a "￥" prefix, so an amount of 12.5 shows "￥12.5".
        goodsNums.setText("x" + result.getGoodsCount());
        goodsPrice.setText("￥"+result.getGoodsPrice());
        goodsFare.setText("￥"+result.getFreight());
        goodsTotalPrice.setText("￥"+result.getGoodsAmount());
        needPay.setText("￥"+result.getAmount());
        // A null remark shows empty text rather than "null".
        if (result.getRemark() != null) {
            orderFormNote.setText("" + result.getRemark());
        } else orderFormNote.setText("");
        // A null order number leaves whatever text the layout already holds.
        if (result.getOrderNo() != null) {
            orderFormNo.setText("" + result.getOrderNo());
        }
        // Each optional time or delivery field is shown when present; otherwise only its TextView
        // is hidden, not the row layout around it.
        if (result.getSaleTime() != null)
            orderFormTime.setText("" + result.getSaleTime());
        else orderFormTime.setVisibility(View.GONE);
        if (result.getPayTime() != null)
            orderFormPayTime.setText("" + result.getPayTime());
        else orderFormPayTime.setVisibility(View.GONE);
        if (result.getSendTime() != null)
            tod.setText("" + result.getSendTime());
        else tod.setVisibility(View.GONE);
        if (result.getDeliveryCompany() != null)
            expressCompany.setText(result.getDeliveryCompany());
        else expressCompany.setVisibility(View.GONE);
        if (result.getDeliveryNo() != null) {
            expressNo.setText(result.getDeliveryNo());
        } else expressNo.setVisibility(View.GONE);
        if (result.getCompleteTime() != null)
            closingTime.setText(result.getCompleteTime());
        else closingTime.setVisibility(View.GONE);
        // Only type "0" gets per-status handling. Other types keep the layout's default button
        // visibility and ButterKnife's click routing.
        if (type .equals( "0")) {
            // Status 5 hides the whole button bar and shows the closing-time row. Every other
            // status shows the bar and hides that row.
            if (status == 5) {
                btnLayout.setVisibility(View.GONE);
                closingTimeLayout.setVisibility(View.VISIBLE);
            } else {
                btnLayout.setVisibility(View.VISIBLE);
                closingTimeLayout.setVisibility(View.GONE);
            }
            if (status == 2) {  //等待发货
                goodsType.setText("待发货");
                actionNote.setText("等待卖家发货");
                llFaHuo.setVisibility(View.GONE);
                orderPayTimeLayout.setVisibility(View.VISIBLE);
                TypeBtn.setVisibility(View.VISIBLE);
                conFirmBtn.setVisibility(View.GONE);
                // With from "2", the single button opens CompanyActivity for this order. Any other
                // value offers a refund via AfterMarketActivity instead.
                if ("2".equals(from)){//待发货
                    actionNote.setText("等待发货");
                    TypeBtn.setText("确认发货");
                    TypeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //确认发货
                            Intent intent = new Intent(OrderdetailsActivity.this, CompanyActivity.class);
                            intent.putExtra("orderid",""+orderid);
                            startActivity(intent);
                        }
                    });
                }else{
                    TypeBtn.setText("申请退款");
                    TypeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderdetailsActivity.this, AfterMarketActivity.class);
                            intent.putExtra("from", "1");   //退款
                            // postSticky keeps the order data available to AfterMarketActivity
                            // even though it subscribes after this post. finish then closes this
                            // screen behind it.
                            EventBus.getDefault().postSticky(result);

                            startActivity(intent);
                            finish();
                        }
                    });
                }


            } else if (status == 1) {   //待付款
                goodsType.setText("待付款");
                actionNote.setText(R.string.actionNote);
                orderPayTimeLayout.setVisibility(View.GONE);
                expressInfoLayout.setVisibility(View.GONE);
                // With from "2", both buttons are hidden, but their texts and listeners are still
                // set below.
                if ("2".equals(from)){//待付款
                    TypeBtn.setVisibility(View.GONE);
                    conFirmBtn.setVisibility(View.GONE);
                }else {
                    TypeBtn.setVisibility(View.VISIBLE);
                    conFirmBtn.setVisibility(View.VISIBLE);
                }

                TypeBtn.setText("取消订单");
                conFirmBtn.setText("立即付款");
                TypeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CancelDialog receives "1" and the order id.
                        CancelDialog cancelDialog = new CancelDialog(OrderdetailsActivity.this, R.style.MyDialogStyle,
                                "1", orderid);
                        cancelDialog.show();
                    }
                });
                conFirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The payable amount is passed as text, so 12.5 becomes "12.5".
                        PayOrderDialog payOrderDialog = new PayOrderDialog(OrderdetailsActivity.this,
                                R.style.MyDialogStyle, result.getAmount() + "", orderid);
                        payOrderDialog.show();

                    }
                });
            } else if (status == 3) {  //待收货
                goodsType.setText("待收货");
                actionNote.setText("");
                orderPayTimeLayout.setVisibility(View.VISIBLE);
                expressInfoLayout.setVisibility(View.VISIBLE);
                TypeBtn.setVisibility(View.VISIBLE);
                conFirmBtn.setVisibility(View.VISIBLE);
                TypeBtn.setText("申请售后");
                conFirmBtn.setText("确认收货");
                // The buttons were just made visible; from "2" hides them again.
                if ("2".equals(from)){//待收货没得到操作按钮
                    TypeBtn.setVisibility(View.GONE);
                    conFirmBtn.setVisibility(View.GONE);
                }
                TypeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //申请售后
                        Intent intent = new Intent( OrderdetailsActivity.this, AfterMarketActivity.class);
                        intent.putExtra("from", "1");
                        // This path passes the order id as an extra instead of posting the order
                        // as a sticky event. ""+ turns a null id into "null".
                        intent.putExtra("orderid",""+orderid);

                        startActivity(intent);
                        finish();
                    }
                });
                conFirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确认收货
                        ShouHuoDialog shouHuoDialog = new ShouHuoDialog(OrderdetailsActivity.this, R.style.MyDialogStyle, orderid);
                        shouHuoDialog.show();
                    }
                });
            } else if (status == 5) {
                goodsType.setText("已完成");
                actionNote.setText("");
                orderPayTimeLayout.setVisibility(View.VISIBLE);
                expressInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * setSupportActionBar must run before getSupportActionBar, which is why the toolbar is
     * installed first. The navigation icon closes the screen.
     */
    private void initToolbar() {
        toolbarTitle.setText(R.string.orderdetails);
        setSupportActionBar(myToolbar);
        myToolbar.setNavigationIcon(R.mipmap.left_back);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background fetch. AsyncTask then calls onCancelled instead
        // of onPostExecute, so initInfo never touches a destroyed screen.
        mTask.cancel(true);
        // Pairs with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.TypeBtn, R.id.conFirmBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.TypeBtn:
                break;
            case R.id.conFirmBtn:
                break;
            default:
                break;
        }
    }

    private MyTask mTask;

    /**
     * The input parameters are ignored. The order id comes from the enclosing activity's orderid
     * field.
     */
    private class MyTask extends AsyncTask<OrderInfoBean, Integer, OrderInfoBean> {

        @Override
        //运行在UI线程中，在调用doInBackground()之前执行
        protected void onPreExecute() {
        }

        @Override
        //后台执行，比较耗时的操作都可以放在这里。
        //注意这里不能直接操作UI。此方法在后台线程执行，完成后返回UI线程
        protected OrderInfoBean doInBackground(OrderInfoBean... params) {
            // execute() runs the Retrofit call synchronously, which is acceptable only because
            // doInBackground is off the UI thread.
            Call<OrderInfoBean> control = new ApiClient().getInstance().getApi().getOrderDetails(orderid);
            OrderInfoBean responseInfo = null;
            try {
                // body() is null for an unsuccessful HTTP response, and an IOException also leaves
                // responseInfo null. Either way onPostExecute then returns without touching the
                // views.
                responseInfo = control.execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseInfo;
        }

        @Override
        //运行在UI线程中，在doInBackground()执行完毕后执行
        protected void onPostExecute(OrderInfoBean responseInfo) {
            if (responseInfo == null) {
                return;
            }
            // Passes the inner data object of the response to initInfo.
            initInfo(responseInfo.getData());
        }

        @Override
        //在publishProgress()被调用后执行，publishProgress()用于更新进度
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        //在异步任务取消时调用，如果没有取消，则不执行此方法
        protected void onCancelled() {
        }

    }
}
