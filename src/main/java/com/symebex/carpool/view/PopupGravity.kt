/*
 * Turns the gravity given at construction into x and y offsets for PopupWindow.showAsDropDown,
 * which by itself puts the popup under the anchor's left edge.
 */
package com.symebex.carpool.view

import android.view.View
import android.widget.PopupWindow

/**
 * 弹窗相对锚点的位置，给 showAsDropDown 算偏移
 */
class PopupGravity(private val gravity: Int) {

    companion object {
        const val LEFT = 1
        const val RIGHT = 2
        const val ABOVE = 3
        const val BELOW = 4
    }

    /**
     * 返回 [x, y]：BELOW 贴在锚点下方左对齐，ABOVE 在上方，LEFT/RIGHT 在两侧与锚点顶部对齐
     */
    fun calculateOffset(anchor: View, popupWindow: PopupWindow): IntArray {
        val content = popupWindow.contentView
        // The popup is measured without limits so its size is known before it is shown. For
        // example, ABOVE with a 40 px anchor and a 100 px popup gives y = -140.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return when (gravity) {
            LEFT -> intArrayOf(-content.measuredWidth, -anchor.height)
            RIGHT -> intArrayOf(anchor.width, -anchor.height)
            ABOVE -> intArrayOf(0, -(anchor.height + content.measuredHeight))
            else -> intArrayOf(0, 0)
        }
    }
}
