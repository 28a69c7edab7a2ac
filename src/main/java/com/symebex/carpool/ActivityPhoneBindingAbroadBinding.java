/*
 * Binds the views of a phone-binding layout to typed fields. A static table maps each view id to
 * an array slot, and the constructor walks the inflated tree once to fill that array, then reads
 * the fields from it. The layout has no bound expressions, so the dirty-flag methods only track
 * whether a rebind is pending. bind accepts a view only when its tag names this layout.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ActivityPhoneBindingAbroadBinding extends ViewDataBinding {
    @NonNull
    public final EditText accountInput;
    @NonNull
    public final LinearLayout accountLayout;
    @NonNull
    public final Button button;
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * All bits set, so the binding counts as pending from creation until its first
     * executeBindings.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RelativeLayout toolLayout;

    static {
        viewsWithIds.put(com.netease.nim.uikit.R.id.tool, 1);
        viewsWithIds.put(com.symebex.carpool.R.id.rl_account, 2);
        viewsWithIds.put(com.symebex.carpool.R.id.et_account, 3);
        viewsWithIds.put(com.symebex.carpool.R.id.button, 4);
    }

    public ActivityPhoneBindingAbroadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below relies on the layout giving that id the same view class; a mismatch
        // throws ClassCastException here.
        Object[] views = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.button = (Button) views[4];
        this.accountInput = (EditText) views[3];
        this.rootLayout = (ConstraintLayout) views[0];
        // Clears the layout tag that bind checked, so getTag() on this root returns null and a
        // second bind on the same view reaches the exception.
        this.rootLayout.setTag(null);
        this.accountLayout = (LinearLayout) views[2];
        this.toolLayout = (RelativeLayout) views[1];
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        // Locked because executeBindings reads and clears the same flag, and markDirty may be
        // called from another thread.
        synchronized (this) {
            this.dirtyFlags = 1;
        }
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
    public static ActivityPhoneBindingAbroadBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_phone_binding_abroad_0".equals(view.getTag())) {
            return new ActivityPhoneBindingAbroadBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
