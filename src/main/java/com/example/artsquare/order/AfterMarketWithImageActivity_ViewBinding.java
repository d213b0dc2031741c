/*
 * Binds AfterMarketWithImageActivity's view fields from a root view and attaches debounced click
 * listeners to the confirm button and the refund card. Both listeners call the activity's
 * onViewClicked with the tapped view. unbind reverses this: it clears the target, nulls every
 * bound field and detaches both listeners from the views kept for that purpose. The one-argument
 * constructor binds against the window's decor view, so setContentView must run first, as onCreate
 * does before ButterKnife.bind.
 */
package com.example.artsquare.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.artsquare.R;
import com.example.artsquare.utils.EditTextWithDel;
import com.example.artsquare.utils.RoundImageView;
import com.example.artsquare.utils.XCRoundImageView;

public class AfterMarketWithImageActivity_ViewBinding implements Unbinder {
  private AfterMarketWithImageActivity target;

  /**
   * This field and the next hold the confirm button and the refund card, apart from the activity's
   * fields, so unbind can still reach them after those fields are nulled.
   */
  private View view2131230876;

  private View view2131231199;

  @UiThread
  public AfterMarketWithImageActivity_ViewBinding(AfterMarketWithImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterMarketWithImageActivity_ViewBinding(final AfterMarketWithImageActivity target,
      View source) {
    // Stored first so that unbind can tell whether the binding is still live.
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.myToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolbar'", Toolbar.class);
    // Fetched untyped so the same instance can take a listener and be kept; castView then requires
    // a Button and throws if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.conFirmBtn, "field 'conFirmBtn' and method 'onViewClicked'");
    target.conFirmBtn = Utils.castView(view, R.id.conFirmBtn, "field 'conFirmBtn'", Button.class);
    view2131230876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets the activity's id switch tell the confirm button apart from the refund
        // card.
        target.onViewClicked(v);
      }
    });
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", XCRoundImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goods_image, "field 'goodsImage'", RoundImageView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", TextView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsNums = Utils.findRequiredViewAsType(source, R.id.goods_nums, "field 'goodsNums'", TextView.class);
    target.refundType = Utils.findRequiredViewAsType(source, R.id.refundType, "field 'refundType'", TextView.class);
    // Follows the same pattern as the confirm button; the view must be a CardView or castView
    // throws.
    view = Utils.findRequiredView(source, R.id.refundLayout, "field 'refundLayout' and method 'onViewClicked'");
    target.refundLayout = Utils.castView(view, R.id.refundLayout, "field 'refundLayout'", CardView.class);
    view2131231199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.refundMoney = Utils.findRequiredViewAsType(source, R.id.refundMoney, "field 'refundMoney'", TextView.class);
    target.refundResult = Utils.findRequiredViewAsType(source, R.id.refundResult, "field 'refundResult'", EditTextWithDel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterMarketWithImageActivity target = this.target;
    // A second unbind finds target null and throws instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.myToolbar = null;
    target.conFirmBtn = null;
    target.userImage = null;
    target.userName = null;
    target.goodsImage = null;
    target.goodsPrice = null;
    target.goodsName = null;
    target.goodsNums = null;
    target.refundType = null;
    target.refundLayout = null;
    target.refundMoney = null;
    target.refundResult = null;

    // Detaching releases the activity, since each anonymous listener captures target.
    view2131230876.setOnClickListener(null);
    view2131230876 = null;
    view2131231199.setOnClickListener(null);
    view2131231199 = null;
  }
}
