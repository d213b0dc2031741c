/*
 * Binds MineDaifuFragment's two @BindView fields to views in the inflated layout and clears them
 * again on unbind.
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

public class MineDaifuFragment_ViewBinding implements Unbinder {
    private MineDaifuFragment target;

    @UiThread
    public MineDaifuFragment_ViewBinding(MineDaifuFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from source or the view has the
        // wrong type, naming the quoted field in the error.
        target.myOrderList = Utils.findRequiredViewAsType(source, R.id.my_order_list, "field 'myOrderList'", RecyclerView.class);
        target.ivZhanTu = Utils.findRequiredViewAsType(source, R.id.iv_zhan_tu, "field 'ivZhanTu'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineDaifuFragment target = this.target;
        // Calling unbind twice throws, and target is nulled so the binding no longer references
        // the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myOrderList = null;
        target.ivZhanTu = null;
    }
}
