package com.example.jacky.mvp.factory;

import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.presenter.Presenter;
import com.example.jacky.mvp.view.MvpView;

/**
 * 根据 View 类上的注解创建 Presenter
 */
public class PresenterFactory<V extends MvpView, P extends Presenter<V>> {

    private final Class<P> presenterClass;

    private PresenterFactory(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    /**
     * Reads the presenter class from @BindPresenter or @CreatePresenter on viewClass. Returns null
     * when the class carries neither, so that screen has no presenter.
     */
    @SuppressWarnings("unchecked")
    public static <V extends MvpView, P extends Presenter<V>> PresenterFactory<V, P> create(Class<?> viewClass) {
        Class<?> presenterClass = null;
        BindPresenter bindPresenter = viewClass.getAnnotation(BindPresenter.class);
        CreatePresenter createPresenter = viewClass.getAnnotation(CreatePresenter.class);
        if (bindPresenter != null) {
            presenterClass = bindPresenter.value();
        } else if (createPresenter != null) {
            presenterClass = createPresenter.value();
        }
        return presenterClass == null ? null : new PresenterFactory<>((Class<P>) presenterClass);
    }

    /**
     * The presenter needs a public no-argument constructor.
     */
    public P createPresenter() {
        try {
            return presenterClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Presenter创建失败: " + presenterClass.getName(), e);
        }
    }
}
