/*
 * Full-screen dialog that shows an order amount and, when the stored balance covers it, hands off
 * to SeetDialog to take the payment password; it cannot be closed by tapping outside or by Back.
 * Unlike PayDialog, it reads and parses the balance in the constructor, so the value is fixed when
 * the dialog is built rather than when it is shown. The btn_cancel view does the balance check and
 * opens SeetDialog with orderid; btn_commit only closes.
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
 * 提示信息弹框
 */
public class PayOrderDialog extends Dialog {
    private Context context;
    private TextView tv_title, tv_price;
    private TextView tvTransactionConfirm;
    private TextView tv_transaction_cancel;
    String id;
    private SPHelper spHelper = null;
    private String balance;
    private Double mBalance, mId;
    String orderid;

    public PayOrderDialog(Context context, int theme, String id, String orderid) {
        super(context, theme);
        this.context = context;
        this.id = id;
        this.orderid = orderid;
        spHelper = new SPHelper(context, "appSeeting");
        // An empty stored balance leaves mBalance and mId null. Text that is not a number makes
        // new Double throw NumberFormatException from the constructor.
        balance = spHelper.getSharedPreference(KeyUitls.INSTANCE.getBalance(), "") + "";
        if (!balance.equals("")) {
            mBalance = new Double(balance);
            mId = new Double(id);
        }
    }

    protected PayOrderDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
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

        tv_price.setText("¥" + id);

        tv_transaction_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strictly greater: a balance of 100 pays an amount of 99.5, but not an amount of
                // 100.
                if (mBalance != null && mBalance > mId) {
                    // The stored payment-password setting picks SeetDialog's mode. An empty value
                    // passes "2", so SeetDialog offers the password-setup screen. Any other value
                    // passes "1", so SeetDialog asks for the password and pays.
                    if (spHelper.getSharedPreference(KeyUitls.INSTANCE.getSeeting(), "").equals("")) {
                        SeetDialog seetDialog = new SeetDialog(context, R.style.MyDialogStyle, orderid, "2");
                        seetDialog.show();
                    } else {
                        SeetDialog seetDialog = new SeetDialog(context, R.style.MyDialogStyle, orderid, "1");
                        seetDialog.show();
                    }
                } else {
                    Toast.makeText(context, "余额不足", Toast.LENGTH_SHORT).show();
                }
                // This dialog closes on both branches, so SeetDialog, when one was opened, is left
                // as the only dialog on screen.
                dismiss();
            }
        });
        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
