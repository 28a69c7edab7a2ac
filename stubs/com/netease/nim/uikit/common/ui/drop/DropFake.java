/*
 * Stand-in for the NetEase UIKit's DropFake: the unread badge, a plain TextView (it cannot be
 * dragged away).
 */
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DropFake extends TextView {
    public DropFake(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
