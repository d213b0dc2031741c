/*
 * Shows the course price and, on confirm, checks the stored balance against it. If the balance is
 * enough, it opens a SeetPwdDialog for goodsid; otherwise it shows a toast. The balance is read
 * once in the constructor from the appSeeting preferences, so an open dialog never sees a later
 * change. Either way, the dialog dismisses itself after the check.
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
import com.example.artsquare.config.KeyUitls;
import com.example.artsquare.utils.SPHelper;

/**
 * Description：提示弹窗
 */
public class PayCourseDialog extends Dialog {
    private TextView tv_title;

    private TextView tv_transaction_cancel;
    private TextView tvTransactionConfirm;

    private Context context;
    String id,goodsid;

    private String balance;
    private Double mId,mBalance;
    private SPHelper spHelper;
    private TextView tv_price;

    /**
     * id is the price: it is shown after "¥" and, once a balance is stored, parsed as a Double,
     * which throws NumberFormatException for non-numeric text. Example: balance "50" and id "30"
     * give mBalance 50.0 and mId 30.0.
     */
    public PayCourseDialog(Context context, int themeResId, String id, String goodsid) {
        super(context, themeResId);
        this.context=context;
        this.id=id;
        this.goodsid=goodsid;
        spHelper = new SPHelper(context, "appSeeting");
        balance = String.valueOf(spHelper.getSharedPreference(KeyUitls.INSTANCE.getBalance(), ""));
        // With no stored balance both numbers stay null, and a confirm then takes the toast path.
        if(!balance.equals("")){
            mBalance=new Double(balance);
            mId=new Double(id);

        }

    }

    protected PayCourseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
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
                R.layout.pay_dialog, null, false);
        setContentView(view);
        tv_title = view.findViewById(R.id.tv_title);
        tv_price = view.findViewById(R.id.tv_price);

        // The field named for confirm is bound to btn_cancel and the one named for cancel to
        // btn_commit, so the payment logic runs from the btn_cancel view.
        tvTransactionConfirm = view.findViewById(R.id.btn_cancel);
        tv_transaction_cancel = view.findViewById(R.id.btn_commit);

        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);
        tv_price.setText("¥"+id);


        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // no stored balance counts as insufficient
                if(mBalance!=null&&mBalance>mId){
                        //判断是否已经设置密码
                        if(spHelper.getSharedPreference(KeyUitls.INSTANCE.getSeeting(), "").equals("")){//现没有设置支付密码
                            // An empty payment-password setting opens SeetPwdDialog with "2", and
                            // a stored one opens it with "1"; the new dialog shows before this one
                            // dismisses.
                            new SeetPwdDialog(context, R.style.MyDialogStyle,goodsid,"2").show();

                        }else{//设置了支付密码
                            new SeetPwdDialog(context, R.style.MyDialogStyle,goodsid,"1").show();

                        }

                }else{
                    // The comparison is strict, so a balance equal to the price also lands here: a
                    // balance of 30 and a price of 30 show the toast.
                    Toast.makeText(context,"余额不足",Toast.LENGTH_SHORT).show();
                }
                dismiss();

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
