/*
 * Generated ButterKnife binding for PostItemAdapter.MyHolder: the constructor looks up each view
 * by id in the row view and stores it in the matching holder field, and unbind sets those fields
 * back to null.
 */
package com.example.artsquare.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.artsquare.R;

public class PostItemAdapter$MyHolder_ViewBinding implements Unbinder {
  private PostItemAdapter.MyHolder target;

  @UiThread
  public PostItemAdapter$MyHolder_ViewBinding(PostItemAdapter.MyHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view has a
    // different type; the quoted field name appears in that error message.
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.goodsType = Utils.findRequiredViewAsType(source, R.id.goodsType, "field 'goodsType'", TextView.class);
    target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goodsImage, "field 'goodsImage'", ImageView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goodsPrice, "field 'goodsPrice'", TextView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goodsName, "field 'goodsName'", TextView.class);
    target.goodsNums = Utils.findRequiredViewAsType(source, R.id.goodsNums, "field 'goodsNums'", TextView.class);
    target.conFirmBtn = Utils.findRequiredViewAsType(source, R.id.conFirmBtn, "field 'conFirmBtn'", TextView.class);
    target.TypeBtn = Utils.findRequiredViewAsType(source, R.id.TypeBtn, "field 'TypeBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostItemAdapter.MyHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the holder is no longer reachable from this binding even
    // while its fields are being reset.
    this.target = null;

    target.userName = null;
    target.goodsType = null;
    target.goodsImage = null;
    target.goodsPrice = null;
    target.goodsName = null;
    target.goodsNums = null;
    target.conFirmBtn = null;
    target.TypeBtn = null;
  }
}
