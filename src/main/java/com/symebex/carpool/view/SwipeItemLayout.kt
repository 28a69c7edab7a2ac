/*
 * A row whose first child fills it and whose other children sit past its right edge, so scrolling
 * the row sideways by up to their summed width reveals them. OnSwipeItemTouchListener, added to a
 * RecyclerView, notes the row under a press and closes every other row. It takes over the gesture
 * once it moves mostly sideways, drags the row's scroll, and snaps it open or shut on release.
 */
package com.symebex.carpool.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * 可左滑露出菜单的列表项：第一个子 View 为内容，其余子 View 依次排在内容右侧作为菜单
 */
class SwipeItemLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Sums measured widths, so it stays zero until a measure pass has run.
     */
    val menuWidth: Int
        get() = (1 until childCount).sumBy { getChildAt(it).measuredWidth }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount == 0) return
        getChildAt(0).layout(0, 0, right - left, bottom - top)
        // Menus start at the row's right edge. For example, a 1080 px row with two 200 px menus
        // places them at 1080..1280 and 1280..1480.
        var x = right - left
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            child.layout(x, 0, x + child.measuredWidth, bottom - top)
            x += child.measuredWidth
        }
    }

    fun open() = scrollTo(menuWidth, 0)

    fun close() = scrollTo(0, 0)

    /**
     * 给 RecyclerView 用：横向拖动 SwipeItemLayout 行时滑出/收起菜单，松手时过半则打开，按下别的行时收起已打开的行
     */
    class OnSwipeItemTouchListener(context: Context) : RecyclerView.OnItemTouchListener {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var target: SwipeItemLayout? = null
        private var downX = 0f
        private var downY = 0f
        private var startScroll = 0
        private var dragging = false

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    target = rv.findChildViewUnder(e.x, e.y) as? SwipeItemLayout
                    for (i in 0 until rv.childCount) {
                        val child = rv.getChildAt(i)
                        if (child is SwipeItemLayout && child != target) child.close()
                    }
                    downX = e.x
                    downY = e.y
                    startScroll = target?.scrollX ?: 0
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = Math.abs(e.x - downX)
                    // A drag starts only over a SwipeItemLayout row, and only once horizontal
                    // travel beats both the touch slop and the vertical travel, so ordinary list
                    // scrolling still works.
                    if (target != null && !dragging && dx > touchSlop && dx > Math.abs(e.y - downY)) {
                        dragging = true
                    }
                }
            }
            // Once this returns true, the RecyclerView sends the rest of the gesture to
            // onTouchEvent.
            return dragging
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            val item = target ?: return
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    // A finger moving left raises scrollX. For example, startScroll 0, downX 500
                    // and x 380 give 120, which is then clamped to 0..menuWidth.
                    val x = (startScroll + downX - e.x).toInt()
                    item.scrollTo(Math.max(0, Math.min(item.menuWidth, x)), 0)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // A row more than half revealed opens fully; otherwise it closes.
                    if (item.scrollX > item.menuWidth / 2) item.open() else item.close()
                    dragging = false
                }
            }
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }
}
