/*
 * Shows a popup with a single copy action that notifies a confirm listener and then closes itself.
 * The content view is inflated and its copyContent click handler is wired before the PopupWindow
 * is created. show places the window at a given gravity and offset and fades the activity window
 * to 0.7 alpha with FLAG_DIM_BEHIND. The dismiss listener it installs restores full alpha and
 * clears the flag.
 */
package com.symebex.carpool.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.symebex.carpool.R

/**
 * 通用拷贝弹出框
 *
 */
abstract class CopyPopup constructor(context: Activity, layoutResID: Int, width: Int, height: Int) {

    val activity = context
    private val contentView = LayoutInflater.from(activity).inflate(layoutResID, null, false)
    private val popupWindow: PopupWindow
    private var confirmListener: OnConfirmListener? = null
    private var showing = false

    init {

        initCopyView()
        popupWindow = PopupWindow(contentView, width, height, true)
        initPopupWindow()
    }

    private fun initCopyView() {
        val copy = contentView.findViewById<TextView>(R.id.copyContent)
        copy.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The listener is read at click time, so one set after construction is still
                // called; with none set, the popup just closes.
                confirmListener?.onConfirm()
                this@CopyPopup.dismiss()
            }

        })
    }

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener) {
        this.confirmListener = onConfirmListener
    }


    interface OnConfirmListener {
        fun onConfirm()
    }

    private fun initPopupWindow() {
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Touches outside the window do not close it.
        popupWindow.isOutsideTouchable = false
        popupWindow.isTouchable = true
    }

    /**
     * show PopupWindow
     * @param parent parent view in PopupWindow
     * @param gravity window gravity
     * @param x x offset
     * @param y y offset
     */
    fun show(parent: View, gravity: Int, x: Int, y: Int) {
        popupWindow.showAtLocation(parent, gravity, x, y)
        showing = true
        popupWindow.setOnDismissListener {
            val attributes = activity.window.attributes
            attributes.alpha = 1f
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            activity.window.attributes = attributes
        }


        // Dimming is applied after the dismiss listener is installed, and that listener undoes
        // exactly these two changes.
        val attributes = activity.window.attributes
        attributes.alpha = 0.7f
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = attributes
    }

    /**
     * hide popup window
     */
    fun dismiss() {
        popupWindow.dismiss()
        showing = false
    }
}
