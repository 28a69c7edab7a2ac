/*
 * Closes the pay menu, then has the owning PayActivity regenerate its payment code.
 */
package com.symebex.carpool.ui.pay

import android.view.View

internal class FreshCodeClickListener(private val popup: PayMenuPopup) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.dismiss()
        popup.menu.activity.refreshPayState()
    }
}
