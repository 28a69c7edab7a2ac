/*
 * Click listener that toggles its EmojiPopup, showing it when hidden and hiding it when shown.
 */
package com.symebex.carpool.ui.bbs

import android.view.View
import com.vanniktech.emoji.EmojiPopup

internal class OpenClickListener(private val emojiPopup: EmojiPopup) : View.OnClickListener {
    override fun onClick(v: View?) {
        emojiPopup.toggle()
    }

}
