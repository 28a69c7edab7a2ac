package com.symebex.carpool.weights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 地图容器: while a finger is on the map, the scrolling parent must not take the touch away from it.
 */
public class MapContainer extends FrameLayout {
    private View scrollView;

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView instanceof ViewGroup) {
            int action = ev.getAction();
            // Released again when the finger is lifted, so the page scrolls as usual outside the map.
            ((ViewGroup) scrollView).requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
