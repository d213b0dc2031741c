/*
 * Centered, non-cancelable confirmation that starts WeChat login authorization. On confirm it
 * stores "2" in the appSeeting preferences under the key KeyUitls gives for wxcode, registers with
 * the WeChat SDK, sends a SendAuth request for the user-info scope and closes; cancel only closes.
 * spHelper is created only by the public constructor, and the confirm handler depends on it.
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
import com.example.artsquare.bean.TuiKuanBean;
import com.example.artsquare.config.KeyUitls;
import com.example.artsquare.utils.SPHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 绑定微信弹窗，确定后发起微信授权
 */

public class BindDialog extends Dialog {


    private Context context;

    private TextView tvTransactionConfirm;

    private TextView tv_transaction_cancel;
    String yuanyin;
    private TextView tv_title;
    TuiKuanBean goodsBean;
    private SPHelper spHelper;
    String id;
    /**
     * This is the only constructor that creates spHelper, which the confirm button writes to.
     */
    public BindDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        spHelper = new SPHelper(context, "appSeeting");
    }
    /**
     * Leaves spHelper unset, although the confirm handler calls spHelper.put.
     */
    protected BindDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView(); //初始化视图
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.bind_dialog, null, false);
        setContentView(view);

        tvTransactionConfirm = view.findViewById(R.id.btn_commit);
        tv_transaction_cancel = view.findViewById(R.id.btn_cancel);
        setCancelable(false);//点击外部及返回键不关闭弹窗
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);  //可以自定义弹窗的位置

        WindowManager.LayoutParams lp2 = window.getAttributes();
        lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp2.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp2);

        tvTransactionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is written before the authorization request goes out.
                spHelper.put(KeyUitls.INSTANCE.getWxcode(), "2");
                // Builds a WeChat API handle for the app id and registers that id before any
                // request is sent.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
                api.registerApp("YOUR_WECHAT_APP_ID");
                final SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks for the user's profile, and the fixed state string is
                // returned with the WeChat reply.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_artsquare";
                api.sendReq(req);
                // Closes right after sending, so the dialog does not wait for the authorization
                // result.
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
