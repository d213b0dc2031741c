/*
 * Connects AllGoodsFragment's two ButterKnife fields to views in the inflated layout and clears
 * them again on unbind.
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

public class AllGoodsFragment_ViewBinding implements Unbinder {
  private AllGoodsFragment target;

  @UiThread
  public AllGoodsFragment_ViewBinding(AllGoodsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.myOrderList = Utils.findRequiredViewAsType(source, R.id.myOrderList, "field 'myOrderList'", RecyclerView.class);
    target.ivZhanTu = Utils.findRequiredViewAsType(source, R.id.iv_zhantu, "field 'ivZhanTu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGoodsFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myOrderList = null;
    target.ivZhanTu = null;
  }
}
