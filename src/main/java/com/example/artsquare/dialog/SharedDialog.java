/*
 * Bottom-sheet dialog that shares a web page to WeChat through the Tencent open SDK. The
 * constructor stores the link, title (name), description (info) and picture URL. onCreate starts a
 * Glide load of the picture and keeps a 40x40 copy in mbit, which shareWx attaches as the
 * thumbnail. Each share tap builds and sends one SendMessageToWX request, then closes the dialog.
 * The request is sent whether or not the thumbnail has finished loading.
 */
package com.example.artsquare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.artsquare.R;
import com.example.artsquare.utils.SPHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享弹框
 */
public class SharedDialog extends Dialog {
    /**
     * Bottom sheet that shares url to WeChat as a webpage. ll_wei_quan sends to the timeline and
     * ll_wei_geren to a chat session. Not cancelable, so ll_shared_cancel is the way out.
     */
    private Context context;
    private TextView tvOk, tvCancel;
    private VideoView videoView;
    private String youhuiid;
    private SPHelper spHelper;

    private String type;
    private int errorTime = 1;
    String pic, info, name, jianjie;
    private String url;

    public SharedDialog(Context context, String youhuiid, int theme, String pic, String url, String name, String info) {
        super(context, theme);
        this.context = context;
        this.youhuiid = youhuiid;
        this.pic = pic;
        this.url = url;
        this.name = name;
        this.info = info;
        spHelper = new SPHelper(context, "appSeeting");
    }

    protected SharedDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shared, null, false);
        setContentView(view);
        setCancelable(false);//点击dialog之外的地方不消失
        //选择dialog的样式
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        LinearLayout llCancel = view.findViewById(R.id.ll_shared_cancel);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout ll_wei_quan = view.findViewById(R.id.ll_wei_quan);
        LinearLayout ll_wei_geren = view.findViewById(R.id.ll_wei_geren);
        // Glide loads in the background, so mbit stays null until onResourceReady runs; a share
        // tapped before that passes null as the thumbnail.
        Glide.with(context).load(pic).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // 缓存分享用的缩略图
                mbit = thumbnail(resource, 1);
            }
        });

        ll_wei_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWx(true);
                // Dismissal follows sendReq immediately; the dialog does not wait for WeChat to
                // report whether the share went through.
                dismiss();

            }
        });

        ll_wei_geren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWx(false);
                dismiss();

            }
        });


    }

    /**
     * Written only by the Glide callback and read only by shareWx, so it holds whichever thumbnail
     * was produced last, or null.
     */
    private Bitmap mbit;

    public void shareWx(boolean WXSceneTimeline) {
        String APP_ID = "YOUR_WECHAT_APP_ID";
        // A new IWXAPI is created and registered on every share call; nothing is kept between
        // calls.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // 微信的初始化
        api.registerApp(APP_ID);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = name;
        msg.description = info;
        msg.setThumbImage(mbit);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // true targets the timeline scene and false a one-to-one chat session, matching the two
        // rows wired above.
        req.scene = WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        // Using the current time in milliseconds gives each request a distinct transaction string,
        // unless two shares happen within the same millisecond.
        req.transaction = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);

    }

    /**
     * 将图片缩放为40x40，作为分享缩略图
     */
    public static Bitmap thumbnail(Bitmap bm, int maxkb) {
        // Scales to exactly 40x40 whatever the source shape: a 400x200 picture is scaled by 0.1
        // across and 0.2 down, which changes its proportions.
        Bitmap h = Bitmap.createScaledBitmap(bm, 40, 40, true);
        // With 4 bytes per pixel, 40*40*4 = 6400 bytes, which integer division by 1024 logs as
        // 6KB.
        Log.i("wechat", "压缩后图片的大小" + (h.getByteCount()) / 1024 + "KB"
                + "宽度为" + h.getWidth() + "高度为" + h.getHeight());
        return h;
    }
}
