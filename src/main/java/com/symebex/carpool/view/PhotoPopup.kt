/*
 * Offers a slide-in popup with choose-photo, camera and cancel actions, and forwards the first two
 * to optional callbacks. Click handlers are wired on the inflated view before the PopupWindow is
 * created. Every action closes the popup, and a photo or camera action calls its callback first,
 * if one is set. show places the window at a gravity and offset and dims the activity window to
 * 0.7 alpha, which its dismiss listener undoes.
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

abstract class PhotoPopup constructor(context: Activity, layoutResID: Int, width: Int, height: Int) {

    /**
     * The JvmName on both setters avoids a JVM signature clash with the matching set...Listener
     * functions.
     */
    @set:JvmName("onChoosePhotoListenerValue") var onChoosePhotoListener:(()->Unit)? = null
    fun setOnChoosePhotoListener(listener: ()->Unit) { onChoosePhotoListener = listener }
    @set:JvmName("onChooseCameraListenerValue") var onChooseCameraListener:(()->Unit)? = null
    fun setOnChooseCameraListener(listener: ()->Unit) { onChooseCameraListener = listener }

    val activity = context
    private val contentView = LayoutInflater.from(activity).inflate(layoutResID, null, false)
    private val popupWindow: PopupWindow
    private var showing = false

    init {

        initViews()
        popupWindow = PopupWindow(contentView, width, height, true)
        initPopupWindow()
    }

    private fun initViews() {
        contentView.findViewById<TextView>(R.id.choosePhoto).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Callbacks are read at click time, so ones set after construction still apply.
                onChoosePhotoListener?.invoke()
                this@PhotoPopup.dismiss()
            }

        })
        contentView.findViewById<TextView>(R.id.chooseCamera).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onChooseCameraListener?.invoke()
                this@PhotoPopup.dismiss()
            }

        })
        contentView.findViewById<TextView>(R.id.chooseCancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Cancel closes the popup without calling either callback.
                dismiss()
            }

        })
    }

    private fun initPopupWindow() {
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Touches outside the window do not close it.
        popupWindow.isOutsideTouchable = false
        popupWindow.isTouchable = true
        // pop_translate supplies the enter and exit animations.
        popupWindow.animationStyle = R.style.pop_translate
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
        // A new listener is installed on each show, replacing the previous one; it restores alpha
        // 1 and clears FLAG_DIM_BEHIND.
        popupWindow.setOnDismissListener {
            val attributes = activity.window.attributes
            attributes.alpha = 1f
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            activity.window.attributes = attributes
        }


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
