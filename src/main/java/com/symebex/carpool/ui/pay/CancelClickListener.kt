/*
 * Closes the pay menu popup when its cancel entry is tapped.
 */
package com.symebex.carpool.ui.pay

import android.view.View

internal class CancelClickListener(private val popup: PayMenuPopup) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.dismiss()
    }
}
