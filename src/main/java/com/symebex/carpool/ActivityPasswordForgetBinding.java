/*
 * Binds the first forgotten-password layout: a toolbar, a phone row, its input and a get-code
 * button. The four ids fill slots 1 to 4 of a 5-entry array, and the constructor casts them into
 * fields, clears the root's layout tag, tags the root with the binding and requests a rebind. bind
 * checks the tag before construction, and executeBindings only resets the pending flag.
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
import android.widget.RelativeLayout;

public class ActivityPasswordForgetBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final Button getCodeButton;
    @NonNull
    public final EditText phoneInput;
    /**
     * Any nonzero value, -1 at first or 1 after invalidateAll, makes hasPendingBindings return
     * true.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RelativeLayout phoneRow;
    @NonNull
    public final RelativeLayout toolbar;

    static {
        viewIds.put(com.netease.nim.uikit.R.id.tool, 1);
        viewIds.put(R.id.rl_phone, 2);
        viewIds.put(R.id.et_phone, 3);
        viewIds.put(R.id.btn_get_code, 4);
    }

    public ActivityPasswordForgetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 is the highest slot, 4 for btn_get_code, plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIds);
        this.getCodeButton = (Button) bindings[4];
        this.phoneInput = (EditText) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneRow = (RelativeLayout) bindings[2];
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
    public static ActivityPasswordForgetBinding bind(@NonNull View root,@Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with exactly this string is bound; others throw a RuntimeException
        // that includes their tag.
        if (!"layout/activity_password_forget_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityPasswordForgetBinding(bindingComponent, root);
    }
}
