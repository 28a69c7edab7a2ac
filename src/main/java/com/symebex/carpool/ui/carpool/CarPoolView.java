package com.symebex.carpool.ui.carpool;

import com.example.jacky.mvp.view.MvpView;

/**
 * Results of CarPoolPresenter. The screens tell them apart by the type of data[0].
 */
public interface CarPoolView extends MvpView {

    void onDataReceived(Object... data);

    void showMessage(String msg);
}
