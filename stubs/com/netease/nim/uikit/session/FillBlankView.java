/*
 * Stand-in for the NetEase UIKit FillBlankView (not served), the boxed input of a verification code:
 * an EditText, so that the app's layouts inflate and its bindings can hold it.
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
