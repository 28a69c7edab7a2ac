/*
 * Opens a new pay menu popup each time the menu button is tapped. The popup is full width and
 * content height and sits at the bottom of the activity's parent layout.
 */
package com.symebex.carpool.ui.pay

import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.symebex.carpool.R

import kotlinx.android.synthetic.main.activity_pay.*

internal class MenuClickListener(val activity: PayActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The popup keeps this listener, so its entries can reach the activity through
        // menu.activity.
        val popup = PayMenuPopup(
            this, activity, R.layout.pop_pay_menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popup.show(
            activity.parentLayout, Gravity.BOTTOM, 0, 0
        )
    }
}
