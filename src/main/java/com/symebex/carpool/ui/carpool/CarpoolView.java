/*
 * Empty view contract; every presenter callback it receives comes from BaseMvpView.
 */
package com.symebex.carpool.ui.carpool;

import com.example.jacky.mvp.view.BaseMvpView;

public interface CarpoolView extends BaseMvpView {

}
