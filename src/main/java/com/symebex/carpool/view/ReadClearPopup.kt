/*
 * Three-choice sheet for marking items read, clearing them or cancelling. init binds the three
 * options before the PopupWindow exists, which works because the click handlers call dismiss only
 * when clicked. The read and clear options call their listener when one is set and then dismiss;
 * cancel only dismisses. show dims the host activity to 0.7 alpha, and the dismiss listener it
 * installs restores full alpha.
 */
package com.symebex.carpool.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.symebex.carpool.R

abstract class ReadClearPopup(context:Activity,layoutResID:Int,width:Int,height:Int){
    
    private var context: Activity = context
    private val contentView: View = LayoutInflater.from(context).inflate(layoutResID, null, false)
    private val popupWindow: PopupWindow
    private var showing = false
    /**
     * Both listeners start null, so a click before setOnReadListener or setOnClearListener just
     * closes the popup.
     */
    private var readListener:OnReadListener? = null
    private var clearListener:OnClearListener? = null
    
    interface OnReadListener{
        fun onRead() //设置已读
    }
    interface OnClearListener{
        fun onClear() //清空
    }
    
    private fun bindClicks() {
        //设置已读
        val setReadTxt = contentView.findViewById<TextView>(R.id.chooseRead)
        setReadTxt.setOnClickListener(View.OnClickListener {
            if (readListener != null) {
                readListener?.onRead()
            }
            // Dismisses after the callback, so onRead runs while the popup is still showing.
            dismiss()
        })

        //清空
        val clearTxt = contentView.findViewById<TextView>(R.id.chooseClear)
        clearTxt.setOnClickListener(View.OnClickListener {
            if (clearListener != null) {
                clearListener?.onClear()
            }
            dismiss()
        })
        
        
        //取消
        val cancelTxt = contentView.findViewById<TextView>(R.id.chooseCancel)
        cancelTxt.setOnClickListener(View.OnClickListener {
            dismiss()
        })
    }

    init {
        bindClicks()
        this.popupWindow = PopupWindow(contentView, width, height, true)
        setupPopup()
    }

    private fun setupPopup() {
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        // Tapping outside the popup does not close it; within its own view, the three options are
        // the ways to close it.
        popupWindow.setOutsideTouchable(false)

        popupWindow.isTouchable = true
        popupWindow.animationStyle = R.style.pop_translate
    }

    fun show(parent: View, gravity: Int, x: Int, y: Int) {
        this.popupWindow.showAtLocation(parent, gravity, x, y)
        showing = true
        // Set on each show; restores alpha 1.0 and clears FLAG_DIM_BEHIND, undoing the dim applied
        // just below.
        popupWindow.setOnDismissListener {
            //        .dismiss回调
            val wlBackground = context.window.attributes
            //透明度
            wlBackground.alpha = 1.0f
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            context.window.attributes = wlBackground
        }
        //        .弹出窗口
        val wlBackground = context.window.attributes
        //透明度
        wlBackground.alpha = 0.7f
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = wlBackground
    }

    fun getContext(): Activity {
        return context
    }
    
    fun setOnReadListener(listener: OnReadListener) {
        readListener = listener
    }

    fun setOnClearListener(listener: OnClearListener) {
        clearListener = listener
    }

    fun dismiss() {
        popupWindow.dismiss()
        showing = false
    }
}
