/*
 * Centered, non-cancelable confirmation that withdraws an after-sales request on the server and
 * reports the result over EventBus. Confirm starts a thread that enqueues refundCancel with the
 * stored id. A body with code 10200 posts TuiKuanStatus("0"); any other response posts the server
 * message, or the HTTP message when the body is absent. Each outcome, failures included, dismisses
 * the dialog, leaving the event as the only report of what happened.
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

/**
 * 撤回售后申请确认弹窗
 */

public class CancelRefundDialog extends Dialog {


    String type;
    String id;
    private Context context;

    private TextView tvTransactionConfirm;

    private TextView tv_transaction_cancel;
    String yuanyin;
    private TextView tv_title;
    TuiKuanBean goodsBean;
    /**
     * id names the request passed to refundCancel and must be set here, since the protected
     * constructor leaves it null.
     */
    public CancelRefundDialog(Context context, int themeResId, String type,String id) {
        super(context, themeResId);
        this.context = context;
        this.type=type;
        this.id = id;

    }

    protected CancelRefundDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(); //初始化视图
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ts_dialog, null, false);
        setContentView(view);

        // The prompt goes into the tv_info view of ts_dialog, so the question replaces the info
        // line and the layout's title stays as it is.
        tv_title = view.findViewById(R.id.tv_info);

        tvTransactionConfirm = view.findViewById(R.id.btn_commit);
        tv_transaction_cancel = view.findViewById(R.id.btn_cancel);
        setCancelable(false);//点击外部及返回键不关闭弹窗
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);  //可以自定义弹窗的位置

        WindowManager.LayoutParams lp2 = window.getAttributes();
        lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp2.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp2);

        
        // The prompt text is fixed and does not depend on type.
        tv_title.setText("确认撤回售后申请?");

        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enqueue already runs the request asynchronously; the new thread only starts it,
                // and the answer comes back through the Callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new ApiClient().getInstance().getApi().refundCancel(id).enqueue(new Callback<OrderInfoBean>() {
                            @Override
                            public void onResponse(Call<OrderInfoBean> call, Response<OrderInfoBean> response) {
                                Log.e("退款成功","****");
                                // Both a non-null body and code 10200 are required; a body with
                                // any other code, such as 500, posts its own message instead.
                                if(response.body() != null && response.body().getCode() == 10200){
                                    EventBus.getDefault().post(new TuiKuanStatus("0"));
                                }else{
                                    // A response without a body, such as an error status, falls
                                    // back to response.message() for the posted text.
                                    EventBus.getDefault().post(new TuiKuanStatus(response.body() == null ? response.message() : response.body().getMessage()));
                                }

                                // Dismisses after posting on every response, so the dialog never
                                // stays open once the server answers.
                                dismiss();
                            }

                            // A network failure posts its message and closes the dialog too.
                            @Override
                            public void onFailure(Call<OrderInfoBean> call, Throwable t) {
                                // Prefixing "" turns a null throwable message into the text
                                // "null", keeping the posted status non-null.
                                EventBus.getDefault().post(new TuiKuanStatus("" + t.getMessage()));
                                dismiss();
                            }
                        });
                    }
                }).start();
            }
        });
        tv_transaction_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }


}
