/*
 * Maps the account safety screen's layout onto typed fields for a reset-password row, a WeChat
 * binding row, an area row and their text views. It also wraps three included line_view_margin
 * layouts. mapBindings fills a twelve-slot array from the include table and the id table, and the
 * constructor casts each slot and registers the three includes as child bindings. One dirty flag
 * covers the parent. invalidateAll, hasPendingBindings and executeBindings handle that flag first
 * and then the three children, in slot order. bind checks the root tag, and the inflate overloads
 * reach it directly or go through DataBindingUtil.
 */
package com.symebex.carpool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.R;

public class ActivityAccountSafeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView areaDetail;
    @NonNull
    public final RelativeLayout bindingArea;
    @NonNull
    public final TextView bindingTv;
    @NonNull
    public final RelativeLayout bindingWechat;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @Nullable
    private final LineViewMarginBinding mboundView11;
    @Nullable
    private final LineViewMarginBinding mboundView12;
    @Nullable
    private final LineViewMarginBinding mboundView13;
    /**
     * Nonzero while a rebind is pending. It is only touched under the instance lock.
     */
    private long mDirtyFlags;
    @NonNull
    public final TextView password;
    @NonNull
    public final RelativeLayout resetPwd;
    @NonNull
    public final RelativeLayout tool;

    /**
     * No variables exist for this layout, so every id is answered with true and the value is
     * dropped.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        // Twelve slots: 0 is the root, 1 is the LinearLayout holding the includes, 2 to 4 are the
        // includes and 5 to 11 are the views with ids.
        sIncludes = new IncludedLayouts(12);
        // The three includes live inside the view in slot 1 and receive slots 2, 3 and 4 in the
        // listed order.
        sIncludes.setIncludes(1, new String[]{"line_view_margin", "line_view_margin", "line_view_margin"}, new int[]{2, 3, 4}, new int[]{R.layout.line_view_margin, R.layout.line_view_margin, R.layout.line_view_margin});
        // Turns each view id into a slot number. For example, the view with id area_detail goes to
        // slot 11, which is the highest index the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool, 5);
        sViewsWithIds.put(R.id.resetPwd, 6);
        sViewsWithIds.put(R.id.password, 7);
        sViewsWithIds.put(R.id.binding_wechat, 8);
        sViewsWithIds.put(R.id.binding_tv, 9);
        sViewsWithIds.put(R.id.binding_area, 10);
        sViewsWithIds.put(R.id.area_detail, 11);
    }

    public ActivityAccountSafeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Every bit set, so the binding reports pending work until the first pass. The
        // invalidateAll call below narrows it to 1.
        this.mDirtyFlags = -1;
        // The size 12 must reach slot 11, the largest slot named in either static table.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.areaDetail = (TextView) bindings[11];
        this.bindingArea = (RelativeLayout) bindings[10];
        this.bindingTv = (TextView) bindings[9];
        this.bindingWechat = (RelativeLayout) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the tag mapBindings relied on to find this view, now that the view is held in a
        // field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (LineViewMarginBinding) bindings[2];
        // Makes the included binding a child, so it is rebound together with this one.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (LineViewMarginBinding) bindings[3];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (LineViewMarginBinding) bindings[4];
        setContainedBinding(this.mboundView13);
        this.password = (TextView) bindings[7];
        this.resetPwd = (RelativeLayout) bindings[6];
        this.tool = (RelativeLayout) bindings[5];
        // Stores this binding on the root view, so the binding can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        // Shares its lock with executeBindings, so setting and clearing the flag never interleave.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Each included binding is marked dirty as well, so all three are redrawn on the requested
        // pass.
        this.mboundView11.invalidateAll();
        this.mboundView12.invalidateAll();
        this.mboundView13.invalidateAll();
        // Requests that executeBindings run later.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            // A dirty parent is reported as pending at once, without checking the children.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // With a clean parent, any single dirty child among the three makes the result true. The
        // result is false only if all are clean.
        if (!this.mboundView11.hasPendingBindings() && !this.mboundView12.hasPendingBindings()) {
            if (!this.mboundView13.hasPendingBindings()) {
                z = false;
            }
        }
        return z;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Takes and resets the flag in one locked step, so a later invalidation starts a fresh
            // pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Nothing of the parent's own is bound to data. The pass makes each child run its pending
        // work, in slot order.
        executeBindingsOn(this.mboundView11);
        executeBindingsOn(this.mboundView12);
        executeBindingsOn(this.mboundView13);
    }

    @NonNull
    public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAccountSafeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_account_safe, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAccountSafeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then routes the root view through bind's tag
        // check.
        return bind(inflater.inflate(R.layout.activity_account_safe, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAccountSafeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAccountSafeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only the root of this layout. Any other tag, including none, throws a
        // RuntimeException that shows the tag found.
        if ("layout/activity_account_safe_0".equals(view.getTag())) {
            return new ActivityAccountSafeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
