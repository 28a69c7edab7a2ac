// Replacement of shizhefei ViewPagerIndicator's ScrollBar (not served): the bar drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    View getSlideView();

    int getHeight(int tabHeight);
}
