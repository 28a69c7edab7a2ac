/*
 * Binds the overseas password-reset layout: an account field, three PasswordEditText inputs, each
 * in its own row, and a submit button. The id table fills slots 1 to 11, and the constructor casts
 * each slot of the 12-entry array into a field. It clears the root's layout tag, stores the
 * binding on the root and requests a rebind. bind must be the entry point for a view whose tag has
 * not yet been checked. The dirty flag only records a pending rebind, since executeBindings writes
 * no view values.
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
import android.widget.TextView;

import com.symebex.carpool.weights.PasswordEditText;

public class ActivityPasswordForgetAbroadBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final Button submitButton;
    @NonNull
    public final EditText accountInput;
    @NonNull
    public final PasswordEditText confirmPasswordInput;
    /**
     * Nonzero from construction onward until executeBindings runs. -1 and the 1 set by
     * invalidateAll both mean pending.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final PasswordEditText newPasswordInput;
    @NonNull
    public final PasswordEditText oldPasswordInput;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView passwordLabel;
    @NonNull
    public final LinearLayout accountRow;
    @NonNull
    public final LinearLayout confirmRow;
    @NonNull
    public final LinearLayout newPasswordRow;
    @NonNull
    public final LinearLayout oldPasswordRow;
    @NonNull
    public final RelativeLayout toolbar;

    static {
        // Rows and inputs alternate: each row id directly precedes the field it holds. The order
        // is rl_account and et_account, then rl_old with pwdTxt and et_old, then rl_new and
        // et_new, then rl_again and et_again.
        viewIds.put(com.netease.nim.uikit.R.id.tool, 1);
        viewIds.put(R.id.rl_account, 2);
        viewIds.put(R.id.et_account, 3);
        viewIds.put(R.id.rl_old, 4);
        viewIds.put(R.id.pwdTxt, 5);
        viewIds.put(R.id.et_old, 6);
        viewIds.put(R.id.rl_new, 7);
        viewIds.put(R.id.et_new, 8);
        viewIds.put(R.id.rl_again, 9);
        viewIds.put(R.id.et_again, 10);
        viewIds.put(R.id.btn_confirm, 11);
    }

    public ActivityPasswordForgetAbroadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // btn_confirm holds the highest slot, 11, so the array needs 12 entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, viewIds);
        this.submitButton = (Button) bindings[11];
        this.accountInput = (EditText) bindings[3];
        this.confirmPasswordInput = (PasswordEditText) bindings[10];
        this.newPasswordInput = (PasswordEditText) bindings[8];
        this.oldPasswordInput = (PasswordEditText) bindings[6];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's layout tag is only needed while bind checks it, so it is cleared before
        // setRootTag replaces it with this binding.
        this.rootLayout.setTag(null);
        this.passwordLabel = (TextView) bindings[5];
        this.accountRow = (LinearLayout) bindings[2];
        this.confirmRow = (LinearLayout) bindings[9];
        this.newPasswordRow = (LinearLayout) bindings[7];
        this.oldPasswordRow = (LinearLayout) bindings[4];
        this.toolbar = (RelativeLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are swapped out under the lock. Because no view is updated afterwards, the
        // only effect is that hasPendingBindings turns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPasswordForgetAbroadBinding bind(@NonNull View root,@Nullable DataBindingComponent bindingComponent) {
        // A mismatched or missing tag throws, and the actual tag is put in the message to show
        // which layout was passed instead.
        if (!"layout/activity_password_forget_abroad_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityPasswordForgetAbroadBinding(bindingComponent, root);
    }
}
