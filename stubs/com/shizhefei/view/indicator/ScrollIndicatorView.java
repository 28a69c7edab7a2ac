// Replacement of shizhefei ViewPagerIndicator's ScrollIndicatorView (not served): a scrolling row of the adapter's
// tab views; the selected tab gets the transition style and the scroll bar under it.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * Each tab gets only a whole selection, 0 or 1, and the scroll bar is drawn straight under the
 * selected tab. In the library, tabs blend and the bar slides between tabs as the page scrolls.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout tabs;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener itemSelectedListener;
    private ScrollBar scrollBar;
    private int currentItem;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, null, tabs);
            final int position = i;
            tab.setOnClickListener(v -> {
                int preSelect = currentItem;
                setCurrentItem(position);
                if (itemSelectedListener != null) itemSelectedListener.onItemSelected(v, position, preSelect);
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(currentItem);
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == item);
            if (transitionListener != null) transitionListener.onTransition(tabs.getChildAt(i), i, i == item ? 1 : 0);
        }
        View tab = tabs.getChildAt(item);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        setCurrentItem(currentItem);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(currentItem);
        if (scrollBar == null || tab == null) return;
        View bar = scrollBar.getSlideView();
        int height = scrollBar.getHeight(tab.getHeight());
        bar.measure(MeasureSpec.makeMeasureSpec(tab.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bar.layout(0, 0, tab.getWidth(), height);
        canvas.save();
        canvas.translate(tab.getLeft(), getHeight() - height);
        bar.draw(canvas);
        canvas.restore();
    }
}
