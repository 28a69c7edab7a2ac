package com.symebex.carpool.ui.mall;

import com.example.jacky.mvp.view.MvpView;

/**
 * MallPresenter hands every result to showResult: a String is an error text or a marker
 * ("emptyList", "noWinner", "noHistory", "emptyGiftHistory", "30003", "20005"), anything else is data.
 */
public interface MallView extends MvpView {

    void showResult(Object... data);

    void showResult(String msg);
}
