/*
 * Presenter whose onCreate runs the base onCreate and then the onCreatePersenter hook with the
 * same saved state; getMvpView returns the attached view, null while none is attached.
 */
package com.example.jacky.mvp.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.jacky.mvp.view.BaseMvpView;

/**
 * Presenter for views that take results through SuccessCallback/FailCallback.
 */
public class BaseMvpPresenter<V extends BaseMvpView> extends Presenter<V> {

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        onCreatePersenter(savedState);
    }

    /**
     * 创建 Presenter 时调用
     */
    public void onCreatePersenter(@Nullable Bundle savedState) {
    }

    public V getMvpView() {
        return getView();
    }
}
