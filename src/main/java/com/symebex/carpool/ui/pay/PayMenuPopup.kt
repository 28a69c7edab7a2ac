/*
 * Bottom menu for the pay screen. It wires its four entries (cancel, stop use, refresh code, pay
 * settings) to listeners, and each listener dismisses the popup first. The menu field gives those
 * listeners a way back to PayActivity, its presenter and its tracked dialog.
 */
package com.symebex.carpool.ui.pay

import android.app.Activity
import android.widget.TextView

import com.symebex.carpool.R
import com.symebex.carpool.view.BasePopup

internal class PayMenuPopup(
    val menu: MenuClickListener,
    activity: Activity,
    layoutId: Int,
    width: Int,
    height: Int
) : BasePopup(activity, layoutId, width, height) {
    override fun initViews() {
        val view = getContentView()
        view.findViewById<TextView>(R.id.cancel).setOnClickListener(
            CancelClickListener(
                this
            )
        )
        view.findViewById<TextView>(R.id.stopUse).setOnClickListener(
            StopUseClickListener(
                view,
                this
            )
        )
        view.findViewById<TextView>(R.id.freshCode).setOnClickListener(
            FreshCodeClickListener(
                this
            )
        )
        view.findViewById<TextView>(R.id.paySet).setOnClickListener(
            PaySetClickListener(
                view,
                this
            )
        )
    }
}
