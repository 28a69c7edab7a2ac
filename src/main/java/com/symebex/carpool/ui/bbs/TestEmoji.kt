/*
 * Standalone activity that attaches an emoji popup to an EmojiEditText and opens or closes it
 * through the two listener classes. The open button toggles, so pressing it while the popup is
 * showing hides it, while the close button only dismisses.
 */
package com.symebex.carpool.ui.bbs

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.LinearLayout
import android.widget.TextView
import com.symebex.carpool.R
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiPopup

class TestEmoji : AppCompatActivity() {
    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emoji)
        val emojiPopup = EmojiPopup.Builder.fromRootView(findViewById<LinearLayout>(R.id.parenLayout)).build(findViewById<EmojiEditText>(R.id.emojiEditText))
        findViewById<TextView>(R.id.open).setOnClickListener(OpenClickListener(emojiPopup))
        findViewById<TextView>(R.id.close).setOnClickListener(CloseClickListener(emojiPopup))
        emojiPopup.isShowing
    }
}
