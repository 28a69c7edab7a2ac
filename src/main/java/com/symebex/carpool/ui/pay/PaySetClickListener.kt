/*
 * Closes the pay menu and opens the screen for resetting the payment password, using the popup
 * view's context.
 */
package com.symebex.carpool.ui.pay

import android.view.View

internal class PaySetClickListener(
    private val contentView: View,
    private val popup: PayMenuPopup
) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.dismiss()
        ResetPayPwdActivity.start(contentView.context)
    }
}
