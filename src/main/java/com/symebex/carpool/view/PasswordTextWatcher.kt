/*
 * Keeps the password popup's six dot images in step with inputTxt and reports a finished
 * six-character password back to the popup.
 */
package com.symebex.carpool.view

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.symebex.carpool.R

class PasswordTextWatcher(contentView:View,dots:Array<ImageView>,popup:PasswordInputPopup) : TextWatcher{

    private val contentView = contentView
    private val dots = dots
    private val popup = popup

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

        //先全部置为不可见
        for(img in dots){
            img.visibility = View.INVISIBLE
        }

        //如果长度不为零，显示对应个数的占位图
        val pwd = (contentView.findViewById(R.id.inputTxt) as TextView).text.toString()
        val len = pwd.length //获取输入框密码的长度
        // Shows dots[i] for each of the first len positions, and characters beyond dots.size get
        // no dot; for example "123" makes dots 0 to 2 visible.
        for (i in 0..len-1) {
            for (j in 0..dots.size - 1) {
                if (i == j) {
                    dots!![j].visibility = View.VISIBLE
                }
            }
        }

        //输入长度为6时回调输入的密码
        val len6 = (contentView.findViewById(R.id.inputTxt) as TextView).text.toString()
        // Because KeyClickListener stops at six, this fires on the keystroke that reaches six, and
        // the text and popup.type go to onPasswordComplete.
        if(len6.length == 6){
            Log.e("-----","长度为6")
            if(popup?.onPasswordComplete != null){
                popup?.onPasswordComplete!!((contentView.findViewById(R.id.inputTxt) as TextView).text.toString(),popup!!.type)
            }
        }

    }

}
