/*
 * Binds the change-info activity layout to typed view fields. The constructor has mapBindings fill
 * five slots, with the root in slot 0 and the four ID-mapped views in slots 1 to 4, and then marks
 * the binding dirty. The layout has no bound variables, so the dirty flag only records that a
 * rebind is pending, and executeBindings just clears it. bind checks the root's layout tag before
 * constructing.
 */
package com.symebex.carpool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class ActivityChangeInfoBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps each view ID to its slot in the bindings array. These slot numbers must match the
        // casts in the constructor: for example, the ID put at slot 4 is read back as the
        // EditText.
        sViewsWithIds.put(R.id.tool, 1);
        sViewsWithIds.put(com.symebex.carpool.R.id.input, 2);
        sViewsWithIds.put(com.symebex.carpool.R.id.rl_phone, 3);
        sViewsWithIds.put(com.symebex.carpool.R.id.et_input, 4);
    }

    @NonNull
    public final EditText inputEdit;
    @NonNull
    public final TextView input;
    @NonNull
    public final RelativeLayout phoneRl;
    @NonNull
    public final RelativeLayout tool;
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, with every bit set, so the binding reads as pending before the constructor
     * calls invalidateAll. After that, 1 means a rebind is pending and 0 means the views are up to
     * date.
     */
    private long mDirtyFlags = -1L;

    public ActivityChangeInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 5 sizes the array as one root slot plus the four ID slots above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.inputEdit = (EditText) bindings[4];
        this.input = (TextView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneRl = (RelativeLayout) bindings[3];
        this.tool = (RelativeLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout has no bound variables; only the dirty flags are cleared.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @NonNull
    public static ActivityChangeInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag names another layout throws here instead of being cast into these
        // fields.
        if (!"layout/activity_change_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChangeInfoBinding(bindingComponent, view);
    }
}
