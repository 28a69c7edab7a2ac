/*
 * Gives typed access to the views of the activity_password_reset layout: the root ConstraintLayout
 * and the five views whose ids the static block registers. The static inflate and bind methods all
 * finish in the constructor, where mapBindings returns a six-slot array and each slot is cast to
 * its field. mDirtyFlags is the single piece of mutable state and is read and written under the
 * instance lock by invalidateAll, hasPendingBindings and executeBindings. No values flow into the
 * views here, so screen code works on the public fields directly.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.weights.PasswordEditText;

/**
 * Nothing is included from other layouts, as sIncludes is null, so every view reference comes from
 * sViewsWithIds or is the root.
 */
public class ActivityPasswordReset extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Assigns each view id a slot number from 1 to 5; slot 0 of the mapped array is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final PasswordEditText etPwd;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts nonzero so a rebind counts as pending from the start; 1 is the value invalidateAll
     * writes and 0 means up to date.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final RelativeLayout rlPhone;
    @NonNull
    public final RelativeLayout tool;
    @NonNull
    public final TextView tvHint;

    static {
        sViewsWithIds.put(R.id.tool, 1);
        sViewsWithIds.put(R.id.rl_phone, 2);
        sViewsWithIds.put(R.id.et_pwd, 3);
        sViewsWithIds.put(R.id.tv_hint, 4);
        sViewsWithIds.put(R.id.btn_confirm, 5);
    }

    public ActivityPasswordReset(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots are the root plus five ids; R.id.et_pwd sits at 3, so bindings[3] must be a
        // PasswordEditText in the layout or the cast below throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnConfirm = (Button) bindings[5];
        this.etPwd = (PasswordEditText) bindings[3];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Removes the tag that bind matched, so passing the same root to bind again ends in the
        // RuntimeException.
        this.mboundView0.setTag(null);
        this.rlPhone = (RelativeLayout) bindings[2];
        this.tool = (RelativeLayout) bindings[1];
        this.tvHint = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flag is written under the lock, and requestRebind is called after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * True whenever the flag is nonzero, including the initial -1, read under the same lock the
     * writers use.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and zeroes the flag atomically; with no bound variables, nothing is set on the views.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPasswordReset inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil does the inflation here, using the parent for layout params and attaching
     * only if attachToRoot is true.
     */
    @NonNull
    public static ActivityPasswordReset inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPasswordReset) DataBindingUtil.inflate(inflater, R.layout.activity_password_reset, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPasswordReset inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates detached and without a parent, then routes the root through bind for the tag check.
     */
    @NonNull
    public static ActivityPasswordReset inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_password_reset, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPasswordReset bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a view tagged with the layout's tag string is accepted; any other tag, null included,
     * makes it throw with the tag in the message.
     */
    @NonNull
    public static ActivityPasswordReset bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_password_reset_0".equals(view.getTag())) {
            return new ActivityPasswordReset(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
