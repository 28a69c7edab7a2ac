/*
 * Stand-in for SwipeRecyclerView (com.yanzhenjie.recyclerview, not served), a RecyclerView with swipe
 * menus: a plain RecyclerView, so that the app's layouts inflate and its bindings can hold it.
 */
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeRecyclerView extends RecyclerView {
    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
