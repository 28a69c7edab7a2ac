/*
 * Holds typed references to the views of the activity_password_forget_code layout: the root
 * ConstraintLayout plus the five views whose ids are listed in the static block. Both inflate
 * paths and both bind methods end in the constructor, where mapBindings fills a six-slot array and
 * each slot is cast to its field. The only mutable state is mDirtyFlags, guarded by the instance
 * lock. invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is nonzero. Nothing is written into the views, so callers
 * set text and listeners through the public fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.session.FillBlankView;

/**
 * The layout includes no other layouts, as sIncludes is null, and each view field is final and
 * assigned once in the constructor.
 */
public class ActivityPasswordCodeForget extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is kept for the root,
     * so the ids take slots 1 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView btnSend;
    @NonNull
    public final TextView countDown;
    @NonNull
    public final FillBlankView inputCode;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Any nonzero value means a rebind is pending; the initial -1 keeps hasPendingBindings true
     * until executeBindings first runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final RelativeLayout tool;
    @NonNull
    public final TextView tvPhone;

    static {
        sViewsWithIds.put(R.id.tool, 1);
        sViewsWithIds.put(R.id.tv_phone, 2);
        sViewsWithIds.put(R.id.input_code, 3);
        sViewsWithIds.put(R.id.count_down, 4);
        sViewsWithIds.put(R.id.btn_send, 5);
    }

    public ActivityPasswordCodeForget(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 6 is the root plus the five ids; for example R.id.tv_phone was put at 2, so
        // bindings[2] is cast to TextView for tvPhone, and moving an id to another slot means
        // moving its cast below as well.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnSend = (TextView) bindings[5];
        this.countDown = (TextView) bindings[4];
        this.inputCode = (FillBlankView) bindings[3];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag that bind checked, so a second bind(view) on the same root
        // fails the tag test and throws.
        this.mboundView0.setTag(null);
        this.tool = (RelativeLayout) bindings[1];
        this.tvPhone = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag under the instance lock, then calls requestRebind outside it so the rebind is
     * scheduled without holding the lock.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use, so a value
     * written on another thread is seen.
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
     * Reads and resets the flag in one locked step; the class holds no bound variables, so the
     * only effect is that hasPendingBindings turns false.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPasswordCodeForget inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Delegates to DataBindingUtil, which inflates against the given parent and attaches the
     * result only when attachToRoot is true.
     */
    @NonNull
    public static ActivityPasswordCodeForget inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPasswordCodeForget) DataBindingUtil.inflate(inflater, R.layout.activity_password_forget_code, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPasswordCodeForget inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no parent layout params, and
     * the tag is then checked by bind.
     */
    @NonNull
    public static ActivityPasswordCodeForget inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_password_forget_code, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPasswordCodeForget bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts a view only when its tag equals the layout tag string; any other tag, including
     * null, raises a RuntimeException quoting the tag found. The component, even null, is passed
     * on unchanged.
     */
    @NonNull
    public static ActivityPasswordCodeForget bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_password_forget_code_0".equals(view.getTag())) {
            return new ActivityPasswordCodeForget(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
