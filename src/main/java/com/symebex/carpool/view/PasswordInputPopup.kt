/*
 * Six-digit password popup with its own on-screen keypad. init binds each digit to a
 * KeyClickListener, the delete key to a DeleteClickListener and inputTxt to a PasswordTextWatcher.
 * The watcher mirrors the input length in six dot images and calls onPasswordComplete with the
 * text and the current type once six digits are in. show(t, …) stores the mode in type, picks the
 * tip text, clears earlier input and dims the host window until dismissal. The close button and
 * the forget-password link report through onClose and onForgetPwd.
 */
package com.symebex.carpool.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.symebex.carpool.R

abstract class PasswordInputPopup(context: Activity,layoutResID:Int,
                                  width:Int, height:Int){

    private var context: Activity = context
    /**
     * Mode set by show and handed back to onPasswordComplete and onClose; PasswordTextWatcher
     * reads it through its popup reference.
     */
    internal var type = 0
    private val contentView: View = LayoutInflater.from(context).inflate(layoutResID,null,false)
    private val popupWindow:PopupWindow
    private var showing = false

    /**
     * The JvmName on the setter stops this property's setter from clashing on the JVM with the
     * explicit setOnPasswordComplete function, which has the same name and parameter type;
     * onForgetPwd and onClose below use the same arrangement.
     */
    @set:JvmName("onPasswordCompleteValue") var onPasswordComplete: ((pwd:String,type:Int)->Unit)? = null  //密码输入完毕后回调
    fun setOnPasswordComplete(listener: (pwd:String,type:Int)->Unit) { onPasswordComplete = listener }
    @set:JvmName("onForgetPwdValue") var onForgetPwd: (() -> Unit)? = null
    fun setOnForgetPwd(listener: () -> Unit) { onForgetPwd = listener }
    @set:JvmName("onCloseValue") var onClose: ((type:Int) -> Unit)? = null  //关闭时回调
    fun setOnClose(listener: (type:Int) -> Unit) { onClose = listener }

    init {

        initViews()

        popupWindow = PopupWindow(contentView,width,height,true)
        setupPopup()
        // Runs after initViews, so type is 1 from construction until the first show replaces it.
        type = 1
    }

    fun getContext(): Activity {
        return context
    }

    /**
     * Emptying inputTxt fires PasswordTextWatcher, which hides all six dots; at length 0 no
     * completion callback runs.
     */
    fun clearInput(){
        var inputTxt = contentView.findViewById(R.id.inputTxt) as TextView
        inputTxt.text = ""
    }

    private fun initViews() {
        //数字键绑定
        val num1 = contentView.findViewById(R.id.num1) as TextView
        val num2 = contentView.findViewById(R.id.num2) as TextView
        val num3 = contentView.findViewById(R.id.num3) as TextView
        val num4 = contentView.findViewById(R.id.num4) as TextView
        val num5 = contentView.findViewById(R.id.num5) as TextView
        val num6 = contentView.findViewById(R.id.num6) as TextView
        val num7 = contentView.findViewById(R.id.num7) as TextView
        val num8 = contentView.findViewById(R.id.num8) as TextView
        val num9 = contentView.findViewById(R.id.num9) as TextView
        val num0 = contentView.findViewById(R.id.num0) as TextView

        num1.setOnClickListener(KeyClickListener(num1,contentView))
        num2.setOnClickListener(KeyClickListener(num2,contentView))
        num3.setOnClickListener(KeyClickListener(num3,contentView))
        num4.setOnClickListener(KeyClickListener(num4,contentView))
        num5.setOnClickListener(KeyClickListener(num5,contentView))
        num6.setOnClickListener(KeyClickListener(num6,contentView))
        num7.setOnClickListener(KeyClickListener(num7,contentView))
        num8.setOnClickListener(KeyClickListener(num8,contentView))
        num9.setOnClickListener(KeyClickListener(num9,contentView))
        num0.setOnClickListener(KeyClickListener(num0,contentView))

        val inputs = arrayOf(
                contentView.findViewById(R.id.input1) as ImageView,
                contentView.findViewById(R.id.input2) as ImageView,
                contentView.findViewById(R.id.input3) as ImageView,
                contentView.findViewById(R.id.input4) as ImageView,
                contentView.findViewById(R.id.input5) as ImageView,
                contentView.findViewById(R.id.input6) as ImageView
                )

        val inputTxt = contentView.findViewById(R.id.inputTxt) as TextView
        inputTxt.addTextChangedListener(PasswordTextWatcher(contentView,inputs,this))

        val del = contentView.findViewById(R.id.delete) as TextView
        del.setOnClickListener(DeleteClickListener(contentView))

        //取消
        val close = contentView.findViewById(R.id.close) as RelativeLayout
        // Dismisses first and then reports the current type, so onClose runs with the popup
        // already closed.
        close.setOnClickListener {
            dismiss()
            if(onClose != null){
                onClose!!(type)
            }
        }

        //忘记密码
        val forgetPwd = contentView.findViewById(R.id.forgetPwd) as TextView
        // Only notifies; unlike close, this leaves the popup open.
        forgetPwd.setOnClickListener {
            if(onForgetPwd != null){
                onForgetPwd!!()
            }
        }
    }

    private fun setupPopup(){

        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))

        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = false
        // Runs after the PopupWindow constructor, which was given focusable true, so the popup
        // ends up not focusable.
        popupWindow.isFocusable = false

    }


    fun show(t:Int,parent: View, gravity:Int, x:Int, y:Int){

        //修改tip
        type = t
        // Types 1 and 3 share pay_pop_tip and type 2 uses pay_pop_stop_tip; any other value keeps
        // whatever tip text the view already holds.
        if(type == 1){
            (contentView.findViewById(R.id.typeText) as TextView).text = contentView.resources.getString(R.string.pay_pop_tip)
        }else if(type == 2){
            (contentView.findViewById(R.id.typeText) as TextView).text = contentView.resources.getString(R.string.pay_pop_stop_tip)
        }else if(type == 3){
            (contentView.findViewById(R.id.typeText) as TextView).text = contentView.resources.getString(R.string.pay_pop_tip)
        }

        // Clearing before showing discards digits from an earlier session and resets the dots.
        clearInput()

        popupWindow.showAtLocation(parent,gravity,x,y)
        showing = true
        // Installed before the dim below is applied; it restores alpha 1.0 and clears
        // FLAG_DIM_BEHIND whenever the popup is dismissed, including through dismiss().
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
