/*
 * Asks for confirmation in a full-screen dialog and, on confirm, sends the addressdel request for
 * the stored id through ApiClient's API. The result leaves only as an EventBus DelBean event. That
 * event is "10" when the body's code is 10200, and otherwise the server message, the HTTP reason
 * text or the error message. The dialog closes after any result or on cancel, and the back key is
 * disabled, so these are the only exits.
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
import com.example.artsquare.bean.DelBean;
import com.example.artsquare.bean.SalePageBean;
import com.example.artsquare.mvp.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description：提示弹窗
 */
public class DelAddressDialog extends Dialog {
    private TextView tv_title;

    private TextView tv_transaction_cancel;
    private TextView tvTransactionConfirm;

    private Context context;
    String yuanyin,id;


    /**
     * id is sent unchanged to addressdel.
     */
    public DelAddressDialog(Context context,int themeResId,String id) {
        super(context, themeResId);
        this.context=context;
        this.id=id;

    }

    /**
     * Built this way, id stays null and a confirm sends null to addressdel.
     */
    protected DelAddressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();


    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.ts_dialog, null, false);
        setContentView(view);
        tv_title = view.findViewById(R.id.tv_info);

        tvTransactionConfirm = view.findViewById(R.id.btn_commit);
        tv_transaction_cancel = view.findViewById(R.id.btn_cancel);

        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);
        tv_title.setText("删除");
        // Only this second text stays visible; it replaces the one set just above.
        tv_title.setText("是否删除此地址?");
        tv_transaction_cancel.setText("取消");
        // These labels override the texts in the ts_dialog layout.
        tvTransactionConfirm.setText("删除");

        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The thread only starts the call: enqueue returns at once and the
                        // callback arrives later. Each tap on confirm before the reply closes the
                        // dialog starts another delete request.
                        new ApiClient().getInstance().getApi().addressdel(id).enqueue(new Callback<SalePageBean>() {
                            @Override
                            public void onResponse(Call<SalePageBean> call, Response<SalePageBean> response) {
                                Log.e("退款成功","****");
                                // Only "10" marks success. An HTTP error has a null body, so a 500
                                // reply, for example, posts the reason phrase from
                                // response.message().
                                if(response.body() != null && response.body().getCode()==10200){
                                    EventBus.getDefault().post(new DelBean("10"));

                                }else{
                                    EventBus.getDefault().post(new DelBean(response.body() == null ? response.message() : response.body().getMessage()));

                                }
                                // Runs for any response code. When a call fails, onFailure posts
                                // its message and closes the dialog too.
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<SalePageBean> call, Throwable t) {
                                // A null exception message still becomes the string "null", never
                                // a null value.
                                EventBus.getDefault().post(new DelBean("" + t.getMessage()));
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
