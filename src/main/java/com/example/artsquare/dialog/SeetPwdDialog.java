/*
 * Payment-password dialog for buying a course. It is built like SeetDialog but sends buycourse and
 * cannot be closed by tapping outside or by Back. With from "1", the confirm view reads the
 * password and calls buycourse with the user id from the appSeeting preferences, orderid and the
 * typed text, then posts the outcome as a PayOrderTemp event. Any other from value turns the
 * confirm view into a shortcut to SeetPayPwdActivity. The cancel view only dismisses.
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
import com.example.artsquare.bean.ConfirmOrderBean;
import com.example.artsquare.bean.TuiKuanBean;
import com.example.artsquare.config.KeyUitls;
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
public class SeetPwdDialog extends Dialog {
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

    public SeetPwdDialog(Context context, int theme, String orderid, String from) {
        super(context, theme);
        this.context = context;
        this.from = from;
        spHelper = new SPHelper(context, "appSeeting");
        this.orderid = orderid;
    }

    protected SeetPwdDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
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
        // Unlike SeetDialog, this one is not cancelable, so only the confirm or cancel views can
        // close it. Confirm closes it only when a password was entered or when it is in setup
        // mode.
        setCancelable(false);//点击dialog之外的地方不消失
        //选择dialog的样式
        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        // The same "1" test as in the click handler: only that exact value means password entry,
        // and every other value shows the setup label.
        if (from.equals("1")) {
            tvTransactionConfirm.setText("确定");
        } else {
            tvTransactionConfirm.setText("去设置");
        }
        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from.equals("1")) {
                    // Empty input shows a toast and leaves the dialog open without making a
                    // request.
                    if (etPwd.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ApiClient apiClient = new ApiClient();
                                // The user id is read from preferences when the thread runs. The
                                // password goes out exactly as typed, without the trimming
                                // SeetDialog applies, so surrounding spaces are sent.
                                apiClient.getInstance().getApi().buycourse(spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(), "") + "", orderid, "" + etPwd.getText().toString()).enqueue(new Callback<ConfirmOrderBean>() {
                                    @Override
                                    public void onResponse(Call<ConfirmOrderBean> call, Response<ConfirmOrderBean> response) {
                                        // The result is reported only as a PayOrderTemp event: "1"
                                        // for code 10200, otherwise the server message (an HTTP
                                        // error's reason, a failed call's message).
                                        if (response.body() != null && response.body().getCode() == 10200) {
                                            EventBus.getDefault().post(new PayOrderTemp("1"));
                                        } else {
                                            EventBus.getDefault().post(new PayOrderTemp(response.body() == null ? response.message() : response.body().getMessage()));

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ConfirmOrderBean> call, Throwable t) {
                                        // Concatenating with "" posts the text "null" when the
                                        // failure carries no message.
                                        EventBus.getDefault().post(new PayOrderTemp("" + t.getMessage()));
                                    }
                                });
                            }
                        }).start();
                        // Closes as soon as the request thread starts, so the purchase result
                        // arrives only through the event.
                        dismiss();
                    }
                } else {
                    //跳转到设置支付密码页面
                    context.startActivity(new Intent(context, SeetPayPwdActivity.class));
                    // Closing after the launch means that returning from the setup screen does not
                    // bring this dialog back.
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
