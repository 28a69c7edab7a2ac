package com.symebex.carpool.ui.greenjoy;

import com.example.jacky.mvp.view.MvpView;

public interface GreenJoyView extends MvpView {

    /**
     * 请求成功，data 的个数和类型由 GreenJoyPresenter 的各个方法决定
     */
    void showData(Object... data);

    void showError(String msg);
}
