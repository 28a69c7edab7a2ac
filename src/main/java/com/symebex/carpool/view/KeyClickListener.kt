/*
 * Digit key for the password keypad: a click appends the key's own label to inputTxt only while it
 * holds fewer than six characters, so input stops growing at six.
 */
package com.symebex.carpool.view

import android.view.View
import android.widget.TextView

import com.symebex.carpool.R

class KeyClickListener(keyView:TextView,contentView:View) : View.OnClickListener{

    private val keyView = keyView
    private val contentView = contentView

    override fun onClick(v: View?) {
        val inputTxt = contentView.findViewById(R.id.inputTxt) as TextView
        if(inputTxt.text.toString().length < 6){
            (contentView.findViewById(R.id.inputTxt) as TextView).text = (contentView.findViewById(R.id.inputTxt) as TextView).text.toString() + keyView.text.toString()
        }
    }
}
