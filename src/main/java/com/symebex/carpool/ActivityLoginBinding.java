/*
 * Gives the login screen's layout typed view fields. The static table assigns each layout id a
 * slot, and the constructor has the data-binding base walk the inflated tree into a 13-slot array,
 * then casts each slot into a field. Callers use bind, which checks the root tag before
 * constructing. The constructor then stores this binding on the root and schedules a first rebind.
 * A dirty flag tracks whether that rebind is still owed, and executeBindings only clears it,
 * because no view values are written here.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.weights.PasswordEditText;

public class ActivityLoginBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final TextView getCodeButton;
    @NonNull
    public final TextView loginButton;
    @NonNull
    public final EditText accountInput;
    @NonNull
    public final EditText codeInput;
    @NonNull
    public final PasswordEditText passwordInput;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending before invalidateAll
     * narrows it to 1. Any nonzero value means a rebind is owed.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final ImageView accountIcon;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView forgetPasswordText;
    @NonNull
    public final RelativeLayout accountRow;
    @NonNull
    public final RelativeLayout passwordRow;
    @NonNull
    public final RelativeLayout codeRow;
    @NonNull
    public final RelativeLayout toolbar;

    static {
        // Each number is an index into the array mapBindings returns, and it must match the cast
        // index in the constructor; slot 0 is kept for the root. The tool id comes from the uikit
        // module's R class, not this package's.
        viewIds.put(com.netease.nim.uikit.R.id.tool, 1);
        viewIds.put(R.id.password_forget, 2);
        viewIds.put(R.id.index_logo, 3);
        viewIds.put(R.id.rl_1, 4);
        viewIds.put(R.id.ic_account, 5);
        viewIds.put(R.id.et_account, 6);
        viewIds.put(R.id.rl_2, 7);
        viewIds.put(R.id.et_pwd, 8);
        viewIds.put(R.id.rl_3, 9);
        viewIds.put(R.id.et_code, 10);
        viewIds.put(R.id.btn_get_code, 11);
        viewIds.put(R.id.btn_login, 12);
    }

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size is the highest slot plus one: 12 for btn_login gives 13. A new view needs a new
        // slot in viewIds and a larger count here.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includedLayouts, viewIds);
        this.getCodeButton = (TextView) bindings[11];
        this.loginButton = (TextView) bindings[12];
        this.accountInput = (EditText) bindings[6];
        this.codeInput = (EditText) bindings[10];
        this.passwordInput = (PasswordEditText) bindings[8];
        this.accountIcon = (ImageView) bindings[5];
        this.logoImage = (ImageView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the layout tag that bind checked before setRootTag stores this binding on the
        // root.
        this.rootLayout.setTag(null);
        this.forgetPasswordText = (TextView) bindings[2];
        this.accountRow = (RelativeLayout) bindings[4];
        this.passwordRow = (RelativeLayout) bindings[7];
        this.codeRow = (RelativeLayout) bindings[9];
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View root,@Nullable DataBindingComponent bindingComponent) {
        // The tag must equal this string exactly. A root with no tag yields null, which fails
        // equals and throws with "null" in the message.
        if (!"layout/activity_login_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, root);
    }
}
