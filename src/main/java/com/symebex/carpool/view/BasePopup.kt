/*
 * Base for popups that dim their host activity. The constructor inflates the layout, lets the
 * subclass bind its views through initViews, then wraps the view in a focusable PopupWindow. show
 * displays the popup and dims the host activity's window to 0.7 alpha. The dismiss listener that
 * show installs restores full alpha, so the host is undimmed however the popup closes.
 */
package com.symebex.carpool.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import com.symebex.carpool.R

abstract class BasePopup(context:Activity,layoutResID:Int,
                         width:Int,height:Int){

    private var context: Activity = context
    private val contentView: View = LayoutInflater.from(context).inflate(layoutResID,null,false)
    private val popupWindow:PopupWindow
    private var showing = false

    /**
     * Called from init while this base class is still being constructed, so a subclass override
     * runs before the subclass's own property initializers; it can use getContentView but not
     * subclass fields.
     */
    abstract fun initViews()

    init {

        initViews()

        popupWindow = PopupWindow(contentView,width,height,true)
        setupPopup()
    }

    fun getContext():Activity{
        return context
    }

    fun getContentView():View{
        return contentView
    }


    private fun setupPopup(){
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        popupWindow.isOutsideTouchable = true

        popupWindow.isTouchable = true
        popupWindow.animationStyle = R.style.pop_translate
    }


    fun show(parent: View,gravity:Int,x:Int,y:Int){
        popupWindow.showAtLocation(parent,gravity,x,y)
        showing = true
        popupWindow.setOnDismissListener {
//        .dismiss回调
            val wlBackground = context.window.attributes
            wlBackground.alpha = 1.0f //透明度
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            context.window.setAttributes(wlBackground)
            
        }
//        .弹出窗口
        val wlBackground = context.window.attributes
        wlBackground.alpha = 0.7f //透明度
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.setAttributes(wlBackground)
    }
    
    
    fun dismiss() {
        popupWindow.dismiss()
        showing = false
    }
}
