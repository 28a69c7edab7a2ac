package com.symebex.carpool.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * One-line tips that roll up one after another, every 3 s
 *
 */
class ScrollTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    private var contentList: List<String> = ArrayList()
    /**
     * Index in the content list of the tip shown now.
     */
    var currentIndex = 0
        private set

    private val scrollRunnable = object : Runnable {
        override fun run() {
            // The old tip leaves upwards, the next one comes in from below.
            animate().translationY(-height.toFloat()).setDuration(300).withEndAction {
                if (contentList.isEmpty()) {
                    translationY = 0f
                    return@withEndAction
                }
                currentIndex = (currentIndex + 1) % contentList.size
                text = contentList[currentIndex]
                translationY = height.toFloat()
                animate().translationY(0f).setDuration(300).start()
            }.start()
            postDelayed(this, 3000)
        }
    }

    init {
        setSingleLine()
    }

    fun setContentList(list: List<String>) {
        contentList = list
        currentIndex = 0
        text = if (list.isEmpty()) "" else list[0]
    }

    fun startScroll() {
        removeCallbacks(scrollRunnable)
        if (contentList.size > 1) postDelayed(scrollRunnable, 3000)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(scrollRunnable)
        super.onDetachedFromWindow()
    }
}
