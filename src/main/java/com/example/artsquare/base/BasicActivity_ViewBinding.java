/*
 * Connects the iv_w view of a BasicActivity to its click method through ButterKnife and detaches
 * it in unbind. Built from the activity alone, it looks up views under the decor view; unbind must
 * not be called twice.
 */
package com.example.artsquare.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.example.artsquare.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BasicActivity_ViewBinding implements Unbinder {
  private BasicActivity target;

  private View view2131231426;

  @UiThread
  public BasicActivity_ViewBinding(BasicActivity target) {
    // Delegates with the decor view as the root, so the lookup covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasicActivity_ViewBinding(final BasicActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_w, "method 'click'");
    view2131231426 = view;
    // Taps pass through ButterKnife's debouncing listener, which drops quick repeats before
    // target.click runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a repeated unbind; otherwise drops the activity reference and the view's listener
    // so neither keeps the other alive.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131231426.setOnClickListener(null);
    view2131231426 = null;
  }
}
