package com.symebex.carpool.ui.pay

import com.example.jacky.mvp.view.MvpView

/**
 * The view type every pay screen binds to PayPresenter: onSuccess gets the data (a PayBean with its
 * Int code, a PayResultBean, the order list or a String marker), onError the error text or marker.
 */
interface SetPayPwdView: MvpView {

    fun onSuccess(vararg data: Any?)

    fun onError(msg: String?)
}
