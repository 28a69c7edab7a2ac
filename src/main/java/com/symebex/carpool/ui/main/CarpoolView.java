package com.symebex.carpool.ui.main;

import com.example.jacky.mvp.view.MvpView;

/**
 * The discover tab: results of CarpoolPresenter.
 */
public interface CarpoolView extends MvpView {

    void updateData(Object... data);

    void showError(String message);
}
