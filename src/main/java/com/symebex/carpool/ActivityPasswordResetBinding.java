/*
 * Binds the new-password layout: a toolbar, a row holding a password icon and a PasswordEditText,
 * a hint text and a submit button. Six ids fill slots 1 to 6 of a 7-entry array, and the
 * constructor casts each slot into its field, clears the root's layout tag, stores the binding on
 * the root and requests a rebind. bind guards construction with a tag check. executeBindings only
 * clears the dirty flag that invalidateAll sets.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.weights.PasswordEditText;

public class ActivityPasswordResetBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final Button submitButton;
    @NonNull
    public final PasswordEditText passwordInput;
    @NonNull
    public final ImageView passwordIcon;
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RelativeLayout phoneRow;
    @NonNull
    public final RelativeLayout toolbar;
    @NonNull
    public final TextView hintText;

    static {
        // The row is named phoneRow after its id, rl_phone, but it precedes ic_pwd and et_pwd in
        // the slot order.
        viewIds.put(com.netease.nim.uikit.R.id.tool, 1);
        viewIds.put(R.id.rl_phone, 2);
        viewIds.put(R.id.ic_pwd, 3);
        viewIds.put(R.id.et_pwd, 4);
        viewIds.put(R.id.tv_hint, 5);
        viewIds.put(R.id.btn_confirm, 6);
    }

    public ActivityPasswordResetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 is the highest slot, 6 for btn_confirm, plus one. A new view needs a slot here and a
        // matching cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIds);
        this.submitButton = (Button) bindings[6];
        this.passwordInput = (PasswordEditText) bindings[4];
        this.passwordIcon = (ImageView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneRow = (RelativeLayout) bindings[2];
        this.toolbar = (RelativeLayout) bindings[1];
        this.hintText = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The flag set under this lock is what hasPendingBindings reads, so the request stays
            // visible until executeBindings clears it.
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
        // Reading and resetting inside one lock keeps a rebind request made during the swap from
        // being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPasswordResetBinding bind(@NonNull View root,@Nullable DataBindingComponent bindingComponent) {
        // Throws when the root's tag is anything but this exact string, null included, before any
        // field is cast.
        if (!"layout/activity_password_reset_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityPasswordResetBinding(bindingComponent, root);
    }
}
