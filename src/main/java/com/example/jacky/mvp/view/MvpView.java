package com.example.jacky.mvp.view;

/**
 * View 层标记接口：实现它的 Activity/Fragment 才能绑定 Presenter
 */
public interface MvpView {
}
