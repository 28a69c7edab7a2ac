/*
 * Backspace for the password keypad: each click drops the last character of the inputTxt view, and
 * the length check leaves empty text untouched because substring(0, -1) would throw.
 */
package com.symebex.carpool.view

import android.view.View
import android.widget.TextView

import com.symebex.carpool.R

class DeleteClickListener(contentView:View) : View.OnClickListener{

    private val contentView = contentView
    override fun onClick(v: View?) {
        val inputTxt = contentView.findViewById(R.id.inputTxt) as TextView
        if(inputTxt.text.toString().length > 0){
            (contentView.findViewById(R.id.inputTxt) as TextView).text = (contentView.findViewById(R.id.inputTxt) as TextView).text.toString().substring(0,(contentView.findViewById(R.id.inputTxt) as TextView).text.length - 1)
        }
    }
}
