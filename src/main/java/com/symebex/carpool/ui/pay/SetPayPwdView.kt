package com.symebex.carpool.ui.pay

import com.example.jacky.mvp.view.MvpView

/**
 * Adds nothing to MvpView; it is the view type the activity binds to PayPresenter.
 */
interface SetPayPwdView: MvpView {
}
