/*
 * Full-screen, non-cancelable prompt built from ts_dialog with its window anchored to the bottom.
 * The id given to the public constructor picks the text: "1" shows a password-changed message with
 * a single 登录 button and hides cancel, while any other value keeps the layout's own texts. Both
 * buttons close the dialog. The views are created in onCreate, so they exist only once the dialog
 * is shown.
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

/**
 * 提示弹窗，id 为 "1" 时提示密码修改成功
 */

public class AddressDialog extends Dialog {


    private Context context;

    private TextView tvTransactionConfirm;

    private TextView tvTransactionCancel;
    String id;
    private TextView tv_info;
    private TextView tv_title;
    /**
     * id must be non-null, because initView calls id.equals on it.
     */
    public AddressDialog(Context context, int themeResId, String id) {
        super(context, themeResId);
        this.context = context;
        this.id=id;

    }


    /**
     * Sets no id, while initView reads id; a dialog built this way needs id assigned before it is
     * shown.
     */
    protected AddressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(); //初始化视图
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.ts_dialog, null, false);
        setContentView(view);

        tv_title = view.findViewById(R.id.tv_title);
        tv_info = view.findViewById(R.id.tv_info);

        tvTransactionConfirm = view.findViewById(R.id.btn_commit);
        tvTransactionCancel = view.findViewById(R.id.btn_cancel);
        setCancelable(false);//点击外部及返回键不关闭弹窗
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);  //可以自定义弹窗的位置

        // Width and height are set to MATCH_PARENT and must be written back with setAttributes for
        // the window to take that size.
        WindowManager.LayoutParams lp2 = window.getAttributes();
        lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp2.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp2);

        // Only id "1" changes the texts, and hiding the cancel button leaves 登录 as the single way
        // out.
        if(id.equals("1")){
            tv_title.setText("修改成功");
            tv_info.setText("您的密码已修改成功，请重新登录");
            tvTransactionCancel.setVisibility(View.GONE);
            tvTransactionConfirm.setText("登录");
        }
        else if(id.equals("2")){

        }
        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(id.equals("1")){

                }
                dismiss(); //点击确定,关闭弹窗
            }
        });
        tvTransactionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("aaaaaaaaa","aaaaaaaaaaa");
                dismiss(); //点击取消,关闭弹窗
            }
        });

    }


}
