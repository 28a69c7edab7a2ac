/*
 * Binds the margin variant of the line layout, which holds only its root view. The constructor
 * maps that view into slot 0, clears its tag, sets the root tag and requests a rebind through
 * invalidateAll. Since the layout declares no variables, hasPendingBindings just tests the dirty
 * flag and executeBindings resets it to 0.
 */
package com.symebex.carpool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class LineViewMarginBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final View lineView;
    private long mDirtyFlags = -1L;

    public LineViewMarginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // With size 1 and a null ID table only the root slot exists, so bindings[0] is the sole
        // entry.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.lineView = (View) bindings[0];
        this.lineView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout has no bound variables; only the dirty flags are cleared.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static LineViewMarginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must name this layout's first variant; any other tag, including null, fails the
        // equals check and throws.
        if (!"layout/line_view_margin_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LineViewMarginBinding(bindingComponent, view);
    }
}
