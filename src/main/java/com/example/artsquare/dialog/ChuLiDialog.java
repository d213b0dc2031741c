/*
 * Shows a full-screen confirmation and, on confirm, sends the refundDeal request for the stored id
 * through ApiClient's API. The result leaves the dialog only as an EventBus ShouHuoStatus event.
 * That event carries "0" when the body's code is 10200, and otherwise a message from the body, the
 * HTTP reply or the thrown error. The dialog closes after either result, or at once on cancel, and
 * show() must run first so that onCreate wires the views.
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
import com.example.artsquare.eventbean.ShouHuoStatus;
import com.example.artsquare.mvp.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description：提示弹窗
 */
public class ChuLiDialog extends Dialog {
    private TextView tv_title;

    private TextView tv_transaction_cancel;
    private TextView tvTransactionConfirm;

    private Context context;
    String type,id,yuanyin;

    TuiKuanBean goodsBean;
    /**
     * id is passed unchanged to refundDeal when confirm is pressed.
     */
    public ChuLiDialog(Context context,int themeResId,String type,String id) {
        super(context, themeResId);
        this.context=context;
        this.type=type;
        this.id=id;

    }

    /**
     * This constructor leaves id null, so a confirm on a dialog built this way passes null to
     * refundDeal.
     */
    protected ChuLiDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are wired only after super.onCreate, which runs on the first show(), so the
        // view fields stay null until then.
        initView();


    }

    private void initView() {
        // With a null parent, the root layout params of ts_dialog are dropped, and the window size
        // set below governs instead.
        View view = LayoutInflater.from(context).inflate(
                R.layout.ts_dialog, null, false);
        setContentView(view);
        tv_title = view.findViewById(R.id.tv_info);

        tvTransactionConfirm = view.findViewById(R.id.btn_commit);
        tv_transaction_cancel = view.findViewById(R.id.btn_cancel);

        // The back key cannot close this dialog. Only the two buttons, or the outcome of the
        // request, dismiss it.
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // With both dimensions set to MATCH_PARENT the window fills the screen, so the look of the
        // visible card comes from ts_dialog and the theme.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);
        tv_title.setText("确认已完成处理?");


        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The thread only starts the request: enqueue returns at once and
                                // the callback comes later. Each tap on confirm before the reply
                                // closes the dialog starts another request.
                                new ApiClient().getInstance().getApi().refundDeal(id).enqueue(new Callback<OrderInfoBean>() {
                                    @Override
                                    public void onResponse(Call<OrderInfoBean> call, Response<OrderInfoBean> response) {
                                        Log.e("退款成功","****");
                                        // An HTTP error has a null body and falls to the else
                                        // branch. Example: a 404 reply posts ShouHuoStatus with
                                        // response.message(), the HTTP reason text.
                                        if(response.body() != null && response.body().getCode()==10200){
                                            EventBus.getDefault().post(new ShouHuoStatus("0"));

                                        }else{
                                            EventBus.getDefault().post(new ShouHuoStatus(response.body() == null ? response.message() : response.body().getMessage()));

                                        }
                                        // Retrofit calls onResponse on the Android main thread, so
                                        // dismissing here is on the UI thread. A failed call
                                        // reaches onFailure, which posts its message and closes
                                        // the dialog too.
                                        dismiss();
                                    }

                                    @Override
                                    public void onFailure(Call<OrderInfoBean> call, Throwable t) {
                                        // Concatenating with "" turns a null exception message
                                        // into the text "null", so subscribers always get a
                                        // non-null string.
                                        EventBus.getDefault().post(new ShouHuoStatus("" + t.getMessage()));
                                        dismiss();
                                    }
                                });
                            }
                        }).start();



            }
        });

        // Cancel sends no request and posts no event.
        tv_transaction_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
}
