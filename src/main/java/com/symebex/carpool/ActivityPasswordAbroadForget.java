/*
 * Gives typed access to a form screen with four text inputs, each inside its own row container,
 * plus a confirm button and a toolbar. Ten view ids are given the slots 1 to 10 in a table, the
 * constructor collects the matching views from the root into an array, and it casts each field out
 * of its slot, with the root kept in slot 0. The binding carries no variables. Its rebind cycle
 * only sets a dirty flag in invalidateAll and clears it in executeBindings, while
 * hasPendingBindings reports it. Instances are built through the static inflate overloads from the
 * layout resource, or through bind on a view that already carries this layout's tag.
 */
package com.symebex.carpool;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ActivityPasswordAbroadForget extends ViewDataBinding {
    
    /**
     * No layouts are included, so this stays null.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Row containers take the even slots 2 to 8 and each input the odd slot right after its
        // row; the constructor's indexes rely on this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tool, 1);
        sViewsWithIds.put(R.id.rl_account, 2);
        sViewsWithIds.put(R.id.et_account, 3);
        sViewsWithIds.put(R.id.rl_old, 4);
        sViewsWithIds.put(R.id.et_old, 5);
        sViewsWithIds.put(R.id.rl_new, 6);
        sViewsWithIds.put(R.id.et_new, 7);
        sViewsWithIds.put(R.id.rl_again, 8);
        sViewsWithIds.put(R.id.et_again, 9);
        sViewsWithIds.put(R.id.btn_confirm, 10);
    }
    // views
    @NonNull
    public final android.widget.Button btnConfirm;
    @NonNull
    public final android.widget.EditText etAccount;
    @NonNull
    public final android.widget.EditText etAgain;
    @NonNull
    public final android.widget.EditText etNew;
    @NonNull
    public final android.widget.EditText etOld;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout rlAccount;
    @NonNull
    public final android.widget.LinearLayout rlAgain;
    @NonNull
    public final android.widget.LinearLayout rlNew;
    @NonNull
    public final android.widget.LinearLayout rlOld;
    @NonNull
    public final android.widget.RelativeLayout tool;

    public ActivityPasswordAbroadForget(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 11 means the root slot plus slots 1 to 10; a new id needs this raised above its slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnConfirm = (android.widget.Button) bindings[10];
        this.etAccount = (android.widget.EditText) bindings[3];
        this.etAgain = (android.widget.EditText) bindings[9];
        this.etNew = (android.widget.EditText) bindings[7];
        this.etOld = (android.widget.EditText) bindings[5];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // The tag checked by bind is removed here, so calling bind again on this root throws.
        this.mboundView0.setTag(null);
        this.rlAccount = (android.widget.LinearLayout) bindings[2];
        this.rlAgain = (android.widget.LinearLayout) bindings[8];
        this.rlNew = (android.widget.LinearLayout) bindings[6];
        this.rlOld = (android.widget.LinearLayout) bindings[4];
        this.tool = (android.widget.RelativeLayout) bindings[1];
        // Attaches this binding to the root view.
        setRootTag(root);
        // Queues the initial pass; until it runs hasPendingBindings is true.
        invalidateAll();
    }

    /**
     * Sets bit 0 while holding the lock shared with executeBindings, then requests a rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until a pass runs, and again after each invalidateAll.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id is accepted and true returned, but nothing is kept; the layout declares no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Nothing is observed, so this never reports a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is read and reset to 0 under the lock; no view is updated from the value.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
	
    @NonNull
    public static ActivityPasswordAbroadForget inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component when none is passed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPasswordAbroadForget inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout resource and returns its binding, cast to this type.
        return (ActivityPasswordAbroadForget)DataBindingUtil.<ActivityPasswordAbroadForget>inflate(inflater, com.symebex.carpool.R.layout.activity_password_forget_abroad, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPasswordAbroadForget inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPasswordAbroadForget inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates unattached, then bind checks the tag before construction.
        return bind(inflater.inflate(com.symebex.carpool.R.layout.activity_password_forget_abroad, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPasswordAbroadForget bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPasswordAbroadForget bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // This tag marks a fresh root of this layout; any other view, or one already bound, throws
        // with its actual tag in the message.
        if (!"layout/activity_password_forget_abroad_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPasswordAbroadForget(bindingComponent, view);
    }
}
