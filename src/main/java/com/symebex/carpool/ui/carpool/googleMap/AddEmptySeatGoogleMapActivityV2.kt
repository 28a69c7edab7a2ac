/*
 * Opens a map screen bound to CarPoolPresenter, running the base class's initView and initEvent in
 * that order during onCreate; both presenter callbacks (onDataReceived and showMessage) are left
 * empty, so presenter results never reach this screen.
 */
package com.symebex.carpool.ui.carpool.googleMap

import android.os.Bundle
import com.symebex.carpool.ui.carpool.CarPoolPresenter
import com.symebex.carpool.ui.carpool.CarPoolView
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity

@BindPresenter(CarPoolPresenter::class)
class AddEmptySeatGoogleMapActivityV2: AbstractMvpAppCompatActivity<CarPoolView, CarPoolPresenter>(),
    CarPoolView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initEvent()
    }

    override fun onDataReceived(vararg data: Any?) {
    }

    override fun showMessage(msg: String?) {
    }
}
