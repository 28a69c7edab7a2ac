// Replacement of multiple-status-view's MultipleStatusView (not served): a RelativeLayout switching between its
// content and its status views. The layout gives the status views as children tagged "loading", "empty" and
// "error" (android:tag); every other child is content. A status without a tagged child gets a plain view.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultipleStatusView extends RelativeLayout {
    private static final String LOADING = "loading", EMPTY = "empty", ERROR = "error";

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        show(LOADING);
    }

    public void showEmpty() {
        show(EMPTY);
    }

    public void showError() {
        show(ERROR);
    }

    public void showContent() {
        show(null);
    }

    /** Shows the status view of the given tag (the content when null) and hides the other children. */
    private void show(String status) {
        if (status != null && findViewWithTag(status) == null) {
            View view = status.equals(LOADING) ? new ProgressBar(getContext()) : new TextView(getContext());
            if (view instanceof TextView) ((TextView) view).setText(status.equals(EMPTY) ? "No data" : "Load failed");
            view.setTag(status);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(view, params);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            boolean isStatus = LOADING.equals(tag) || EMPTY.equals(tag) || ERROR.equals(tag);
            child.setVisibility((status == null ? !isStatus : status.equals(tag)) ? VISIBLE : GONE);
        }
    }
}
