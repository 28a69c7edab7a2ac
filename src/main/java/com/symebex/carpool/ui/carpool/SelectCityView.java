package com.symebex.carpool.ui.carpool;

import com.example.jacky.mvp.view.MvpView;

/**
 * Results of SelectCityPresenter: a MyAddressBean or a NewAddressBean first.
 */
public interface SelectCityView extends MvpView {

    void listener(Object... data);

    void showError(String msg);
}
