/*
 * Connects MainActivity to its layout with Butterknife. The constructor finds each view by ID
 * under source and stores it in the activity's field. Each clickable view is also kept in a
 * private field and gets a debouncing listener that calls viewClick. unbind undoes this in
 * reverse: it nulls the activity's fields, detaches every listener, and lastly lets the base class
 * clear its own bindings.
 */
package com.example.artsquare;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.artsquare.base.BaseActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds MainActivity's drawer, pager, tabs and menu views, and wires its menu entries to viewClick;
 * BaseActivity_ViewBinding binds iv_w.
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held so unbind can reach the activity's fields; set to null by unbind, which marks these
   * bindings as cleared.
   */
  private MainActivity target;

  /**
   * Each of the sixteen view fields holds one view that got a click listener, so unbind can detach
   * it later.
   */
  private View view7f08037e;

  private View view7f08037f;

  private View view7f080386;

  private View view7f080383;

  private View view7f080381;

  private View view7f08037b;

  private View view7f080365;

  private View view7f08035b;

  private View view7f080384;

  private View view7f08036f;

  private View view7f08036c;

  private View view7f080372;

  private View view7f080300;

  private View view7f080380;

  private View view7f080385;

  private View view7f080382;

  /**
   * With no root given, the window's decor view is used, so lookups search the activity's whole
   * view tree.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base bindings are made before this class's own, and unbind clears them last.
    super(target, source);

    this.target = target;

    // Reused in turn for each view that gets a click listener, so one lookup serves both the field
    // and the listener.
    View view;
    // findRequiredViewAsType throws if the ID is not in the tree or the view is not of the given
    // class; the quoted text names the field in that error.
    target.llDrawer = Utils.findRequiredViewAsType(source, R.id.ll_drawer, "field 'llDrawer'", DrawerLayout.class);
    target.firstViewPager = Utils.findRequiredViewAsType(source, R.id.firstViewPager, "field 'firstViewPager'", ViewPager.class);
    target.mytabLayout = Utils.findRequiredViewAsType(source, R.id.mytabLayout, "field 'mytabLayout'", TabLayout.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'ivUserHead'", ImageView.class);
    // A view that has both a field and a click method is looked up once with findRequiredView,
    // then cast for the field; the description names both in any error.
    view = Utils.findRequiredView(source, R.id.tv_yue, "field 'tvYue' and method 'viewClick'");
    target.tvYue = Utils.castView(view, R.id.tv_yue, "field 'tvYue'", TextView.class);
    view7f08037e = view;
    // Butterknife's debouncing listener ignores further clicks until the main thread re-enables it
    // after the current one, so a quick double tap calls viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All sixteen listeners call the same viewClick with the clicked view, so viewClick has to
        // tell the menu entries apart by that view's ID.
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'tvOrder' and method 'viewClick'");
    target.tvOrder = Utils.castView(view, R.id.tv_order, "field 'tvOrder'", TextView.class);
    view7f08037f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // These two text views only get fields; no click listener is attached to them.
    target.tvCours = Utils.findRequiredViewAsType(source, R.id.tv_cours, "field 'tvCours'", TextView.class);
    target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'viewClick'");
    target.tvAbout = Utils.castView(view, R.id.tv_about, "field 'tvAbout'", TextView.class);
    view7f080386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'viewClick'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view7f080383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kecheng, "field 'tvKecheng' and method 'viewClick'");
    target.tvKecheng = Utils.castView(view, R.id.tv_kecheng, "field 'tvKecheng'", TextView.class);
    view7f080381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enter, "field 'tvEnter' and method 'viewClick'");
    target.tvEnter = Utils.castView(view, R.id.tv_enter, "field 'tvEnter'", TextView.class);
    view7f08037b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'viewClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    view7f080365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvcollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvcollection'", TextView.class);
    target.tvranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvranking'", TextView.class);
    target.tvtype = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvtype'", TextView.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    // The line_* views are bound as plain View, so no type is checked for them.
    target.lineShow = Utils.findRequiredView(source, R.id.line_show, "field 'lineShow'");
    target.linetype = Utils.findRequiredView(source, R.id.line_type, "field 'linetype'");
    target.lineranking = Utils.findRequiredView(source, R.id.line_ranking, "field 'lineranking'");
    target.linecollection = Utils.findRequiredView(source, R.id.line_collection, "field 'linecollection'");
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'viewClick'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view7f08035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_seeting, "field 'tvSeeting' and method 'viewClick'");
    target.tvSeeting = Utils.castView(view, R.id.tv_seeting, "field 'tvSeeting'", TextView.class);
    view7f080384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    // From here on the views only get a listener and the activity has no field for them, so the
    // private field is their only reference for unbind.
    view = Utils.findRequiredView(source, R.id.ll_collection, "method 'viewClick'");
    view7f08036f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_show, "method 'viewClick'");
    view7f08036c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ranking, "method 'viewClick'");
    view7f080372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type, "method 'viewClick'");
    view7f080300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sell, "method 'viewClick'");
    view7f080380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'viewClick'");
    view7f080385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "method 'viewClick'");
    view7f080382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  /**
   * Must run at most once, on the main thread.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other work, so any later call hits the check above.
    this.target = null;

    // Nulling the fields keeps the activity from holding views of a layout it no longer uses.
    target.llDrawer = null;
    target.firstViewPager = null;
    target.mytabLayout = null;
    target.ivUserHead = null;
    target.tvYue = null;
    target.tvOrder = null;
    target.tvCours = null;
    target.tvGoods = null;
    target.tvAbout = null;
    target.tvAddress = null;
    target.tvKecheng = null;
    target.tvEnter = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.ivHead = null;
    target.tvLogin = null;
    target.tvcollection = null;
    target.tvranking = null;
    target.tvtype = null;
    target.tvShow = null;
    target.lineShow = null;
    target.linetype = null;
    target.lineranking = null;
    target.linecollection = null;
    target.tvSend = null;
    target.tvSeeting = null;

    // Each listener captures the activity, so it is removed from its view before the reference to
    // that view is dropped.
    view7f08037e.setOnClickListener(null);
    view7f08037e = null;
    view7f08037f.setOnClickListener(null);
    view7f08037f = null;
    view7f080386.setOnClickListener(null);
    view7f080386 = null;
    view7f080383.setOnClickListener(null);
    view7f080383 = null;
    view7f080381.setOnClickListener(null);
    view7f080381 = null;
    view7f08037b.setOnClickListener(null);
    view7f08037b = null;
    view7f080365.setOnClickListener(null);
    view7f080365 = null;
    view7f08035b.setOnClickListener(null);
    view7f08035b = null;
    view7f080384.setOnClickListener(null);
    view7f080384 = null;
    view7f08036f.setOnClickListener(null);
    view7f08036f = null;
    view7f08036c.setOnClickListener(null);
    view7f08036c = null;
    view7f080372.setOnClickListener(null);
    view7f080372 = null;
    view7f080300.setOnClickListener(null);
    view7f080300 = null;
    view7f080380.setOnClickListener(null);
    view7f080380 = null;
    view7f080385.setOnClickListener(null);
    view7f080385 = null;
    view7f080382.setOnClickListener(null);
    view7f080382 = null;

    // The base bindings are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
