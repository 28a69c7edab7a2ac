// Replacement of shizhefei ViewPagerIndicator's OnTransitionTextListener (not served): gives a text tab the
// selected or unselected colour and size (in dp).
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/**
 * The text colour here jumps between the two colours at half selection, where the library blends
 * them as the selection changes.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private int selectColor, unSelectColor;
    private float selectSize, unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (!(view instanceof TextView)) return;
        TextView textView = (TextView) view;
        if (selectColor != unSelectColor) textView.setTextColor(selectPercent > 0.5f ? selectColor : unSelectColor);
        if (selectSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }
}
