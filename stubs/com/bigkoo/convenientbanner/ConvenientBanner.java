// Replacement of ConvenientBanner's ConvenientBanner (not served): a ViewPager whose pages come from the holder
// creator, one per item, with a row of indicator images at the bottom and turning every 5 seconds once started.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    private static final long TURNING_TIME = 5000;
    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private List<T> datas = new ArrayList<>();
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    /**
     * Moves one page on and wraps after the last (three items: 0, 1, 2, 0), then reposts itself
     * until stopTurning removes it.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!datas.isEmpty()) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
            postDelayed(this, TURNING_TIME);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(indicators, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /**
     * One page per item, without the library's endless looping.
     */
    public ConvenientBanner<T> setPages(final CBViewHolderCreator holderCreator, final List<T> datas) {
        this.datas = datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = LayoutInflater.from(getContext()).inflate(holderCreator.getLayoutId(), container, false);
                Holder holder = holderCreator.createHolder(view);
                holder.setAdapterPosition(position);
                holder.updateUI(datas.get(position));
                view.setOnClickListener(v -> {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    /** Takes the images of an unselected and a selected indicator. */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        // Makes one indicator per item already set, so call setPages first; index 0 is the
        // unselected image, 1 the selected.
        indicatorIds = pageIndicatorId;
        indicators.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setPadding(5, 0, 5, 10);
            indicators.addView(indicator);
        }
        showIndicator(viewPager.getCurrentItem());
        return this;
    }

    private void showIndicator(int position) {
        for (int i = 0; indicatorIds != null && i < indicators.getChildCount(); i++) {
            ((ImageView) indicators.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * The first turn comes after a fixed 5 seconds; calling again restarts that wait instead of
     * starting a second loop.
     */
    public ConvenientBanner<T> startTurning() {
        removeCallbacks(turn);
        postDelayed(turn, TURNING_TIME);
        return this;
    }

    public void stopTurning() {
        removeCallbacks(turn);
    }
}
