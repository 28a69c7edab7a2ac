/*
 * Maps progress v to a hump: 0 at v=0, 0.5 at v=0.5, back to 0 at v=1.
 */
package com.symebex.carpool.ui.carpool

import android.view.animation.Interpolator

internal object CircularEaseInOutInterpolator : Interpolator {
    override fun getInterpolation(v: Float): Float {
        return if (v <= 0.5)
            (0.5 - 2 * (0.5 - v) * (0.5 - v)).toFloat()
        else
            (0.5 - Math.sqrt(((v - 0.5f) * (1.5f - v)).toDouble())).toFloat()
    }
}
