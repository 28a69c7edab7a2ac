/*
 * Click handler that passes its PayResultBean to the adapter's listener, reading the listener at
 * click time.
 */
package com.symebex.carpool.adapter

import android.view.View
import com.symebex.carpool.bean.PayResultBean

class PayItemClickListener(val bean:PayResultBean,val view:View,
                             val adapter: PayListAdapter,
                             val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.invoke(bean)
    }
}
