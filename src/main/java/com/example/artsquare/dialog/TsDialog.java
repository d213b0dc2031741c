/*
 * Shows a full-window prompt to submit an after-sales request and, on confirm, sends the
 * TuiKuanBean given at construction to the refund endpoint. initView, called from onCreate, wires
 * both buttons. The confirm listener starts a thread that enqueues the call. The callback posts a
 * TuiKuanStatus event, "0" for code 10200 or an error text otherwise, and then dismisses.
 * AllGoodsFragment subscribes to TuiKuanStatus on the main thread and reloads its order list
 * whenever one arrives.
 */
package com.example.artsquare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.artsquare.R;
import com.example.artsquare.bean.OrderInfoBean;
import com.example.artsquare.bean.TuiKuanBean;
import com.example.artsquare.eventbean.TuiKuanStatus;
import com.example.artsquare.mvp.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TsDialog extends Dialog {
    /**
     * Filled in initView from ts_dialog, so they are null before onCreate.
     */
    private TextView tv_title, tvTransactionConfirm, tv_transaction_cancel;
    private Context context;
    String id , yuanyin;
    /**
     * Held by reference, so whatever state the caller leaves in the bean by the time of the tap is
     * what the refund call sends.
     */
    TuiKuanBean goodsBean;

    /**
     * id is kept, but the request sends goodsBean, so goodsBean must be non-null before
     * confirm.
     */
    public TsDialog(Context context, int themeResId, String id , TuiKuanBean goodsBean) {
        super(context, themeResId);
        this.context = context;
        this.id = id;
        this.goodsBean = goodsBean;
    }

    /**
     * initView later calls setCancelable(false), which overrides a true cancelable passed here.
     */
    protected TsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ts_dialog, null, false);
        setContentView(view);

        tv_title = view.findViewById(R.id.tv_title);
        tvTransactionConfirm = view.findViewById(R.id.btn_commit);
        tv_transaction_cancel = view.findViewById(R.id.btn_cancel);

        // Only the cancel button or the request callback can close the dialog after this.
        this.setCancelable(false);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Both dimensions MATCH_PARENT, so the window covers the whole screen.
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Shares the ts_dialog layout with ShouHuoDialog; only this title, the endpoint and the
        // event type differ.
        tv_title.setText("确认提交售后申请?");

        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thread only enqueues; Retrofit does the network work in the background and
                // on Android delivers onResponse or onFailure on the main thread, so dismiss() and
                // the EventBus post happen there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new ApiClient().getInstance().getApi()
                                .refund(goodsBean)
                                .enqueue(new Callback<OrderInfoBean>() {
                                    @Override
                                    public void onResponse(Call<OrderInfoBean> call, Response<OrderInfoBean> response) {
                                        Log.e("退款成功","****");
                                        // A body with code 10200 posts "0"; any other code posts
                                        // the server's message. A missing body, as with an HTTP
                                        // error reply, posts response.message() instead.
                                        if (response.body() != null && response.body().getCode() == 10200){
                                            EventBus.getDefault().post(new TuiKuanStatus("0"));
                                        }else {
                                            EventBus.getDefault().post(new TuiKuanStatus(response.body() == null ? response.message() : response.body().getMessage()));
                                        }

                                        // Reached on a response; a network failure posts its
                                        // message and closes the dialog too.
                                        dismiss();
                                    }

                                    @Override
                                    public void onFailure(Call<OrderInfoBean> call, Throwable t) {
                                        // "" + t.getMessage() yields "null" when the throwable has
                                        // no message, so the event text is never a null reference.
                                        EventBus.getDefault().post(new TuiKuanStatus("" + t.getMessage()));
                                        dismiss();
                                    }
                                });

                    }
                }).start();
            }
        });


        // Dismisses without sending anything or posting an event.
        tv_transaction_cancel.setOnClickListener((View v) -> {
            dismiss();
        });

    }


}
