/*
 * Wires the eleven row views of GoodsInfoAdapter.MyHolder to the holder's fields, and later
 * releases them. The constructor looks up each id under the given root view and casts it to the
 * field's type. unbind nulls the same eleven fields and can succeed only once per instance.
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

public class GoodsInfoAdapter$MyHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null, which marks the bindings as cleared.
   */
  private GoodsInfoAdapter.MyHolder target;

  @UiThread
  public GoodsInfoAdapter$MyHolder_ViewBinding(GoodsInfoAdapter.MyHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // stated class. The quoted field name appears in that error message.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.goodsType = Utils.findRequiredViewAsType(source, R.id.goodsType, "field 'goodsType'", TextView.class);
    target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goodsImage, "field 'goodsImage'", ImageView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goodsPrice, "field 'goodsPrice'", TextView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goodsName, "field 'goodsName'", TextView.class);
    target.goodsNums = Utils.findRequiredViewAsType(source, R.id.goodsNums, "field 'goodsNums'", TextView.class);
    target.goodsTotalNum = Utils.findRequiredViewAsType(source, R.id.goodsTotalNum, "field 'goodsTotalNum'", TextView.class);
    target.goodsTotalPrice = Utils.findRequiredViewAsType(source, R.id.goodsTotalPrice, "field 'goodsTotalPrice'", TextView.class);
    target.conFirmBtn = Utils.findRequiredViewAsType(source, R.id.conFirmBtn, "field 'conFirmBtn'", TextView.class);
    target.TypeBtn = Utils.findRequiredViewAsType(source, R.id.TypeBtn, "field 'TypeBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsInfoAdapter.MyHolder target = this.target;
    // A second call finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.userName = null;
    target.goodsType = null;
    target.goodsImage = null;
    target.goodsPrice = null;
    target.goodsName = null;
    target.goodsNums = null;
    target.goodsTotalNum = null;
    target.goodsTotalPrice = null;
    target.conFirmBtn = null;
    target.TypeBtn = null;
  }
}
