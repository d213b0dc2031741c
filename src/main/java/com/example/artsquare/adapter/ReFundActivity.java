/*
 * Shows the detail of one after-sale request, either a refund or a goods return, for the order id
 * passed in the starting Intent. onCreate binds the views and sets a provisional layout from the
 * string field type. It then starts MyTask, which fetches the detail with a blocking Retrofit call
 * off the main thread and hands the result to initInfo. initInfo fills in text and images and
 * decides which sections and buttons show, based on the data's type and status and on the "from"
 * extra. Buttons open dialogs, and status events arriving through EventBus are handled by eventBu
 * and eventB, which toast and usually close the screen.
 */
package com.example.artsquare.adapter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.artsquare.R;
import com.example.artsquare.bean.ReFundBean;
import com.example.artsquare.dialog.CancelRefundDialog;
import com.example.artsquare.dialog.ChuLiDialog;
import com.example.artsquare.dialog.JujueRefundDialog;
import com.example.artsquare.eventbean.ShouHuoStatus;
import com.example.artsquare.eventbean.TuiKuanStatus;
import com.example.artsquare.mvp.ApiClient;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ReFundActivity extends AppCompatActivity {

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.refundTitle)
    TextView refundTitle;
    @BindView(R.id.storePhone)
    TextView storePhone;
    @BindView(R.id.actuallyRefundMoney)
    TextView actuallyRefundMoney;
    @BindView(R.id.refundTime)
    TextView refundTime;
    @BindView(R.id.afterMarketType)
    TextView afterMarketType;
    @BindView(R.id.refundTimeTitle)
    TextView refundTimeTitle;
    @BindView(R.id.refundResult)
    TextView refundResult;
    @BindView(R.id.refuseResult)
    TextView refuseResult;
    @BindView(R.id.refundMoney)
    TextView refundMoney;
    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.refundTimeLayout)
    LinearLayout refundTimeLayout;
    @BindView(R.id.refuseResultLayout)
    LinearLayout refuseResultLayout;
    @BindView(R.id.handleTime)
    TextView handleTime;
    @BindView(R.id.handleTimeLayout)
    LinearLayout handleTimeLayout;
    @BindView(R.id.actuallyLayout)
    LinearLayout actuallyLayout;
    @BindView(R.id.proofView)
    RecyclerView proofView;
    @BindView(R.id.proofLayout)
    CardView proofLayout;
    @BindView(R.id.finishBtn)
    Button finishBtn;
    @BindView(R.id.cancelBtn)
    Button cancelBtn;
    @BindView(R.id.btnLayout)
    RelativeLayout btnLayout;
    @BindView(R.id.storePhoneLayout)
    CardView storePhoneLayout;
    @BindView(R.id.expressNo)
    TextView expressNo;
    @BindView(R.id.expressCompany)
    TextView expressCompany;
    @BindView(R.id.expressInfoLayout)
    CardView expressInfoLayout;
    @BindView(R.id.myToolbar)
    Toolbar myToolbar;

    /**
     * initToolbar and initLayout compare this as a string. It starts at "1" and nothing in this
     * class assigns it, so on creation the title and first layout follow the "1" branches until
     * initInfo sets them again.
     */
    String type="1";//保存当前订单状态
    @BindView(R.id.userImage)
    ImageView userImage;
    @BindView(R.id.goodsImage)
    ImageView goodsImage;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.goodsName)
    TextView goodsName;
    @BindView(R.id.goodsNums)
    TextView goodsNums;
    @BindView(R.id.goodsPrice)
    TextView goodsPrice;
    @BindView(R.id.btnApply)
    RelativeLayout btnApply;
    /**
     * Bound to the btn_jujue view despite its field name. Together with btn_finishBtn (btn_yongyi)
     * it sits in btnApply, the pair that initInfo shows when from is "2".
     */
    @BindView(R.id.btn_jujue)
    Button btn_cancelBtn;
    @BindView(R.id.btn_yongyi)
    Button btn_finishBtn;

    private MyTask mTask;
    /**
     * Taken from the "orderid" extra. MyTask reads it for the request, and it is passed as text to
     * JujueRefundDialog.
     */
    private String orderid;
    /**
     * Taken from the "from" extra. initInfo compares it with "2" to choose between the btnApply
     * buttons and the btnLayout buttons.
     */
    private String from;
    /**
     * Handed to adapter at construction. initInfo later points this field at the response's list
     * and passes it through adapter.setList, so the adapter only sees a new list through that
     * call.
     */
    private List<String> listImg = new ArrayList<>();//凭证图片集合
    private MPicAdapter adapter;
    /**
     * Cleared, not disposed, in onPause, so it stays usable after the activity resumes.
     */
    private CompositeDisposable disposable;
    /**
     * Built and centred in initLayout; its text depends on type.
     */
    private Dialog dg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks up the bound ids in this
        // layout.
        setContentView(R.layout.activity_re_fund);
        orderid=getIntent().getStringExtra("orderid");
        from=getIntent().getStringExtra("from");
        // The isRegistered check keeps the same subscriber from being registered a second time.
        // onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Binding must precede initView, initToolbar and initLayout, since all three use bound
        // views.
        ButterKnife.bind(this);
        initView();
        initToolbar();
        initLayout();

        // An AsyncTask instance can execute only once, so a new one is made here. It is kept in
        // mTask so onDestroy can cancel it.
        mTask=new MyTask();
        mTask.execute();

    }

    //绑定适配器
    private void initView() {
        // The adapter starts with the empty listImg, so proof images appear only after initInfo
        // calls setList.
        adapter=new MPicAdapter(ReFundActivity.this,listImg);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(ReFundActivity.this);
        // Proof images scroll in one horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        proofView.setLayoutManager(linearLayoutManager);
        proofView.setAdapter(adapter);

    }

    //设置工具条
    private void initToolbar() {
        // With type at its initial "1" the else branch runs. Only "3", "4" and "6" get the shorter
        // title.
        if (type.equals("3") || type.equals("4") || type.equals("6")){
            toolbarTitle.setText("详情");
        }else {
            toolbarTitle.setText("售后详情");
        }
        setSupportActionBar(myToolbar);
        myToolbar.setNavigationIcon(R.mipmap.left_back);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar. Its
        // built-in title is hidden so only toolbarTitle shows.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // The back arrow simply closes this screen.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    //初始化状态和布局信息
    private void initLayout() {
        disposable = new CompositeDisposable();
        // This method builds the dialog but does not show it. Its text is set only for type "2" or
        // "1"; any other type keeps the item_dialog layout's own text.
        dg = new Dialog(this, R.style.CustomDialog);
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.setContentView(R.layout.item_dialog);
        Window w = dg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setGravity(Gravity.CENTER);
        TextView dialogAction = (TextView) dg.findViewById(R.id.dialogAction);
        if (type.equals("2")) {
            dialogAction.setText("提交完成");

        } else if (type.equals("1")) {
            dialogAction.setText("售后申请已撤回");

        }
        w.setAttributes(lp);

        // Each case hides the sections that do not apply to that status, and "3" also reveals
        // finishBtn. A type outside "1" to "7" changes nothing and keeps the layout defaults.
        // initInfo sets visibility again from the response's numeric status.
        switch (type) {
            case "1"://退款申请中
                refundTitle.setText("退款申请中");
                finishBtn.setVisibility(View.GONE);
                actuallyLayout.setVisibility(View.GONE);
                refundTimeLayout.setVisibility(View.GONE);
                handleTimeLayout.setVisibility(View.GONE);
                refuseResultLayout.setVisibility(View.GONE);
                proofLayout.setVisibility(View.GONE);
                storePhoneLayout.setVisibility(View.GONE);
                expressInfoLayout.setVisibility(View.GONE);

                break;
            case "2"://退货申请中
                refundTitle.setText("退货申请中");
                finishBtn.setVisibility(View.GONE);
                actuallyLayout.setVisibility(View.GONE);
                refundTimeLayout.setVisibility(View.GONE);
                handleTimeLayout.setVisibility(View.GONE);
                refuseResultLayout.setVisibility(View.GONE);
                storePhoneLayout.setVisibility(View.GONE);
                expressInfoLayout.setVisibility(View.GONE);


                break;
            case "3"://处理中
                refundTitle.setText("处理中");
                cancelBtn.setVisibility(View.GONE);
                finishBtn.setVisibility(View.VISIBLE);
                actuallyLayout.setVisibility(View.GONE);
                refundTimeLayout.setVisibility(View.GONE);
                handleTimeLayout.setVisibility(View.GONE);
                refuseResultLayout.setVisibility(View.GONE);
                expressInfoLayout.setVisibility(View.GONE);


                break;
            case "4"://已退款
                refundTitle.setText("已退款");
                btnLayout.setVisibility(View.GONE);
                handleTimeLayout.setVisibility(View.GONE);
                refuseResultLayout.setVisibility(View.GONE);
                proofLayout.setVisibility(View.GONE);
                storePhoneLayout.setVisibility(View.GONE);
                expressInfoLayout.setVisibility(View.GONE);



                break;
            case "5"://已退货
                refundTimeTitle.setText("退货时间");
                refundTitle.setText("已退货");
                btnLayout.setVisibility(View.GONE);
                handleTimeLayout.setVisibility(View.GONE);
                refuseResultLayout.setVisibility(View.GONE);
                storePhoneLayout.setVisibility(View.GONE);
                expressInfoLayout.setVisibility(View.GONE);


                break;
            case "6"://商家拒绝退款
                refundTitle.setText("商家拒绝退款");
                btnLayout.setVisibility(View.GONE);
                actuallyLayout.setVisibility(View.GONE);
                refundTimeLayout.setVisibility(View.GONE);
                proofLayout.setVisibility(View.GONE);
                storePhoneLayout.setVisibility(View.GONE);
                expressInfoLayout.setVisibility(View.GONE);


                break;
            case "7"://商家拒绝退货
                refundTitle.setText("商家拒绝退货");
                btnLayout.setVisibility(View.GONE);
                actuallyLayout.setVisibility(View.GONE);
                refundTimeLayout.setVisibility(View.GONE);
                storePhoneLayout.setVisibility(View.GONE);
                expressInfoLayout.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so it may toast and finish. Statuses "0",
     * "10" and "20" toast and close the screen. Any other value is toasted as raw text and the
     * screen stays open; for example, "5" just shows "5".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(TuiKuanStatus ve) {
        if (ve.getStatus().equals("0")) {
            Toast.makeText(ReFundActivity.this,"取消成功",Toast.LENGTH_SHORT).show();
            finish();
        }
        else if (ve.getStatus().equals("10"))
        {
            Toast.makeText(ReFundActivity.this,"操作成功",Toast.LENGTH_SHORT).show();
            finish();
        }
        else if (ve.getStatus().equals("20"))
        {
            Toast.makeText(ReFundActivity.this,"操作成功",Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            Toast.makeText(ReFundActivity.this,ve.getStatus()+"",Toast.LENGTH_SHORT).show();
        }
    }

    //处理售后发送status值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventB(ShouHuoStatus ve) {
        if ("0".equals(ve.getStatus())){
            Toast.makeText(ReFundActivity.this,"处理成功",Toast.LENGTH_SHORT).show();
            finish();
        }else
        {
            Toast.makeText(ReFundActivity.this,ve.getStatus()+"",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so a late response
        // never reaches initInfo after the views are gone. The true flag also interrupts the
        // worker thread if it is still running.
        mTask.cancel(true);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both cases are empty. In the statuses where initInfo calls setOnClickListener on cancelBtn
     * or finishBtn, that listener replaces this binding and does the real work.
     */
    @OnClick({R.id.cancelBtn, R.id.finishBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelBtn:
                break;
            case R.id.finishBtn:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // clear disposes whatever the container holds but, unlike dispose, leaves it able to take
        // new disposables.
        disposable.clear();
    }

    //异步获取售后详情
    private class MyTask extends AsyncTask<ReFundBean,Integer,ReFundBean> {

        /**
         * Runs on a worker thread, which is why the synchronous execute() is allowed here. The
         * varargs parameter is ignored and the request uses the outer orderid. The method returns
         * null when an IOException is thrown and also when Retrofit yields no body, for example on
         * a non-2xx response.
         */
        @Override
        protected ReFundBean doInBackground(ReFundBean... reFundBeans) {
            ApiClient client=new ApiClient();
            Call<ReFundBean> call1=client.getInstance().getApi().refunddetails(orderid);

            ReFundBean detail= null;
            try {
                detail = call1.execute().body();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return detail;


        }

        @Override
        protected void onPostExecute(ReFundBean reFundBean) {
            // A null result leaves the provisional layout from initLayout in place, and no error
            // is shown.
            if (reFundBean == null) {
                return;
            }
            // onPostExecute runs on the main thread, so initInfo may change views directly.
            initInfo(reFundBean.getData());

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Empty, so a cancelled fetch ends silently.
         */
        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Common text is set first. getType() 0 then selects the refund branch and any other value the
     * return branch. Inside each, getStatus() 1, 2, 4 or 5 sets visibility and attaches button
     * listeners, while any other status keeps initLayout's visibility. The final block sets the
     * proof section from the image list, whatever the branch chose.
     */
    private void initInfo(ReFundBean.DataBean data) {

        userName.setText(data.getNickName());
        // A null or empty photo skips the load, so userImage keeps whatever the layout gives it.
        if (data.getPhoto()!=null&&!data.getPhoto().isEmpty()) {
            Glide.with(this).load("" + data.getPhoto()).asBitmap().centerCrop().into(new BitmapImageViewTarget(userImage) {
                @Override
                protected void setResource(Bitmap resource) {

                    //使用RoundedBitmapDrawable
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(ReFundActivity.this.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    userImage.setImageDrawable(circularBitmapDrawable);

                }


            });
        }
        if (data.getGoodsImg()!=null&&!data.getGoodsImg().isEmpty()) {
            Glide.with(this).load(data.getGoodsImg()).into(goodsImage);
        }
        goodsName.setText(data.getGoodsName());
        // For example, a count of 3 and a price of 20 give "x3" and "￥20".
        goodsNums.setText("x" + data.getGoodsCount());
        goodsPrice.setText("￥" + data.getGoodsPrice());
        // Type 0 takes the refund texts; every other type value is treated as a return.
        if (data.getType() == 0) { //退款
            afterMarketType.setText("退款");
            refundResult.setText(data.getRefundReason());
            // The requested amount uses "¥ " with a space, while actuallyRefundMoney uses "¥"
            // without one.
            refundMoney.setText("¥ " + data.getAmount());
            orderTime.setText(data.getApplyTime());
            switch (data.getStatus()) {
                case 1://退款申请中
                    refundTitle.setText("退款申请中");
                    finishBtn.setVisibility(View.GONE);
                    actuallyLayout.setVisibility(View.GONE);
                    refundTimeLayout.setVisibility(View.GONE);
                    handleTimeLayout.setVisibility(View.GONE);
                    refuseResultLayout.setVisibility(View.GONE);
                    proofLayout.setVisibility(View.VISIBLE);
                    storePhoneLayout.setVisibility(View.GONE);
                    expressInfoLayout.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    // Example with status 1: from "2" shows btnApply and hides btnLayout.
                    // btn_jujue then opens JujueRefundDialog with "1" and btn_yongyi with "2",
                    // each with the order id. Any other from value shows btnLayout instead.
                    if (from.equals("2")){//商家详情
                        btnApply.setVisibility(View.VISIBLE);
                        btnLayout.setVisibility(View.GONE);
                        btn_cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new JujueRefundDialog(ReFundActivity.this,R.style.MyDialogStyle,"1",orderid+"").show();
                            }
                        });
                        btn_finishBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new JujueRefundDialog(ReFundActivity.this,R.style.MyDialogStyle,"2",orderid+"").show();
                            }
                        });
                    }else{//用户详情
                        btnApply.setVisibility(View.GONE);
                        btnLayout.setVisibility(View.VISIBLE);

                        // The listener captures data and passes data.getId(), not orderid, to
                        // CancelRefundDialog. It replaces the @OnClick binding on cancelBtn.
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //用户撤销申请
                                new CancelRefundDialog(ReFundActivity.this,R.style.MyDialogStyle,"",data.getId()).show();
                            }
                        });

                    }


                    break;
                case 2://处理中
                    refundTitle.setText("处理中");
                    cancelBtn.setVisibility(View.GONE);
                    finishBtn.setVisibility(View.VISIBLE);
                    actuallyLayout.setVisibility(View.GONE);
                    refundTimeLayout.setVisibility(View.GONE);
                    handleTimeLayout.setVisibility(View.GONE);
                    proofLayout.setVisibility(View.VISIBLE);
                    refuseResultLayout.setVisibility(View.GONE);
                    expressInfoLayout.setVisibility(View.GONE);
                    storePhoneLayout.setVisibility(View.VISIBLE);
                    // The +"" turns the phone into text, so a null phone would show as "null".
                    storePhone.setText(data.getPhone()+"");

                    //商品完成
                    finishBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ChuLiDialog(ReFundActivity.this,R.style.MyDialogStyle,"",data.getId()).show();
                        }
                    });




                    break;
                case 4://已退款
                    refundTitle.setText("已退款");
                    btnLayout.setVisibility(View.GONE);
                    handleTimeLayout.setVisibility(View.GONE);
                    refuseResultLayout.setVisibility(View.GONE);
                    proofLayout.setVisibility(View.GONE);
                    storePhoneLayout.setVisibility(View.GONE);
                    expressInfoLayout.setVisibility(View.GONE);

                    actuallyLayout.setVisibility(View.GONE);
                    // Shows the same amount that was requested, taken from getAmount.
                    actuallyRefundMoney.setText("¥"+data.getAmount());
                    refundTimeLayout.setVisibility(View.VISIBLE);
                    refundTime.setText(data.getRefundTime());


                    // This later call overrides the GONE set a few lines above, but the
                    // image-count check at the end of the method can still hide the section.
                    proofLayout.setVisibility(View.VISIBLE);
                    break;
                case 5: //商家拒绝退款
                    refundTitle.setText("商家拒绝退款");
                    btnLayout.setVisibility(View.GONE);
                    actuallyLayout.setVisibility(View.GONE);
                    refundTimeLayout.setVisibility(View.GONE);
                    proofLayout.setVisibility(View.GONE);
                    storePhoneLayout.setVisibility(View.GONE);
                    expressInfoLayout.setVisibility(View.GONE);

                    // A refused refund reveals the refusal reason and the handling time, both
                    // filled just below.
                    refuseResultLayout.setVisibility(View.VISIBLE);
                    proofLayout.setVisibility(View.VISIBLE);
                    handleTimeLayout.setVisibility(View.VISIBLE);
                    handleTime.setText(data.getDealTime());
                    refuseResult.setText(data.getRefuseReason());
                    break;
            }
        } else {//退货
            afterMarketType.setText("退货");
            refundResult.setText(data.getRefundReason());
            refundMoney.setText("¥ " + data.getAmount());
            orderTime.setText(data.getApplyTime());
            switch (data.getStatus()) {
                case 1://退货申请中
                    refundTitle.setText("退货申请中");
                    finishBtn.setVisibility(View.GONE);
                    actuallyLayout.setVisibility(View.GONE);
                    refundTimeLayout.setVisibility(View.GONE);
                    handleTimeLayout.setVisibility(View.GONE);
                    refuseResultLayout.setVisibility(View.GONE);
                    proofLayout.setVisibility(View.VISIBLE);
                    storePhoneLayout.setVisibility(View.GONE);
                    expressInfoLayout.setVisibility(View.GONE);

                    // Points listImg at the response's list and hands it to the adapter. The final
                    // image check repeats this for every status.
                    listImg=data.getImg();
                    adapter.setList(listImg);

                    // As for a refund: "2" shows the merchant buttons, anything else the user's.
                    if (from.equals("2")){//商家详情
                        btnApply.setVisibility(View.VISIBLE);
                        btnLayout.setVisibility(View.GONE);
                        btn_cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new JujueRefundDialog(ReFundActivity.this,R.style.MyDialogStyle,"1",orderid+"").show();
                            }
                        });
                        btn_finishBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new JujueRefundDialog(ReFundActivity.this,R.style.MyDialogStyle,"2",orderid+"").show();
                            }
                        });
                    }
                    // Attached for either from value, unlike the refund branch, where only a
                    // non-"2" caller gets this listener.
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new CancelRefundDialog(ReFundActivity.this,R.style.MyDialogStyle,"",data.getId()).show();

                        }
                    });

                    break;
                case 2://处理中
                    refundTitle.setText("处理中");
                    cancelBtn.setVisibility(View.GONE);
                    finishBtn.setVisibility(View.VISIBLE);
                    actuallyLayout.setVisibility(View.GONE);
                    refundTimeLayout.setVisibility(View.GONE);
                    handleTimeLayout.setVisibility(View.GONE);
                    refuseResultLayout.setVisibility(View.GONE);
                    expressInfoLayout.setVisibility(View.GONE);
                    proofLayout.setVisibility(View.VISIBLE);
                    storePhoneLayout.setVisibility(View.VISIBLE);
                    storePhone.setText(data.getPhone()+"");

                    listImg=data.getImg();
                    adapter.setList(listImg);

                    finishBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new ChuLiDialog(ReFundActivity.this,R.style.MyDialogStyle,"",data.getId()).show();
                        }
                    });
                    break;
                case 4://已退货
                    // Relabels the time row for a completed return. The value still comes from
                    // getRefundTime.
                    refundTimeTitle.setText("退货时间");
                    refundTitle.setText("已退货");
                    btnLayout.setVisibility(View.GONE);
                    proofLayout.setVisibility(View.VISIBLE);
                    handleTimeLayout.setVisibility(View.GONE);
                    refuseResultLayout.setVisibility(View.GONE);

                    storePhoneLayout.setVisibility(View.GONE);
                    expressInfoLayout.setVisibility(View.GONE);

                    actuallyRefundMoney.setText("¥"+data.getAmount());
                   // Shows the time row that initLayout and earlier branches may have hidden.
                   refundTimeLayout.setVisibility(View.VISIBLE);
                   refundTime.setText(data.getRefundTime());

                    listImg=data.getImg();
                    adapter.setList(listImg);
                    break;
                case 5: //商家拒绝退货
                    refundTitle.setText("商家拒绝退货");
                    btnLayout.setVisibility(View.GONE);
                    proofLayout.setVisibility(View.VISIBLE);
                    actuallyLayout.setVisibility(View.GONE);
                    refundTimeLayout.setVisibility(View.GONE);//退款时间
                    storePhoneLayout.setVisibility(View.GONE);
                    expressInfoLayout.setVisibility(View.GONE);

                    // A refused return shows the refusal reason and the handling time, like the
                    // refund case 5.
                    refuseResultLayout.setVisibility(View.VISIBLE);

                    handleTimeLayout.setVisibility(View.VISIBLE);
                    handleTime.setText(data.getDealTime());
                    refuseResult.setText(data.getRefuseReason());

                    listImg=data.getImg();
                    adapter.setList(listImg);
                    break;

            }

        }
        // Runs after every branch. A non-empty list shows the proof section and loads its images,
        // and an empty list hides it, overriding any proofLayout visibility set above. For
        // example, a refused refund (status 5) with no images ends hidden.
        if (data.getImg().size()>0){
            proofLayout.setVisibility(View.VISIBLE);
            listImg=data.getImg();
            adapter.setList(listImg);
        }else
        {
            proofLayout.setVisibility(View.GONE);

        }

    }
}
