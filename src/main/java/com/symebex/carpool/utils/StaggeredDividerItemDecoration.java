/*
 * Gives every item the same inset on all four sides: half the spacing, converted from dp to px.
 * Adjacent items therefore end up one full spacing apart.
 */
package com.symebex.carpool.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 瀑布流间距：每个 item 四周留出 interval dp 的一半，相邻 item 之间为 interval dp
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int interval;

    public StaggeredDividerItemDecoration(Context context, int interval) {
        // E.g. 10 dp at density 3 is 30 px, so each side gets 15. An odd px value loses 1 px in
        // the halving.
        this.interval = (int) (interval * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = interval / 2;
        outRect.set(half, half, half, half);
    }
}
