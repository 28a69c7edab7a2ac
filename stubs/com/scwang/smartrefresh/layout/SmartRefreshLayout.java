// Replacement of SmartRefreshLayout 1.x's SmartRefreshLayout (not served): a FrameLayout holding its content that
// calls the refresh listener on autoRefresh() or a pull down at the top of the content, and the load-more listener
// on a pull up at its bottom; keeps the enable, refreshing, loading and no-more-data state. While refreshing or
// loading it shows the ClassicsHeader / ClassicsFooter text over the top or bottom of the content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true, noMoreData, refreshing, loading;
    private float downY;
    private TextView stateText;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stateText = new TextView(getContext());
        stateText.setVisibility(GONE);
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the text at the top (refresh) or bottom (load more); hides it for null. */
    private void showState(String text, int gravity) {
        if (stateText == null) return;
        stateText.setText(text);
        stateText.setVisibility(text == null ? GONE : VISIBLE);
        ((LayoutParams) stateText.getLayoutParams()).gravity = gravity | Gravity.CENTER_HORIZONTAL;
        stateText.requestLayout();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        showState(null, Gravity.TOP);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(this::finishRefresh, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        showState(null, Gravity.BOTTOM);
        return this;
    }

    /** Starts a refresh as a pull would, on the next pass of the main loop; false when one cannot start. */
    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing) return false;
        refreshing = true;
        showState(ClassicsHeader.REFRESH_HEADER_REFRESHING, Gravity.TOP);
        post(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
        });
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && pullDirection(event.getY() - downY, ViewConfiguration.get(getContext()).getScaledTouchSlop()) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // a pull counts once it is longer than 60dp when the finger is lifted
            int direction = pullDirection(event.getY() - downY, 60 * getResources().getDisplayMetrics().density);
            if (direction > 0) {
                refreshing = true;
                showState(ClassicsHeader.REFRESH_HEADER_REFRESHING, Gravity.TOP);
                if (refreshListener != null) refreshListener.onRefresh(this);
            } else if (direction < 0) {
                loading = true;
                showState(ClassicsFooter.REFRESH_FOOTER_LOADING, Gravity.BOTTOM);
                if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }

    /** 1 for a pull down that may refresh, -1 for a pull up that may load more, else 0. */
    private int pullDirection(float dy, float minDistance) {
        View content = getChildAt(0);
        if (dy > minDistance && enableRefresh && !refreshing && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (-dy > minDistance && enableLoadMore && !noMoreData && !loading && !refreshing
                && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }
}
