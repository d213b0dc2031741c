/*
 * Payment-password dialog with two modes chosen by the from argument. With "1", the confirm view
 * reads the typed password and calls orderPay for orderid through ApiClient, then posts the result
 * as a PayOrderTemp event. With any other value, the confirm view opens SeetPayPwdActivity
 * instead. PayOrderDialog opens this dialog after its balance check and picks the mode from
 * whether a payment-password setting is stored. Tapping outside closes it, and the cancel view
 * only dismisses.
 */
package com.example.artsquare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.artsquare.R;
import com.example.artsquare.act.SeetPayPwdActivity;
import com.example.artsquare.bean.OrderInfoBean;
import com.example.artsquare.bean.TuiKuanBean;
import com.example.artsquare.eventbean.PayOrderTemp;
import com.example.artsquare.mvp.ApiClient;
import com.example.artsquare.utils.SPHelper;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 提示信息弹框
 */
public class SeetDialog extends Dialog {
    private Context context;
    private TextView tv_title;
    private TextView tvTransactionConfirm;
    private TextView tv_transaction_cancel;
    String id;
    TuiKuanBean goodsBean;
    String yuanyin;
    String from;
    private SPHelper spHelper = null;
    private EditText etPwd;
    String orderid;

    public SeetDialog(Context context, int theme, String orderid, String from) {
        super(context, theme);
        this.context = context;
        this.from = from;
        spHelper = new SPHelper(context, "appSeeting");
        this.orderid=orderid;
    }

    protected SeetDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.seet_dialog_layout, null, false);
        setContentView(view);
        tvTransactionConfirm = view.findViewById(R.id.tv_ok);
        tv_transaction_cancel = view.findViewById(R.id.tv_cancel);
        etPwd = view.findViewById(R.id.et_pwd);
        setCancelable(true);//允许取消
        //选择dialog的样式
        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        // Only the exact string "1" selects password mode; any other value, such as the "2" from
        // PayOrderDialog, shows the setup label. The click handler makes the same test, so the
        // label and the action always match.
        if (from.equals("1")) {
            tvTransactionConfirm.setText("确定");
        } else {
            tvTransactionConfirm.setText("去设置");
        }
        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from.equals("1")) {
                    // An empty field keeps the dialog open with a toast; only non-empty input
                    // starts the request.
                    if (etPwd.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ApiClient apiClient = new ApiClient();
                                // The password is trimmed before sending, so " 1234 " goes out as
                                // "1234".
                                apiClient.getInstance().getApi().orderPay(orderid,etPwd.getText().toString().trim()).enqueue(new Callback<OrderInfoBean>() {
                                    @Override
                                    public void onResponse(Call<OrderInfoBean> call, Response<OrderInfoBean> response) {
                                        // The result reaches listeners only as a PayOrderTemp
                                        // event: "1" for code 10200, otherwise the server message
                                        // (an HTTP error's reason, a network failure's message).
                                        if(response.body() != null && response.body().getCode()==10200){
                                            EventBus.getDefault().post(new PayOrderTemp("1"));
                                        }else{
                                            EventBus.getDefault().post(new PayOrderTemp(response.body() == null ? response.message() : response.body().getMessage()));

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<OrderInfoBean> call, Throwable t) {
                                        // Concatenating with "" posts the text "null" when the
                                        // failure has no message.
                                        EventBus.getDefault().post(new PayOrderTemp("" + t.getMessage()));
                                    }
                                });
                            }
                        }).start();
                        // The dialog closes right after the thread starts and before any reply, so
                        // the payment outcome is visible only through the PayOrderTemp event.
                        dismiss();
                    }
                } else {
                    //跳转到设置支付密码页面
                    context.startActivity(new Intent(context, SeetPayPwdActivity.class));
                    // Closing after the launch means that coming back from the setup screen shows
                    // the underlying screen, not this dialog.
                    dismiss();
                }
            }
        });
        tv_transaction_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
