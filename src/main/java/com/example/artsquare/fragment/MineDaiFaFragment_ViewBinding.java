/*
 * Binds a MineDaiFaFragment's myOrderList and ivZhanTu fields to views found by id under the given
 * root view, and sets them back to null on unbind.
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

public class MineDaiFaFragment_ViewBinding implements Unbinder {
  private MineDaiFaFragment target;

  @UiThread
  public MineDaiFaFragment_ViewBinding(MineDaiFaFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has the wrong type, naming the field
    // in the error.
    target.myOrderList = Utils.findRequiredViewAsType(source, R.id.myOrderList, "field 'myOrderList'", RecyclerView.class);
    target.ivZhanTu = Utils.findRequiredViewAsType(source, R.id.ivZhanTu, "field 'ivZhanTu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineDaiFaFragment target = this.target;
    // The target is cleared before the fields, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myOrderList = null;
    target.ivZhanTu = null;
  }
}
