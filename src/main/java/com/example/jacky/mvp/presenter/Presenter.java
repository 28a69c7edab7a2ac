package com.example.jacky.mvp.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.jacky.mvp.view.MvpView;

/**
 * Presenter 基类
 * The PresenterStore creates it and runs onCreate on first use. The view is attached on every
 * resume and dropped when the screen is destroyed, so a result that arrives later finds
 * getView() null.
 */
public class Presenter<V extends MvpView> {

    private V view;

    /**
     * 创建时调用一次
     *
     * @param savedState what onSaveInstanceState wrote before the screen was re-created, or null
     */
    public void onCreate(@Nullable Bundle savedState) {
    }

    public void onAttachView(V view) {
        this.view = view;
    }

    public void onDetachView() {
        this.view = null;
    }

    /**
     * 保存状态，重建后交给 onCreate
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public V getView() {
        return view;
    }
}
