/*
 * Wraps a layout whose root is a LinearLayout holding a single WebView, giving callers the WebView
 * as a typed field. The constructor locates it through the one-entry id table, then clears the
 * root's layout tag and marks the binding dirty. bind refuses any view whose tag does not name
 * this layout.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class WebViewNormalBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final WebView webView;

    static {
        // Only id in the table, at slot 1; slot 0 is the root, hence the 2 passed to mapBindings.
        viewsWithIds.put(com.symebex.carpool.R.id.webView, 1);
    }

    public WebViewNormalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] views = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) views[0];
        // After this, getTag() on the root returns null, so bind cannot be applied to the same
        // view twice.
        this.rootLayout.setTag(null);
        this.webView = (WebView) views[1];
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        // Asks the library to schedule executeBindings, which resets the flag to 0.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static WebViewNormalBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_webview_normal_0".equals(view.getTag())) {
            return new WebViewNormalBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
