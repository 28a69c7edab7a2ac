/*
 * A contract for any holder of a presenter, whether a base class or an annotation-driven proxy: it
 * exposes the presenter and lets callers read or replace the factory that builds it.
 */
package com.example.jacky.mvp.proxy;

import com.example.jacky.mvp.factory.PresenterMvpFactory;
import com.example.jacky.mvp.presenter.BaseMvpPresenter;
import com.example.jacky.mvp.view.BaseMvpView;

/**
 *  无论是代理（注解形式的），还是继承基类形式的，都需要实现当前窗口的创建逻辑
 *
 * 持有MPVPresenter对象的时候，该对象的几个基类方法
 * 无论是实现MPV接口的Activity/Fragment的代理（注解形式的），还是继承基类形式的，都需要实现这几个方法的转发调用。
 *
 */
public interface PresenterProxyInterface<V extends BaseMvpView,P extends BaseMvpPresenter<V>> {

    P getMvpPresenter();

    PresenterMvpFactory<V,P> getPresenterFactory();

    /**
     * Replacing the factory lets the caller change how the presenter is created.
     */
    void setPresenterFactory(PresenterMvpFactory<V, P> factory);
}
