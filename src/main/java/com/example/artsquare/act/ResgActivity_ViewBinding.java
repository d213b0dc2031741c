/*
 * Fills ResgActivity's thirteen view properties from its layout and empties them on unbind. The
 * base class binds first. Then each view is found under source, its class is checked, and it is
 * passed to the property's setter. unbind passes null to the same thirteen setters before clearing
 * the base bindings. No click listeners are set here.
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
 * Binds ResgActivity's form views through the setters of its Kotlin properties.
 * BasicActivity_ViewBinding binds iv_w.
 */
public class ResgActivity_ViewBinding extends BasicActivity_ViewBinding {
  /**
   * Becomes null once unbind runs; that null is the sign that the bindings are cleared.
   */
  private ResgActivity target;

  @UiThread
  public ResgActivity_ViewBinding(ResgActivity target) {
    // The decor view is used as the root, so every lookup covers the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResgActivity_ViewBinding(ResgActivity target, View source) {
    super(target, source);

    this.target = target;

    target.setTvResg(Utils.findRequiredViewAsType(source, R.id.tv_resg, "field 'tvResg'", TextView.class));
    target.setTvSend(Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class));
    target.setIvCode(Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class));
    target.setTvLogin(Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class));
    target.setTvXieyi(Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class));
    target.setEtNoteCode(Utils.findRequiredViewAsType(source, R.id.et_note_code, "field 'etNoteCode'", EditText.class));
    target.setEtPwd(Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class));
    target.setEtAginPwd(Utils.findRequiredViewAsType(source, R.id.et_agin_pwd, "field 'etAginPwd'", EditText.class));
    target.setTvtitle(Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvtitle'", TextView.class));
    target.setEtCode(Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class));
    target.setLlAddress(Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class));
    // view_address is bound as a plain View, the only one here without a class check.
    target.setViewAddress(Utils.findRequiredView(source, R.id.view_address, "field 'viewAddress'"));
    target.setEtPhone(Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class));
  }

  @Override
  public void unbind() {
    ResgActivity target = this.target;
    // Calling unbind twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These properties have to stay nullable in Kotlin, because a null from Java would otherwise
    // make the setter throw.
    target.setTvResg(null);
    target.setTvSend(null);
    target.setIvCode(null);
    target.setTvLogin(null);
    target.setTvXieyi(null);
    target.setEtNoteCode(null);
    target.setEtPwd(null);
    target.setEtAginPwd(null);
    target.setTvtitle(null);
    target.setEtCode(null);
    target.setLlAddress(null);
    target.setViewAddress(null);
    target.setEtPhone(null);

    super.unbind();
  }
}
