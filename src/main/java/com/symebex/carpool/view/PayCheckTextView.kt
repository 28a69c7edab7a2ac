/*
 * A text view that switches between four states, each pairing a coloured ring drawable on the left
 * with a text read from XML attributes.
 */
package com.symebex.carpool.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.symebex.carpool.R

/**
 * Status text with a coloured ring drawable, one text per state
 *
 */
class PayCheckTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){

        // Only this constructor reads the attributes; with the three-argument constructor, all
        // four texts stay empty. The property initializers below run before this body, so the
        // values read here are not overwritten.
        val typedArray = context.obtainStyledAttributes(attrs,R.styleable.PayCheckTextView)
        // An absent attribute gives null from getString and is kept as an empty string.
        greyText = typedArray.getString(3)?:""
        yellowText = typedArray.getString(0)?:""
        greenText = typedArray.getString(2)?:""
        redText = typedArray.getString(1)?:""

        typedArray.recycle()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var greyText = ""
    private var yellowText = ""
    private var greenText = ""
    private var redText = ""

    fun showGrey(){
        // Each show method replaces all four compound drawables, leaving only the left ring.
        setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.shape_ring_grey),null,null,null)
        text = greyText
    }
    fun showYellow(){
        setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.shape_ring_yellow),null,null,null)
        text = yellowText
    }
    fun showGreen(){
        setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.shape_ring_green),null,null,null)
        text = greenText
    }
    fun showRed(){
        setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.shape_ring_red),null,null,null)
        text = redText
    }
}
