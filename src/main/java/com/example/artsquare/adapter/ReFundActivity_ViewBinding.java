/*
 * Binds the views of a ReFundActivity's layout to that activity's fields, routes clicks on two of
 * its buttons to its onViewClicked, and undoes all of this in unbind. The constructor looks up
 * each view by id under the source view, casts it to the field's type, and assigns it to the
 * activity. It also keeps the two clickable views in its own fields so that unbind can later
 * detach their listeners. unbind may run only once per binding, because it clears target and a
 * second call throws.
 */
package com.example.artsquare.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.artsquare.R;

public class ReFundActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is the marker that the
   * bindings were already cleared.
   */
  private ReFundActivity target;

  /**
   * Cancel button view, kept so that unbind can remove its click listener after the activity's
   * field has been nulled.
   */
  private View view7f080083;

  /**
   * Finish button view, kept for the same reason as the cancel button.
   */
  private View view7f0800df;

  @UiThread
  public ReFundActivity_ViewBinding(ReFundActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window. The content view must already be set, or the required lookups will throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReFundActivity_ViewBinding(final ReFundActivity target, View source) {
    this.target = target;

    // Scratch variable for the two views that need both a field assignment and a listener.
    View view;
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.myToolbar, "field 'myToolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    // The clickable view is found once uncast, so the same object can be cast into the field,
    // stored, and given a listener. The description names both the field and the method, so a
    // lookup failure reports which binding broke.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    view7f080083 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share this handler, and onViewClicked tells them apart by the view passed
        // in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finishBtn, "field 'finishBtn' and method 'onViewClicked'");
    target.finishBtn = Utils.castView(view, R.id.finishBtn, "field 'finishBtn'", Button.class);
    view7f0800df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are bound without listeners, and each missing id throws with its field
    // name.
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btnLayout, "field 'btnLayout'", RelativeLayout.class);
    target.refundTitle = Utils.findRequiredViewAsType(source, R.id.refundTitle, "field 'refundTitle'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goodsImage, "field 'goodsImage'", ImageView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goodsPrice, "field 'goodsPrice'", TextView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goodsName, "field 'goodsName'", TextView.class);
    target.goodsNums = Utils.findRequiredViewAsType(source, R.id.goodsNums, "field 'goodsNums'", TextView.class);
    target.afterMarketType = Utils.findRequiredViewAsType(source, R.id.afterMarketType, "field 'afterMarketType'", TextView.class);
    target.refundMoney = Utils.findRequiredViewAsType(source, R.id.refundMoney, "field 'refundMoney'", TextView.class);
    target.actuallyRefundMoney = Utils.findRequiredViewAsType(source, R.id.actuallyRefundMoney, "field 'actuallyRefundMoney'", TextView.class);
    target.actuallyLayout = Utils.findRequiredViewAsType(source, R.id.actuallyLayout, "field 'actuallyLayout'", LinearLayout.class);
    target.refundResult = Utils.findRequiredViewAsType(source, R.id.refundResult, "field 'refundResult'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.orderTime, "field 'orderTime'", TextView.class);
    target.refundTimeTitle = Utils.findRequiredViewAsType(source, R.id.refundTimeTitle, "field 'refundTimeTitle'", TextView.class);
    target.refundTime = Utils.findRequiredViewAsType(source, R.id.refundTime, "field 'refundTime'", TextView.class);
    target.refundTimeLayout = Utils.findRequiredViewAsType(source, R.id.refundTimeLayout, "field 'refundTimeLayout'", LinearLayout.class);
    target.handleTime = Utils.findRequiredViewAsType(source, R.id.handleTime, "field 'handleTime'", TextView.class);
    target.handleTimeLayout = Utils.findRequiredViewAsType(source, R.id.handleTimeLayout, "field 'handleTimeLayout'", LinearLayout.class);
    target.refuseResult = Utils.findRequiredViewAsType(source, R.id.refuseResult, "field 'refuseResult'", TextView.class);
    target.refuseResultLayout = Utils.findRequiredViewAsType(source, R.id.refuseResultLayout, "field 'refuseResultLayout'", LinearLayout.class);
    target.proofView = Utils.findRequiredViewAsType(source, R.id.proofView, "field 'proofView'", RecyclerView.class);
    target.proofLayout = Utils.findRequiredViewAsType(source, R.id.proofLayout, "field 'proofLayout'", CardView.class);
    target.storePhone = Utils.findRequiredViewAsType(source, R.id.storePhone, "field 'storePhone'", TextView.class);
    target.storePhoneLayout = Utils.findRequiredViewAsType(source, R.id.storePhoneLayout, "field 'storePhoneLayout'", CardView.class);
    target.expressCompany = Utils.findRequiredViewAsType(source, R.id.expressCompany, "field 'expressCompany'", TextView.class);
    target.expressNo = Utils.findRequiredViewAsType(source, R.id.expressNo, "field 'expressNo'", TextView.class);
    target.expressInfoLayout = Utils.findRequiredViewAsType(source, R.id.expressInfoLayout, "field 'expressInfoLayout'", CardView.class);
    target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApply, "field 'btnApply'", RelativeLayout.class);
    // These fields take their views from the ids btn_jujue and btn_yongyi. They are separate from
    // cancelBtn and finishBtn, and this class gives them no click handler.
    target.btn_cancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_jujue, "field 'btn_cancelBtn'", Button.class);
    target.btn_finishBtn = Utils.findRequiredViewAsType(source, R.id.btn_yongyi, "field 'btn_finishBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy so that the field can be cleared first while the views are still
    // reachable for nulling.
    ReFundActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views. Any use of them after
    // unbind sees null.
    target.myToolbar = null;
    target.toolbarTitle = null;
    target.cancelBtn = null;
    target.finishBtn = null;
    target.btnLayout = null;
    target.refundTitle = null;
    target.userImage = null;
    target.userName = null;
    target.goodsImage = null;
    target.goodsPrice = null;
    target.goodsName = null;
    target.goodsNums = null;
    target.afterMarketType = null;
    target.refundMoney = null;
    target.actuallyRefundMoney = null;
    target.actuallyLayout = null;
    target.refundResult = null;
    target.orderTime = null;
    target.refundTimeTitle = null;
    target.refundTime = null;
    target.refundTimeLayout = null;
    target.handleTime = null;
    target.handleTimeLayout = null;
    target.refuseResult = null;
    target.refuseResultLayout = null;
    target.proofView = null;
    target.proofLayout = null;
    target.storePhone = null;
    target.storePhoneLayout = null;
    target.expressCompany = null;
    target.expressNo = null;
    target.expressInfoLayout = null;
    target.btnApply = null;
    target.btn_cancelBtn = null;
    target.btn_finishBtn = null;

    // The listeners are detached through the stored views, because the activity's button fields
    // were nulled above.
    view7f080083.setOnClickListener(null);
    view7f080083 = null;
    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
  }
}
