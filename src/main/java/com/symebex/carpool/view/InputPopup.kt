/*
 * Presents a focusable text-entry popup with an emoji-capable field and a send button, and hands
 * the typed text to onSendListener. Construction wires the views first: a watcher enables send
 * only while the field has text, the hint is chosen from type, and a keyboard request is posted
 * 100 ms later. Only then is the PopupWindow created, with resize-on-keyboard soft input. Sending
 * passes the text on and then dismisses. show and dismiss dim and restore the activity window, as
 * the other popups do.
 */
package com.symebex.carpool.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import com.symebex.carpool.R
import com.symebex.carpool.bean.User
import com.symebex.carpool.utils.KeyboardUtil
import com.vanniktech.emoji.EmojiEditText

abstract class InputPopup constructor(context: FragmentActivity,
                                      layoutResID: Int,
                                      width: Int, height: Int,
                                      private val type: Int? = 0,
                                      private val replyUser: User? = null) {
     /**
      * The JvmName keeps the generated setter from clashing with the setOnSendListener function,
      * which has the same JVM signature.
      */
     @set:JvmName("onSendListenerValue") var onSendListener: ((String) -> Unit)? = null
     fun setOnSendListener(listener: (String) -> Unit) { onSendListener = listener }

    val activity = context
    private val contentView = LayoutInflater.from(activity).inflate(layoutResID, null, false)
    private val popupWindow: PopupWindow


    private var showing = false

    init {
        initViews()
        popupWindow = PopupWindow(contentView, width, height, true)
        initPopupWindow()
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

    private fun initViews() {

        contentView.findViewById<EmojiEditText>(R.id.inputText).addTextChangedListener(InputTextWatcher(contentView))
        // Types 0 and 1 use string resources, and type 2 builds a hint ending in @ plus
        // replyUser's nativename, so a null user gives the text null after the @. A null type or
        // any other value keeps the layout's own hint.
        when(type){
            0-> contentView.findViewById<EmojiEditText>(R.id.inputText).hint = contentView.resources.getString(R.string.gossip_hint)
            1-> contentView.findViewById<EmojiEditText>(R.id.inputText).hint = contentView.resources.getString(R.string.tweet_comment)
            2-> contentView.findViewById<EmojiEditText>(R.id.inputText).hint = "回复@${replyUser?.nativename}"
        }
        contentView.findViewById<Button>(R.id.send).setOnClickListener(SendClickListener(contentView, this))
        // 自动弹出键盘
        Handler().postDelayed(ShowKeyboardTask(contentView), 100)
    }

    private fun initPopupWindow() {
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = false
        popupWindow.isTouchable = true

        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED)
        // ADJUST_RESIZE lets the window resize when the soft keyboard opens.
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    /**
     * Holds the popup itself so onSendListener is read at click time; the popup is dismissed
     * whether or not a listener was set.
     */
    private class SendClickListener(private val view: View, private val popup: InputPopup) : View.OnClickListener {
        override fun onClick(v: View) {
            popup.onSendListener?.apply {
                val input = view.findViewById<EmojiEditText>(R.id.inputText)
                this(input.text.toString())
            }
            popup.dismiss()
        }
    }

    private class InputTextWatcher(private val view: View) : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val send = view.findViewById<Button>(R.id.send)
            // The enabled state tracks only emptiness, so text made only of spaces still enables
            // send.
            send.isEnabled = s.isNotEmpty()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private class ShowKeyboardTask(private val view: View) : Runnable {
        override fun run() {
            val input = view.findViewById<EmojiEditText>(R.id.inputText)
            KeyboardUtil.showKeyboard(input)
        }
    }
}
