/*
 * Maps the account binding screen's layout onto typed fields for a toolbar container, two EditText
 * inputs, a PasswordEditText and a confirm button. This layout has no includes and no bound
 * expressions. mapBindings fills a six-slot array from the id table, and the constructor casts
 * each slot into a field before marking the binding dirty. invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear the single dirty flag, so no view is changed by a
 * binding pass. bind accepts only a view whose tag matches this layout's root tag, and every
 * inflate overload leads to DataBindingUtil or to bind.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.symebex.carpool.R;
import com.symebex.carpool.weights.PasswordEditText;

public class ActivityAccountBindingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button confirm;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts with all bits set. The constructor's invalidateAll sets it to 1, and only
     * executeBindings brings it back to 0.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final EditText name;
    @NonNull
    public final EditText number;
    @NonNull
    public final PasswordEditText pwd;
    @NonNull
    public final RelativeLayout tool;

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        // Slot 0 is the root LinearLayout, and the ids fill slots 1 to 5. For example, the view
        // with id pwd becomes bindings[4].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.number, 3);
        sViewsWithIds.put(R.id.pwd, 4);
        sViewsWithIds.put(R.id.confirm, 5);
    }

    public ActivityAccountBindingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots hold the root plus the five ids, with 5 as the highest index read.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.confirm = (Button) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root once the root is captured in a field.
        this.mboundView0.setTag(null);
        this.name = (EditText) bindings[2];
        this.number = (EditText) bindings[3];
        // The view with id pwd must be a PasswordEditText or a subclass of it, otherwise this cast
        // throws ClassCastException during construction.
        this.pwd = (PasswordEditText) bindings[4];
        this.tool = (RelativeLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules a later executeBindings call instead of running one now.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // With no included bindings, the dirty flag alone decides the answer.
            return this.mDirtyFlags != 0;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Resets the flag under the lock. No view is touched afterwards, since nothing in this
            // layout is bound to data.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityAccountBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAccountBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAccountBindingBinding) DataBindingUtil.inflate(inflater, R.layout.activity_account_binding, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAccountBindingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAccountBindingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and passes the root through the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_account_binding, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAccountBindingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAccountBindingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Fails with a RuntimeException for any view that is not the root of this layout,
        // including a view with no tag.
        if ("layout/activity_account_binding_0".equals(view.getTag())) {
            return new ActivityAccountBindingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
