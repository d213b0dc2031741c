/*
 * Connects OrderdetailsActivity's @BindView fields to views found by id under a root view, and
 * routes clicks on TypeBtn and conFirmBtn to onViewClicked; unbind undoes both. The one-argument
 * constructor uses the window's decor view as that root. Each lookup is required, so a missing id
 * or a view of the wrong class throws an exception naming the field. unbind may run only once,
 * because it clears target and a second call finds null.
 */
package com.example.artsquare.order;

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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.artsquare.R;

public class OrderdetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private OrderdetailsActivity target;

  /**
   * Holds the TypeBtn view so unbind can detach the click listener attached here.
   */
  private View view7f080022;

  /**
   * Holds the conFirmBtn view for the same reason.
   */
  private View view7f08009c;

  @UiThread
  public OrderdetailsActivity_ViewBinding(OrderdetailsActivity target) {
    // The decor view is the window's top view, so every view set by setContentView can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderdetailsActivity_ViewBinding(final OrderdetailsActivity target, View source) {
    this.target = target;

    View view;
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.myToolbar, "field 'myToolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.goodsType = Utils.findRequiredViewAsType(source, R.id.goodsType, "field 'goodsType'", TextView.class);
    target.actionNote = Utils.findRequiredViewAsType(source, R.id.actionNote, "field 'actionNote'", TextView.class);
    target.addressImage = Utils.findRequiredViewAsType(source, R.id.addressImage, "field 'addressImage'", ImageView.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customerName, "field 'customerName'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goodsImage, "field 'goodsImage'", ImageView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goodsPrice, "field 'goodsPrice'", TextView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goodsName, "field 'goodsName'", TextView.class);
    target.goodsNums = Utils.findRequiredViewAsType(source, R.id.goodsNums, "field 'goodsNums'", TextView.class);
    target.goodsTotalPrice = Utils.findRequiredViewAsType(source, R.id.goodsTotalPrice, "field 'goodsTotalPrice'", TextView.class);
    target.goodsFare = Utils.findRequiredViewAsType(source, R.id.goodsFare, "field 'goodsFare'", TextView.class);
    target.needPay = Utils.findRequiredViewAsType(source, R.id.needPay, "field 'needPay'", TextView.class);
    target.orderFormNote = Utils.findRequiredViewAsType(source, R.id.orderFormNote, "field 'orderFormNote'", TextView.class);
    target.orderFormNo = Utils.findRequiredViewAsType(source, R.id.orderFormNo, "field 'orderFormNo'", TextView.class);
    target.orderFormTime = Utils.findRequiredViewAsType(source, R.id.orderFormTime, "field 'orderFormTime'", TextView.class);
    // Lookup and cast are split because the same view also gets a click listener. The description
    // names both the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.TypeBtn, "field 'TypeBtn' and method 'onViewClicked'");
    target.TypeBtn = Utils.castView(view, R.id.TypeBtn, "field 'TypeBtn'", Button.class);
    view7f080022 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has finished
    // being handled on the main thread, so one tap cannot reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same steps as for TypeBtn, with both buttons sharing the one onViewClicked target.
    view = Utils.findRequiredView(source, R.id.conFirmBtn, "field 'conFirmBtn' and method 'onViewClicked'");
    target.conFirmBtn = Utils.castView(view, R.id.conFirmBtn, "field 'conFirmBtn'", Button.class);
    view7f08009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orderFormPayTime = Utils.findRequiredViewAsType(source, R.id.orderFormPayTime, "field 'orderFormPayTime'", TextView.class);
    target.orderPayTimeLayout = Utils.findRequiredViewAsType(source, R.id.orderPayTimeLayout, "field 'orderPayTimeLayout'", LinearLayout.class);
    target.tod = Utils.findRequiredViewAsType(source, R.id.tod, "field 'tod'", TextView.class);
    target.expressCompany = Utils.findRequiredViewAsType(source, R.id.expressCompany, "field 'expressCompany'", TextView.class);
    target.expressNo = Utils.findRequiredViewAsType(source, R.id.expressNo, "field 'expressNo'", TextView.class);
    target.expressInfoLayout = Utils.findRequiredViewAsType(source, R.id.expressInfoLayout, "field 'expressInfoLayout'", CardView.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btnLayout, "field 'btnLayout'", RelativeLayout.class);
    target.closingTime = Utils.findRequiredViewAsType(source, R.id.closingTime, "field 'closingTime'", TextView.class);
    target.closingTimeLayout = Utils.findRequiredViewAsType(source, R.id.closingTimeLayout, "field 'closingTimeLayout'", LinearLayout.class);
    target.llFaHuo = Utils.findRequiredViewAsType(source, R.id.ll_fahuo, "field 'llFaHuo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderdetailsActivity target = this.target;
    // Guards against a second unbind, which would otherwise meet a null target and null views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the guard above.
    this.target = null;

    // Nulling every bound field stops the activity from holding its views after unbinding.
    target.myToolbar = null;
    target.toolbarTitle = null;
    target.goodsType = null;
    target.actionNote = null;
    target.addressImage = null;
    target.customerName = null;
    target.address = null;
    target.userImage = null;
    target.userName = null;
    target.goodsImage = null;
    target.goodsPrice = null;
    target.goodsName = null;
    target.goodsNums = null;
    target.goodsTotalPrice = null;
    target.goodsFare = null;
    target.needPay = null;
    target.orderFormNote = null;
    target.orderFormNo = null;
    target.orderFormTime = null;
    target.TypeBtn = null;
    target.conFirmBtn = null;
    target.orderFormPayTime = null;
    target.orderPayTimeLayout = null;
    target.tod = null;
    target.expressCompany = null;
    target.expressNo = null;
    target.expressInfoLayout = null;
    target.btnLayout = null;
    target.closingTime = null;
    target.closingTimeLayout = null;
    target.llFaHuo = null;

    // Removing the listeners drops the anonymous callbacks that capture target, then the stored
    // views are released.
    view7f080022.setOnClickListener(null);
    view7f080022 = null;
    view7f08009c.setOnClickListener(null);
    view7f08009c = null;
  }
}
