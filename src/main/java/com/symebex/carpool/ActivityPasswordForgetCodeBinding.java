/*
 * Binds the verification-code step of password recovery: a phone label, a FillBlankView for
 * entering the code, a countdown label and a send button. Five ids fill slots 1 to 5 of a 6-entry
 * array that mapBindings builds from the root, and the constructor casts each slot to its field.
 * bind checks the root tag first, and construction ends by scheduling a rebind. The dirty flag is
 * the only state shared by the rebind methods.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.session.FillBlankView;

public class ActivityPasswordForgetCodeBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final TextView sendButton;
    @NonNull
    public final TextView countDownText;
    @NonNull
    public final FillBlankView codeInput;
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RelativeLayout toolbar;
    @NonNull
    public final TextView phoneText;

    static {
        // The code input in slot 3 is a FillBlankView from the uikit module, as is the tool id in
        // slot 1; the other ids come from this package.
        viewIds.put(com.netease.nim.uikit.R.id.tool, 1);
        viewIds.put(R.id.tv_phone, 2);
        viewIds.put(R.id.input_code, 3);
        viewIds.put(R.id.count_down, 4);
        viewIds.put(R.id.btn_send, 5);
    }

    public ActivityPasswordForgetCodeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array length, 6, is btn_send's slot, 5, plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewIds);
        this.sendButton = (TextView) bindings[5];
        this.countDownText = (TextView) bindings[4];
        this.codeInput = (FillBlankView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (RelativeLayout) bindings[1];
        this.phoneText = (TextView) bindings[2];
        setRootTag(root);
        // Sets the flag to 1 and asks the base class to rebind. Until that runs,
        // hasPendingBindings stays true.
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
    public static ActivityPasswordForgetCodeBinding bind(@NonNull View root,@Nullable DataBindingComponent bindingComponent) {
        // An exact string match on the root tag is required; a null or different tag throws.
        if (!"layout/activity_password_forget_code_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityPasswordForgetCodeBinding(bindingComponent, root);
    }
}
