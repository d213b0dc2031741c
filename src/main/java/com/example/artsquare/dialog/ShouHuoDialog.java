/*
 * Shows a full-window prompt to confirm that an order has been received and, on confirm, calls the
 * orderrecept endpoint with the order id given at construction. onCreate builds the view through
 * initView. The confirm listener starts a thread that enqueues the request. The callback posts a
 * ShouHuoStatus event whose text is "0" for code 10200, or an error message otherwise, and then
 * dismisses. The cancel button only dismisses, and back or outside taps cannot close the dialog.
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
import com.example.artsquare.eventbean.ShouHuoStatus;
import com.example.artsquare.mvp.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//确认收货
public class ShouHuoDialog extends Dialog {
    /**
     * Bound in initView, so they stay null until onCreate has run.
     */
    private TextView tv_title, tvTransactionConfirm, tv_transaction_cancel;
    private Context context;
    /**
     * id is the order id sent on confirm; only the three-argument constructor sets it.
     */
    String id , yuanyin;

    public ShouHuoDialog(Context context, int themeResId, String id) {
        super(context, themeResId);
        this.context = context;
        this.id = id;
    }

    /**
     * Passes cancelable on to Dialog, but initView later calls setCancelable(false), which
     * overrides a true value given here.
     */
    protected ShouHuoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        // Inflated with a null root, so the layout's own root params are not applied; the window
        // size is set explicitly below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.ts_dialog, null, false);
        setContentView(view);

        tv_title = view.findViewById(R.id.tv_title);
        tvTransactionConfirm = view.findViewById(R.id.btn_commit);
        tv_transaction_cancel = view.findViewById(R.id.btn_cancel);

        // Back presses and outside taps no longer close it, so only the cancel button or the
        // request callback dismisses it.
        this.setCancelable(false);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT in both directions stretches the dialog window over the whole screen.
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // TsDialog uses the same ts_dialog layout, so this title text is what tells the two
        // prompts apart.
        tv_title.setText("确认已收到商品?");

                tvTransactionConfirm.setOnClickListener(v -> {
                    // The thread only enqueues; Retrofit runs the call in the background and on
                    // Android delivers the callback on the main thread, which is why dismiss() can
                    // be called from it directly.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new ApiClient().getInstance().getApi()
                                    .orderrecept(id)
                                    .enqueue(new Callback<OrderInfoBean>() {
                                        @Override
                                        public void onResponse(Call<OrderInfoBean> call, Response<OrderInfoBean> response) {
                                            Log.e("退款成功","****");
                                            // Success needs both a body and code 10200, and "0" is
                                            // then the success marker in the event. An error reply
                                            // with no body instead posts response.message(), the
                                            // HTTP reason text.
                                            if (response.body() != null && response.body().getCode() == 10200){
                                                EventBus.getDefault().post(new ShouHuoStatus("0"));
                                            }else {
                                                EventBus.getDefault().post(new ShouHuoStatus(response.body() == null ? response.message() : response.body().getMessage()));
                                            }

                                            // Reached on a response; a failure posts its message
                                            // and closes the dialog too.
                                            dismiss();
                                        }

                                        @Override
                                        public void onFailure(Call<OrderInfoBean> call, Throwable t) {
                                            // Prefixing "" turns a throwable with no message into
                                            // the text "null" rather than a null reference in the
                                            // event.
                                            EventBus.getDefault().post(new ShouHuoStatus("" + t.getMessage()));
                                            dismiss();
                                        }
                                    });

                        }
                    }).start();
                });


        // Closes without sending a request or posting any event.
        tv_transaction_cancel.setOnClickListener((View v) -> {
            dismiss();
        });

    }


}
