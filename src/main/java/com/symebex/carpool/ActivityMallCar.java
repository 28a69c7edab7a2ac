/*
 * Binds a cart-style screen made of a toolbar, a swipeable list, a select-all checkbox, a price
 * text and a confirm button, and it also includes a second layout as a child binding. The static
 * block reserves slot 1 for the included layout and gives six view ids the slots 2 to 7, with the
 * root in slot 0. The constructor registers the child binding. invalidateAll, hasPendingBindings
 * and executeBindings each pass on to that child after handling this object's own dirty flag. No
 * variables are bound, so the cycle carries no data of its own.
 */
package com.symebex.carpool;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ActivityMallCar extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: root 0, the included layout 1, and views 2 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Under the root (index 0) one layout is included, tagged "line_view", whose binding is
        // put into slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"line_view"},
            new int[] {1},
            new int[] { com.symebex.carpool.R.layout.line_view});
        // Id slots start at 2 because slot 1 is already taken by the included layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tool, 2);
        sViewsWithIds.put(R.id.point, 3);
        sViewsWithIds.put(R.id.car_info, 4);
        sViewsWithIds.put(R.id.select_all, 5);
        sViewsWithIds.put(R.id.total_price, 6);
        sViewsWithIds.put(R.id.btn_confirm, 7);
    }
    // views
    @NonNull
    public final android.widget.Button btnConfirm;
    @NonNull
    public final com.yanzhenjie.recyclerview.SwipeRecyclerView carInfo;
    @Nullable
    private final com.symebex.carpool.databinding.LineViewBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @NonNull
    public final android.widget.TextView point;
    @NonNull
    public final android.widget.CheckBox selectAll;
    @NonNull
    public final android.widget.RelativeLayout tool;
    @NonNull
    public final android.widget.TextView totalPrice;

    public ActivityMallCar(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 8 must match the size given to IncludedLayouts and cover slot 7, the highest
        // in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnConfirm = (android.widget.Button) bindings[7];
        this.carInfo = (com.yanzhenjie.recyclerview.SwipeRecyclerView) bindings[4];
        this.mboundView0 = (com.symebex.carpool.databinding.LineViewBinding) bindings[1];
        // Registers the included binding as a child of this one so it follows this binding's
        // lifecycle.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared here, so a later bind on the same root fails the tag check.
        this.mboundView01.setTag(null);
        this.point = (android.widget.TextView) bindings[3];
        this.selectAll = (android.widget.CheckBox) bindings[5];
        this.tool = (android.widget.RelativeLayout) bindings[2];
        this.totalPrice = (android.widget.TextView) bindings[6];
        setRootTag(root);
        // Marks this object and, through invalidateAll, the child as dirty so a first pass is
        // scheduled.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Invalidating the child as well means a full rebind also refreshes the included layout.
        mboundView0.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flag clear still means pending work if the included layout has unbound changes.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for any id and keeps nothing; no variables exist here.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Own flags are read and zeroed under the lock; the copy is unused.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the included layout's pass as part of this one, so its pending state is cleared
        // too.
        executeBindingsOn(mboundView0);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
	
    @NonNull
    public static ActivityMallCar inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMallCar inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ActivityMallCar)DataBindingUtil.<ActivityMallCar>inflate(inflater, com.symebex.carpool.R.layout.activity_mall_car, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMallCar inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMallCar inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then hands the root to bind for the tag check.
        return bind(inflater.inflate(com.symebex.carpool.R.layout.activity_mall_car, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMallCar bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMallCar bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a freshly inflated root of this layout carries this tag; anything else throws.
        if (!"layout/activity_mall_car_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMallCar(bindingComponent, view);
    }
}
