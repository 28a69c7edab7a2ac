/*
 * Stand-in for ScrollIndicatorView (com.shizhefei ViewPagerIndicator, not served), the scrolling tab
 * strip: a HorizontalScrollView, so that the app's layouts inflate and its bindings can hold it.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ScrollIndicatorView extends HorizontalScrollView {
    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
