/*
 * Centered, non-cancelable dialog that shows a phone number and, on confirm, starts a call to it.
 * The number given to the public constructor is written into the layout when onCreate builds it.
 * Confirm builds a tel: URI and launches ACTION_CALL when CALL_PHONE is granted or ACTION_DIAL
 * when it is not, then closes; cancel only closes.
 */
package com.example.artsquare.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.artsquare.R;

/**
 * 拨打电话确认弹窗
 */

public class CallDialog extends Dialog {


    private Context context;

    private TextView tvTransactionConfirm;

    private TextView tv_transaction_cancel;

    private TextView tv_info;
    private TextView tv_title;
    String phone;

    /**
     * phone is shown in et_info and dialed on confirm.
     */
    public CallDialog(Context context, int themeResId,String phone  ) {
        super(context, themeResId);
        this.context = context;
        this.phone=phone;
    }

    /**
     * Sets no phone, so the confirm handler would build the URI "tel:null" from it.
     */
    protected CallDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(); //初始化视图
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.call_dialog_layout, null, false);
        setContentView(view);

        tv_title = view.findViewById(R.id.tv_title);
        // The number is shown in the view with id et_info, held here as a TextView.
        tv_info = view.findViewById(R.id.et_info);


        tvTransactionConfirm = view.findViewById(R.id.tv_transaction_confirm);
        tv_transaction_cancel = view.findViewById(R.id.tv_transaction_cancel);
        tv_info.setText(phone);
        setCancelable(false);//点击外部及返回键不关闭弹窗
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);  //可以自定义弹窗的位置

        // Matching the parent in both directions makes the dialog window cover the screen.
        WindowManager.LayoutParams lp2 = window.getAttributes();
        lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp2.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp2);

        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            // The annotation only silences the lint check. Without CALL_PHONE granted at run time
            // ACTION_CALL throws SecurityException, so the dialer is opened instead.
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // Example: phone "12345" gives the URI "tel:12345".
                Uri data = Uri.parse("tel:" + phone);
                Intent intent = new Intent(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL, data);
                intent.setData(data);
                // The call or dialer is started before dismiss, so the dialog closes as the other
                // screen opens.
                context.startActivity(intent);
                dismiss();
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
