/*
 * Action sheet for one tweet offering delete, private, share and cancel. init inflates the layout
 * and shows the delete row only when the tweet's author uid matches the cached User's uid. It then
 * wires each row: delete, private and share run their callback if set and then dismiss, while
 * cancel just dismisses. show dims the host activity window to 0.7 alpha, and the dismiss listener
 * it installs restores it.
 */
package com.symebex.carpool.view

import android.graphics.drawable.ColorDrawable
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.symebex.carpool.R
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.bean.User
import com.symebex.carpool.utils.CacheManager

abstract class TweetActionPopup(context: FragmentActivity,layoutResID: Int,
                                width: Int,height: Int,tweet: TweetData?){

    private var context: FragmentActivity = context
    /**
     * tweet and contentView are declared above the init block, so they are already assigned when
     * initViews reads them during construction; declared below it, they would still be null at
     * that point.
     */
    private val tweet = tweet
    private val contentView: View = LayoutInflater.from(context).inflate(layoutResID,null,false)
    private val popupWindow:PopupWindow
    private var showing = false

    @set:JvmName("onDeleteValue") var onDelete: (() -> Unit)? = null  //删除
    fun setOnDelete(listener: () -> Unit) { onDelete = listener }
    @set:JvmName("onPrivateValue") var onPrivate: (() -> Unit)? = null
    fun setOnPrivate(listener: () -> Unit) { onPrivate = listener }
    @set:JvmName("onShareValue") var onShare: (() -> Unit)? = null
    fun setOnShare(listener: () -> Unit) { onShare = listener }

    init {

        initViews()

        popupWindow = PopupWindow(contentView,width,height,true)
        setupPopup()
    }

    fun getContext(): FragmentActivity {
        return context
    }

    private fun initViews(){


        // Reads the current user from CacheManager under the key "User" at construction, so the
        // delete row reflects whoever is cached when the popup is built.
        val user = CacheManager.getInstance().getObject(User::class.java, "User")
        //是否显示删除项
        if(tweet != null && tweet!!.user != null && tweet!!.user!!.uid == user.uid){
            (contentView.findViewById(R.id.deleteLayout) as LinearLayout).visibility = View.VISIBLE
        }else{
            (contentView.findViewById(R.id.deleteLayout) as LinearLayout).visibility = View.GONE
        }

        val delete = contentView.findViewById(R.id.deleteLayout) as LinearLayout
        // The listener is bound even when the row is GONE; a GONE view takes no clicks, so
        // onDelete fires only when the row was shown.
        delete.setOnClickListener {
            if(onDelete != null){
                onDelete!!()
            }
            dismiss()
        }

        val private = contentView.findViewById(R.id.privateLayout) as LinearLayout
        private.setOnClickListener {
            if(onPrivate != null){
                onPrivate!!()
            }
            dismiss()
        }

        val cancel = contentView.findViewById(R.id.cancel) as TextView
        cancel.setOnClickListener {
            dismiss()
        }

        val share = contentView.findViewById(R.id.shareWeChat) as TextView
        share.setOnClickListener {
            if(onShare != null){
                onShare!!()
            }
            dismiss()
        }


    }

    private fun setupPopup() {
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        popupWindow.isOutsideTouchable = false

        popupWindow.isTouchable = true
        popupWindow.animationStyle = R.style.pop_translate
    }

    fun show(parent: View, gravity: Int, x: Int, y: Int) {
        this.popupWindow.showAtLocation(parent, gravity, x, y)
        showing = true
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


    fun dismiss() {
        popupWindow.dismiss()
        showing = false
    }

}
