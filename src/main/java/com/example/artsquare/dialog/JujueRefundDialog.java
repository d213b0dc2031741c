/*
 * Asks the user to confirm refusing or agreeing to a refund, chosen by type: "1" means refuse, and
 * any other value means agree. initView sets the question and, for a refusal, hides the et_info
 * field. The confirm click then sends refuse or agree for id through ApiClient's API. The result
 * goes out as an EventBus TuiKuanStatus event: "10" after a successful refusal, "20" after a
 * successful agreement, or a message otherwise. The dialog closes after any result or on cancel.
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
import android.widget.EditText;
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
 * Description：提示弹窗
 */
public class JujueRefundDialog extends Dialog {
    private TextView tv_title;
    private EditText editText;
    private TextView tv_transaction_cancel;
    private TextView tvTransactionConfirm;

    private Context context;
    String type,id,yuanyin;

    TuiKuanBean goodsBean;
    /**
     * type is compared with "1" both in initView and at click time, so it must be non-null. id is
     * passed unchanged to refuse or agree.
     */
    public JujueRefundDialog(Context context, int themeResId, String type, String id) {
        super(context, themeResId);
        this.context=context;
        this.type=type;
        this.id=id;

    }

    /**
     * This constructor leaves type null, so initView throws NullPointerException at type.equals
     * when the dialog is first shown.
     */
    protected JujueRefundDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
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
        // The field stays visible in the agree case and is hidden when type is "1".
        editText = view.findViewById(R.id.et_info);

        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);
        // This is the same test as in the click handler, so the question shown always matches the
        // request that the confirm button sends.
        if(type.equals("1")){
            tv_title.setText("确认拒绝退款嘛?");
            // GONE also frees the field's space in the layout, unlike INVISIBLE.
            editText.setVisibility(View.GONE);

        }
        else{
            tv_title.setText("确定同意退款嘛?");

        }

        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equals("1")){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The thread only starts the call: enqueue returns at once and
                            // Retrofit runs the callback later. Each confirm tap before the reply
                            // starts another request.
                            new ApiClient().getInstance().getApi().refuse(id).enqueue(new Callback<OrderInfoBean>() {
                                @Override
                                public void onResponse(Call<OrderInfoBean> call, Response<OrderInfoBean> response) {
                                    Log.e("退款成功","****");
                                    // Success needs a non-null body whose code is 10200. An HTTP
                                    // error gives a null body, so a 500 reply, for example, posts
                                    // response.message().
                                    if(response.body() != null && response.body().getCode()==10200){
                                        // The distinct values "10" and "20" let subscribers tell a
                                        // refusal from an agreement, while any failure posts free
                                        // text instead.
                                        EventBus.getDefault().post(new TuiKuanStatus("10"));

                                    }else{
                                        EventBus.getDefault().post(new TuiKuanStatus(response.body() == null ? response.message() : response.body().getMessage()));

                                    }
                                    // Runs for any response code. When the call fails, onFailure
                                    // posts its message and closes the dialog too.
                                    dismiss();
                                }

                                @Override
                                public void onFailure(Call<OrderInfoBean> call, Throwable t) {
                                    // A null exception message becomes the string "null" through
                                    // the concatenation.
                                    EventBus.getDefault().post(new TuiKuanStatus("" + t.getMessage()));
                                    dismiss();
                                }
                            });
                        }
                    }).start();
                }
                else{
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            new ApiClient().getInstance().getApi().agree(id).enqueue(new Callback<OrderInfoBean>() {
                                @Override
                                public void onResponse(Call<OrderInfoBean> call, Response<OrderInfoBean> response) {
                                    Log.e("退款成功","****");
                                    if(response.body() != null && response.body().getCode()==10200){
                                        EventBus.getDefault().post(new TuiKuanStatus("20"));

                                    }else{
                                        EventBus.getDefault().post(new TuiKuanStatus(response.body() == null ? response.message() : response.body().getMessage()));

                                    }
                                    // The dialog closes once a response or a failure arrives.
                                    dismiss();

                                }

                                @Override
                                public void onFailure(Call<OrderInfoBean> call, Throwable t) {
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
                // Cancel sends nothing and posts no event.
                dismiss();
            }
        });

    }
}
