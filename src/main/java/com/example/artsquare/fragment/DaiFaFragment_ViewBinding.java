/*
 * Connects DaiFaFragment's two @BindView fields to views in the inflated layout and clears them
 * again. The constructor finds each id in source and casts it, failing with the quoted field name
 * if the view is missing or of another type. unbind nulls both fields and target, so a second
 * unbind throws.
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

public class DaiFaFragment_ViewBinding implements Unbinder {
  private DaiFaFragment target;

  @UiThread
  public DaiFaFragment_ViewBinding(DaiFaFragment target, View source) {
    this.target = target;

    target.myOrderList = Utils.findRequiredViewAsType(source, R.id.my_order_list, "field 'myOrderList'", RecyclerView.class);
    target.ivZhanTu = Utils.findRequiredViewAsType(source, R.id.iv_zhanTu, "field 'ivZhanTu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DaiFaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myOrderList = null;
    target.ivZhanTu = null;
  }
}
