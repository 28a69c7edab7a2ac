// Replacement of shizhefei ViewPagerIndicator's Indicator (not served): a row of tabs, one per page.
package com.shizhefei.view.indicator;

import android.view.View;

public interface Indicator {
    /** Shows one tab per page, made by the adapter's getViewForTab. */
    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Styles a tab by how much it is selected, from 0 to 1. */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
