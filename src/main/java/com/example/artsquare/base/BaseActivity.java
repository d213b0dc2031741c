package com.example.artsquare.base;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.Completable;

/**
 * Base of the MVP screens: a BasicActivity (layout, bound views, spHelper, initData()) that is
 * also a BaseView and starts other screens.
 */
public abstract class BaseActivity extends BasicActivity implements BaseView {

    public void startAct(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Disposes a stream when this screen is destroyed. */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(() -> Completable.create(emitter -> {
            Lifecycle lifecycle = getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                emitter.onComplete();
                return;
            }
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onComplete();
                }
            };
            lifecycle.addObserver(observer);
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        }));
    }
}
