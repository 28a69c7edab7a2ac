/*
 * A factory that creates a presenter bound to a view type, for use when a presenter is declared by
 * annotation.
 */
package com.example.jacky.mvp.factory;

import com.example.jacky.mvp.presenter.BaseMvpPresenter;
import com.example.jacky.mvp.view.BaseMvpView;

/**
 * 当使用注解的时候对应的注解实现类对象的创建方式
 * 提供一个创建方法
 *
 */
public interface PresenterMvpFactory<V extends BaseMvpView,P extends BaseMvpPresenter<V>> {
    P createMvpPresenter();
}
