/*
 * Fills BinfPhoneActivity's fifteen view properties from its layout and clears them again on
 * unbind. The constructor lets the base class bind first. It then finds each view under source,
 * checks its class and passes it to the property's setter. unbind passes null to the same setters,
 * then clears the base bindings. No click listeners are attached here.
 */
package com.example.artsquare.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.example.artsquare.R;
import com.example.artsquare.base.BasicActivity_ViewBinding;

/**
 * Binds BinfPhoneActivity's form views through the setters of its Kotlin properties.
 * BasicActivity_ViewBinding binds iv_w.
 */
public class BinfPhoneActivity_ViewBinding extends BasicActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks these bindings as cleared.
   */
  private BinfPhoneActivity target;

  @UiThread
  public BinfPhoneActivity_ViewBinding(BinfPhoneActivity target) {
    // Lookups search the whole window when no root view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BinfPhoneActivity_ViewBinding(BinfPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    // viewLeft and viewAddress are bound as plain View, so their class is not checked.
    target.setViewLeft(Utils.findRequiredView(source, R.id.viewLeft, "field 'viewLeft'"));
    target.setIvLeft(Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class));
    target.setTvtitle(Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvtitle'", TextView.class));
    target.setLlAddress(Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class));
    target.setViewAddress(Utils.findRequiredView(source, R.id.view_address, "field 'viewAddress'"));
    target.setTvResg(Utils.findRequiredViewAsType(source, R.id.tv_resg, "field 'tvResg'", TextView.class));
    target.setIvCode(Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class));
    target.setEtCode(Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class));
    target.setEtPhone(Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class));
    target.setEtPwd(Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class));
    target.setEtNoteCode(Utils.findRequiredViewAsType(source, R.id.et_note_code, "field 'etNoteCode'", EditText.class));
    target.setEtAginPwd(Utils.findRequiredViewAsType(source, R.id.et_agin_pwd, "field 'etAginPwd'", EditText.class));
    target.setTvXieyi(Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class));
    target.setTvLogin(Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class));
    target.setTvSend(Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class));
  }

  @Override
  public void unbind() {
    BinfPhoneActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Passing null from Java to a Kotlin setter throws unless the property's type is nullable, so
    // every property listed here must stay nullable.
    target.setViewLeft(null);
    target.setIvLeft(null);
    target.setTvtitle(null);
    target.setLlAddress(null);
    target.setViewAddress(null);
    target.setTvResg(null);
    target.setIvCode(null);
    target.setEtCode(null);
    target.setEtPhone(null);
    target.setEtPwd(null);
    target.setEtNoteCode(null);
    target.setEtAginPwd(null);
    target.setTvXieyi(null);
    target.setTvLogin(null);
    target.setTvSend(null);

    super.unbind();
  }
}
