/*
 * Full-screen dialog that shows an amount and pays an order from the stored balance; it cannot be
 * closed by tapping outside or by Back. The amount arrives as the id string and the request body
 * as bean. The stored balance is read from SPHelper preferences when onCreate builds the view.
 * Tapping the btn_cancel view compares balance with amount and, if the balance is larger, sends
 * payOrder through ApiClient and reports the outcome through EventBus; the btn_commit view only
 * closes. Callers must use the public constructor, because only it sets id, bean and spHelper,
 * which initView reads.
 */
package com.example.artsquare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.artsquare.R;
import com.example.artsquare.bean.PayOrderBean;
import com.example.artsquare.bean.SubmitBean;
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
public class PayDialog extends Dialog {
    private Context context;
    private TextView tv_title, tv_price;
    private TextView tvTransactionConfirm;
    private TextView tv_transaction_cancel;
    String id;
    PayOrderBean bean;
    private SPHelper spHelper;
    private String balance;
    /**
     * Both stay null when no balance is stored, and the click handler checks mBalance for null
     * first, so a null mId is never compared.
     */
    private Double mBalance, mId;

    public PayDialog(Context context, int theme, String id, PayOrderBean bean) {
        super(context, theme);
        this.context = context;
        this.id = id;
        this.bean = bean;
        spHelper = new SPHelper(context, "appSeeting");
    }

    protected PayDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_dialog, null, false);
        setContentView(view);
        tv_title = view.findViewById(R.id.tv_title);
        tv_price = view.findViewById(R.id.tv_price);
        tvTransactionConfirm = view.findViewById(R.id.btn_commit);
        tv_transaction_cancel = view.findViewById(R.id.btn_cancel);
        setCancelable(false);//点击dialog之外的地方不消失
        //选择dialog的样式
        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        tv_price.setText("¥ " + id);
        // Appending "" makes the preference value a String whatever type it comes back as, so it
        // can be compared with "" below.
        balance = spHelper.getSharedPreference(KeyUitls.INSTANCE.getBalance(), "") + "";
        if (!balance.equals("")) {
            // new Double throws NumberFormatException if the stored balance or id is not numeric
            // text, and here that happens while the dialog is being created.
            mBalance = new Double(balance);
            mId = new Double(id);
        }
        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_transaction_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is strict: a balance of 50 against an amount of 30 pays, while 30
                // against 30 shows the insufficient-balance toast.
                if (mBalance != null && mBalance > mId) {
                    // enqueue is itself asynchronous, so this thread only starts the call; the
                    // outcome reaches other screens later through EventBus.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ApiClient apiClient = new ApiClient();
                            apiClient.getInstance().getApi().payOrder(bean).enqueue(new Callback<SubmitBean>() {
                                @Override
                                public void onResponse(Call<SubmitBean> call, Response<SubmitBean> response) {
                                    // The outcome reaches listeners only as a PayOrderTemp event:
                                    // "1" for code 10200, otherwise the server message (an HTTP
                                    // error's reason, a network failure's message).
                                    if (response.body() != null && response.body().getCode() == 10200) {
                                        EventBus.getDefault().post(new PayOrderTemp("1"));
                                    } else {
                                        EventBus.getDefault().post(new PayOrderTemp(response.body() == null ? response.message() : response.body().getMessage()));
                                    }

                                }

                                @Override
                                public void onFailure(Call<SubmitBean> call, Throwable t) {
                                    // Concatenating with "" means a null exception message is
                                    // posted as the text "null" rather than as a null payload.
                                    EventBus.getDefault().post(new PayOrderTemp("" + t.getMessage()));
                                }
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(context, "余额不足", Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches and before any response arrives, so the dialog is already
                // gone when the payment event is posted.
                dismiss();
            }
        });


    }
}
