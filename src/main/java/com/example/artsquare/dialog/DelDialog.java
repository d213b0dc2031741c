/*
 * Confirms the deletion of an item and, on confirm, sends one of two delete requests for the
 * stored id: saledel when from is "1", and coursedel for any other value. Both paths report
 * through an EventBus TuiKuanStatus event. That event carries "0" when the body's code is 10200,
 * and otherwise a message from the body, the HTTP reply or the error. The dialog closes after the
 * result or on cancel, and the back key cannot close it.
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
import com.example.artsquare.bean.SalePageBean;
import com.example.artsquare.eventbean.TuiKuanStatus;
import com.example.artsquare.mvp.ApiClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description：提示弹窗
 */
public class DelDialog extends Dialog {
    private TextView tv_title;

    private TextView tv_transaction_cancel;
    private TextView tvTransactionConfirm;

    private Context context;
    String yuanyin,id,from;


    /**
     * from picks the endpoint at click time and must be non-null, because from.equals is called on
     * it. id is sent unchanged to whichever request is chosen.
     */
    public DelDialog(Context context,int themeResId,String id,String from) {
        super(context, themeResId);
        this.context=context;
        this.id=id;
        this.from=from;

    }

    /**
     * This constructor leaves from null, so pressing confirm on such a dialog throws
     * NullPointerException at from.equals.
     */
    protected DelDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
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
        // Only this second text stays visible; the click handler may change it later for the
        // course branch.
        tv_title.setText("是否删除此艺术品信息?");
        tv_transaction_cancel.setText("取消");
        tvTransactionConfirm.setText("删除");

        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The strings are compared by value: "1" selects saledel, while "2", "" or any
               // other text selects coursedel.
               if(from.equals("1")){
                   new Thread(new Runnable() {
                       @Override
                       public void run() {
                           // The new thread only launches the request: enqueue returns at once and
                           // the callback comes later. Another tap before the reply starts a
                           // second delete.
                           new ApiClient().getInstance().getApi().saledel(id).enqueue(new Callback<SalePageBean>() {
                               @Override
                               public void onResponse(Call<SalePageBean> call, Response<SalePageBean> response) {
                                   Log.e("退款成功","****");
                                   // Example: an HTTP 200 reply with code 10200 posts "0". A 404
                                   // reply has no body, so the reason phrase from
                                   // response.message() is posted instead.
                                   if(response.body() != null && response.body().getCode()==10200){
                                       EventBus.getDefault().post(new TuiKuanStatus("0"));

                                   }else{
                                       EventBus.getDefault().post(new TuiKuanStatus(response.body() == null ? response.message() : response.body().getMessage()));

                                   }
                                   // Runs for any response code. A failed call posts its message
                                   // and closes the dialog too.
                                   dismiss();
                               }

                               @Override
                               public void onFailure(Call<SalePageBean> call, Throwable t) {
                                   // Prefixing "" turns a null exception message into the text
                                   // "null".
                                   EventBus.getDefault().post(new TuiKuanStatus("" + t.getMessage()));
                                   dismiss();
                               }
                           });
                       }
                   }).start();
               }else{
                   // This text change happens after the tap, just before the request starts, so it
                   // shows only while the reply is pending.
                   tv_title.setText("是否删除此课程?");
                   new Thread(new Runnable() {
                       @Override
                       public void run() {
                           new ApiClient().getInstance().getApi().coursedel(id).enqueue(new Callback<SalePageBean>() {
                               @Override
                               public void onResponse(Call<SalePageBean> call, Response<SalePageBean> response) {
                                   Log.e("退款成功","****");
                                   // The same rule applies as in the sale branch. Because both
                                   // branches post "0" on success, subscribers cannot tell from
                                   // the event which endpoint ran.
                                   if(response.body() != null && response.body().getCode()==10200){
                                       EventBus.getDefault().post(new TuiKuanStatus("0"));

                                   }else{
                                       EventBus.getDefault().post(new TuiKuanStatus(response.body() == null ? response.message() : response.body().getMessage()));

                                   }
                                   dismiss();
                               }

                               @Override
                               public void onFailure(Call<SalePageBean> call, Throwable t) {
                                   EventBus.getDefault().post(new TuiKuanStatus("" + t.getMessage()));
                                   dismiss();
                               }
                           });
                       }
                   }).start();
               }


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
