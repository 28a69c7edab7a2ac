/*
 * Marker view type for MainPresenter; its callbacks come from BaseMvpView.
 */
package com.symebex.carpool.ui.main;

import com.example.jacky.mvp.view.BaseMvpView;

public interface MainView extends BaseMvpView {


}
