/*
 * Shows a full-screen two-button prompt. On confirm it calls CacheUtil.clearAllCache with the
 * dialog's context and then closes; cancel just closes. Nothing is posted and no thread is
 * started, so the clearing runs on the UI thread inside the click.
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

import com.example.artsquare.R;
import com.example.artsquare.utils.CacheUtil;

/**
 * Description：提示弹窗
 */
public class ClearCacheDialog extends Dialog {
    private TextView tv_title;

    private TextView tv_transaction_cancel;
    private TextView tvTransactionConfirm;

    private Context context;
    String yuanyin,id;


    public ClearCacheDialog(Context context,int themeResId,String id) {
        super(context, themeResId);
        this.context=context;
        this.id=id;

    }

    protected ClearCacheDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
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

        // The back key cannot close the dialog, so the two buttons are the only way out.
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);
        // The second setText replaces the first before the view is drawn, so only the question
        // text shows.
        tv_title.setText("清楚缓存");
        tv_title.setText("是否清楚缓存?");
        tv_transaction_cancel.setText("取消");
        // These labels override the texts defined in the ts_dialog layout.
        tvTransactionConfirm.setText("清除");

        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clearing finishes before dismiss runs, so the dialog stays on screen for as
                // long as the clearing takes.
                CacheUtil.clearAllCache(context);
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
