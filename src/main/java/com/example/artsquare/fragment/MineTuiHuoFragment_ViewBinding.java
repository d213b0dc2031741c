/*
 * Finds the order RecyclerView and the placeholder ImageView in a MineTuiHuoFragment's inflated
 * view and stores them in its fields; unbind clears them again.
 */
package com.example.artsquare.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.artsquare.R;

public class MineTuiHuoFragment_ViewBinding implements Unbinder {
  private MineTuiHuoFragment target;

  @UiThread
  public MineTuiHuoFragment_ViewBinding(MineTuiHuoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another class, so the
    // layout must contain both views.
    target.myOrderList = Utils.findRequiredViewAsType(source, R.id.my_order_list, "field 'myOrderList'", RecyclerView.class);
    target.ivZhanTu = Utils.findRequiredViewAsType(source, R.id.iv_zhan_tu, "field 'ivZhanTu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineTuiHuoFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myOrderList = null;
    target.ivZhanTu = null;
  }
}
