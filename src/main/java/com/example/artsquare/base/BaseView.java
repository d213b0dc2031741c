/*
 * Contract a view gives its presenter: loading display, error reporting, and an AutoDispose
 * converter that ties subscriptions to the view's lifecycle.
 */
package com.example.artsquare.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void onError(Throwable throwable);

    /**
     * @param <T> 目标类型
     * @return 自动解绑实现方案
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
