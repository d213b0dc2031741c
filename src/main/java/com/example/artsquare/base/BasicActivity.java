/*
 * Base for activities that sets the subclass layout, binds its views with ButterKnife and opens
 * the settings helper before calling initData. Because of that order, subclasses can use both
 * views and spHelper inside initData. A back view closes the screen. onDestroy undoes the EventBus
 * registration and the view binding.
 */
package com.example.artsquare.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.artsquare.R;
import com.example.artsquare.utils.SPHelper;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * Base of the screens: shows getLayoutId(), binds the views, opens the "appSeeting"
 * preferences as spHelper, then calls initData().
 */
public abstract class BasicActivity extends AppCompatActivity {
    /**
     * Created before initData runs, so subclasses can read and write settings there.
     */
    protected SPHelper spHelper;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        spHelper = new SPHelper(this, "appSeeting");
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The binding is not marked optional, so ButterKnife expects a view with id iv_w in every
     * subclass layout.
     */
    @OnClick(R.id.iv_w)
    public void click(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The check keeps unregister from running for an activity that never registered with
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
