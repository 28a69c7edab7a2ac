/*
 * Click listener that hides the EmojiPopup it was given, whichever view is clicked.
 */
package com.symebex.carpool.ui.bbs

import android.view.View
import com.vanniktech.emoji.EmojiPopup

internal class CloseClickListener(private val emojiPopup: EmojiPopup) : View.OnClickListener {
    override fun onClick(v: View?) {
        emojiPopup.dismiss()
    }
}
