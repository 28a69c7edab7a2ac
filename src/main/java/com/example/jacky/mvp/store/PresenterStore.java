package com.example.jacky.mvp.store;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.jacky.mvp.factory.PresenterFactory;
import com.example.jacky.mvp.presenter.Presenter;
import com.example.jacky.mvp.view.MvpView;

/**
 * Presenter 的创建、绑定、保存与释放
 * The presenter is created, and its onCreate run, on the first get(), so a screen can use it in
 * its own onCreate, before attach() runs in onResume.
 */
public class PresenterStore<V extends MvpView, P extends Presenter<V>> {

    private final PresenterFactory<V, P> factory;
    private P presenter;
    /**
     * State saved before re-creation; handed to onCreate when the presenter is created.
     */
    private Bundle savedState;

    /**
     * @param factory null when the screen names no presenter; get() then returns null
     */
    public PresenterStore(@Nullable PresenterFactory<V, P> factory) {
        this.factory = factory;
    }

    public void restore(@Nullable Bundle savedState) {
        this.savedState = savedState;
    }

    public P get() {
        if (presenter == null && factory != null) {
            presenter = factory.createPresenter();
            presenter.onCreate(savedState);
        }
        return presenter;
    }

    public void attach(V view) {
        if (get() != null) {
            presenter.onAttachView(view);
        }
    }

    /**
     * 解绑并释放 Presenter
     */
    public void clear() {
        if (presenter != null) {
            presenter.onDetachView();
            presenter = null;
        }
    }

    public Bundle save() {
        Bundle bundle = new Bundle();
        if (presenter != null) {
            presenter.onSaveInstanceState(bundle);
        }
        return bundle;
    }
}
