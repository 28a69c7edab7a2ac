/*
 * Stand-in for the NetEase UIKit demo's FillBlankView: the box the code is typed in, a plain
 * EditText.
 */
package com.netease.nim.uikit.session;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FillBlankView extends EditText {
    public FillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
