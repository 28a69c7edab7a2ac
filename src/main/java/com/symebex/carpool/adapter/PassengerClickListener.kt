/*
 * Click handler that passes its CarpoolList to the adapter's listener, reading the listener at
 * click time.
 */
package com.symebex.carpool.adapter

import android.view.View
import com.symebex.carpool.bean.CarpoolList

class PassengerClickListener(val item: CarpoolList, val view: View,
                             val adapter: PassengerNeedleAdapterKt,
                             val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.invoke(item)
    }
}
