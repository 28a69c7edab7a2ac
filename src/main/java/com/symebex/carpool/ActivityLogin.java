/*
 * Wraps the login screen's view tree so callers get typed references to its account, password and
 * code inputs and its buttons without looking each view up by id. The static table gives eleven
 * view ids the array slots 1 to 11. The constructor fills that array from the root, with the root
 * itself in slot 0, and casts each field from its slot. The layout has no variables or observed
 * fields, so the rebind cycle only sets and clears one dirty flag: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it. Static inflate and bind methods
 * build the object either from the layout resource or from a view that is already inflated.
 */
package com.symebex.carpool;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ActivityLogin extends ViewDataBinding {
    
    /**
     * Null because this layout includes no other layouts, so no slots are set aside for child
     * bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each number is the array slot where that id's view lands; changing one means changing
        // the matching cast in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tool, 1);
        sViewsWithIds.put(R.id.password_forget, 2);
        sViewsWithIds.put(R.id.index_logo, 3);
        sViewsWithIds.put(R.id.rl_1, 4);
        sViewsWithIds.put(R.id.et_account, 5);
        sViewsWithIds.put(R.id.rl_2, 6);
        sViewsWithIds.put(R.id.et_pwd, 7);
        sViewsWithIds.put(R.id.rl_3, 8);
        sViewsWithIds.put(R.id.et_code, 9);
        sViewsWithIds.put(R.id.btn_get_code, 10);
        sViewsWithIds.put(R.id.btn_login, 11);
    }
    // views
    @NonNull
    public final android.widget.TextView btnGetCode;
    @NonNull
    public final android.widget.TextView btnLogin;
    @NonNull
    public final android.widget.EditText etAccount;
    @NonNull
    public final android.widget.EditText etCode;
    @NonNull
    public final com.symebex.carpool.weights.PasswordEditText etPwd;
    @NonNull
    public final android.widget.ImageView indexLogo;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView passwordForget;
    @NonNull
    public final android.widget.RelativeLayout rl1;
    @NonNull
    public final android.widget.RelativeLayout rl2;
    /**
     * Despite its name this slot holds a LinearLayout; the constructor's cast throws a
     * ClassCastException if the layout uses another view type there.
     */
    @NonNull
    public final android.widget.LinearLayout rl3;
    @NonNull
    public final android.widget.RelativeLayout tool;

    public ActivityLogin(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 12 is the root in slot 0 plus the eleven id slots 1 to 11, so it must stay
        // above the highest slot number in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnGetCode = (android.widget.TextView) bindings[10];
        this.btnLogin = (android.widget.TextView) bindings[11];
        this.etAccount = (android.widget.EditText) bindings[5];
        this.etCode = (android.widget.EditText) bindings[9];
        this.etPwd = (com.symebex.carpool.weights.PasswordEditText) bindings[7];
        this.indexLogo = (android.widget.ImageView) bindings[3];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the layout tag that bind checks, so a later bind call on this same root sees a
        // null tag and throws.
        this.mboundView0.setTag(null);
        this.passwordForget = (android.widget.TextView) bindings[2];
        this.rl1 = (android.widget.RelativeLayout) bindings[4];
        this.rl2 = (android.widget.RelativeLayout) bindings[6];
        this.rl3 = (android.widget.LinearLayout) bindings[8];
        this.tool = (android.widget.RelativeLayout) bindings[1];
        // Records this binding on the root view so the view can be mapped back to it.
        setRootTag(root);
        // Queues the first binding pass; hasPendingBindings stays true until executeBindings runs.
        invalidateAll();
    }

    /**
     * Overwrites any earlier flag value with bit 0 under the same lock executeBindings uses, then
     * requestRebind schedules that method.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any id and value and returns true, but stores nothing because the layout declares no
     * variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No fields are observed, so a field change never marks this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and zeroes the flags in one locked step; nothing is bound from the value read, so
        // the pass only ends the pending state.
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
    public static ActivityLogin inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component held by DataBindingUtil when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLogin inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding, which the cast narrows to
        // this type.
        return (ActivityLogin)DataBindingUtil.<ActivityLogin>inflate(inflater, com.symebex.carpool.R.layout.activity_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLogin inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLogin inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the root's tag
        // is still checked.
        return bind(inflater.inflate(com.symebex.carpool.R.layout.activity_login, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityLogin bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLogin bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A freshly inflated root of this layout carries this tag; any other view fails the check,
        // and so does a root this class has already bound.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLogin(bindingComponent, view);
    }
}
