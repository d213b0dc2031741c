/*
 * Binds the after-sales activity's views from a root view into the activity's fields, routes
 * confirm-button clicks to the activity's no-argument onViewClicked, and undoes both in unbind.
 * The one-argument constructor uses the window's decor view as the root, so the activity's content
 * must already be set. The two-argument constructor looks up each id under the given source and
 * stops with an exception at the first id that is missing or has the wrong type. The target field
 * and the stored button view are the state shared between binding and unbind. unbind may run only
 * once per binding.
 */
package com.example.artsquare.order;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.artsquare.R;
import com.example.artsquare.utils.EditTextWithDel;

public class AfterMarketActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here is how a second unbind is
     * detected.
     */
    private AfterMarketActivity target;

    /**
     * Holds the confirm button separately from the activity's field, so unbind can still detach
     * its listener after that field has been nulled.
     */
    private View view2131230876;

    @UiThread
    public AfterMarketActivity_ViewBinding(AfterMarketActivity target) {
        // The decor view is the top of the window hierarchy, so lookups reach both the toolbar and
        // the content; if the layout is not inflated yet, the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AfterMarketActivity_ViewBinding(final AfterMarketActivity target, View source) {
        this.target = target;

        View view;
        target.myToolbar = Utils.findRequiredViewAsType(source, R.id.myToolbar, "field 'myToolbar'", Toolbar.class);
        target.toolbarTielt = Utils.findRequiredViewAsType(source, R.id.toolbarTielt, "field 'toolbarTielt'", TextView.class);
        // Fetched as a plain View so the same instance can take a listener and be kept for unbind;
        // castView then checks that it is a Button.
        view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'conFirmBtn' and method 'onViewClicked'");
        target.conFirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'conFirmBtn'", Button.class);
        view2131230876 = view;
        // The debouncing listener filters out rapid repeated taps, so one burst reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btnLayout, "field 'btnLayout'", RelativeLayout.class);
        target.goodsType = Utils.findRequiredViewAsType(source, R.id.goodsType, "field 'goodsType'", TextView.class);
        target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goodsImage, "field 'goodsImage'", ImageView.class);
        target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goodsPrice, "field 'goodsPrice'", TextView.class);
        target.goodsName = Utils.findRequiredViewAsType(source, R.id.goodsName, "field 'goodsName'", TextView.class);
        target.tvTuiKuan = Utils.findRequiredViewAsType(source, R.id.tv_tuikuan, "field 'tvTuiKuan'", TextView.class);
        target.goodsNums = Utils.findRequiredViewAsType(source, R.id.goodsNums, "field 'goodsNums'", TextView.class);
        target.refundMoney = Utils.findRequiredViewAsType(source, R.id.refundMoney, "field 'refundMoney'", TextView.class);
        target.refundResult = Utils.findRequiredViewAsType(source, R.id.refundResult, "field 'refundResult'", EditTextWithDel.class);
        target.rlTuiKuan = Utils.findRequiredViewAsType(source, R.id.rl_tuikuan, "field 'rlTuiKuan'", RelativeLayout.class);
        target.llPingZheng = Utils.findRequiredViewAsType(source, R.id.ll_pingzheng, "field 'llPingZheng'", LinearLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AfterMarketActivity target = this.target;
        // Guards against a second unbind, which would otherwise reach the already-nulled stored
        // view below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.myToolbar = null;
        target.toolbarTielt = null;
        target.conFirmBtn = null;
        target.btnLayout = null;
        target.goodsType = null;
        target.userImage = null;
        target.userName = null;
        target.goodsImage = null;
        target.goodsPrice = null;
        target.goodsName = null;
        target.tvTuiKuan = null;
        target.goodsNums = null;
        target.refundMoney = null;
        target.refundResult = null;
        target.rlTuiKuan = null;
        target.llPingZheng = null;
        target.gridView = null;

        // Removing the listener drops the anonymous listener's captured reference to the activity,
        // so the button can no longer call back into a torn-down target.
        view2131230876.setOnClickListener(null);
        view2131230876 = null;
    }
}
