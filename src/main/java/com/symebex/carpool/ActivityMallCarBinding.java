/*
 * Binds the shopping-cart layout, which nests a line_view include whose binding this class owns.
 * The include table places that child in slot 1, and the id table fills slots 2 to 7. The
 * constructor registers the child with the base class. invalidateAll, hasPendingBindings and
 * executeBindings each pass on to the child after handling this binding's own dirty flag, so the
 * two stay in step.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.databinding.LineViewBinding;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class ActivityMallCarBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = new IncludedLayouts(8);
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final Button submitButton;
    @NonNull
    public final SwipeRecyclerView carInfoList;
    private long dirtyFlags = -1;
    @Nullable
    private final LineViewBinding lineView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final CheckBox selectAllCheckBox;
    @NonNull
    public final RelativeLayout bottomBar;
    @NonNull
    public final TextView totalText;

    static {
        // Inside the root (slot 0), the include tagged line_view is bound with the line_view
        // layout and stored in slot 1, so bindings[1] holds a LineViewBinding, not a View.
        includedLayouts.setIncludes(0,
                new String[]{"line_view"},
                new int[]{1},
                new int[]{R.layout.line_view});
        // bottomBar receives the tool view in slot 2, and titleText receives point in slot 3.
        viewIds.put(com.netease.nim.uikit.R.id.tool, 2);
        viewIds.put(R.id.point, 3);
        viewIds.put(R.id.car_info, 4);
        viewIds.put(R.id.select_all, 5);
        viewIds.put(R.id.total_price, 6);
        viewIds.put(R.id.btn_confirm, 7);
    }

    public ActivityMallCarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewIds);
        this.submitButton = (Button) bindings[7];
        this.carInfoList = (SwipeRecyclerView) bindings[4];
        this.lineView = (LineViewBinding) bindings[1];
        // Registers the included binding as a child of this one, so the base class treats it as
        // part of this binding.
        setContainedBinding(this.lineView);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.selectAllCheckBox = (CheckBox) bindings[5];
        this.bottomBar = (RelativeLayout) bindings[2];
        this.totalText = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // Marks the child dirty as well, so one call refreshes both layouts.
        lineView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending while the child still has work, even after its own flag
        // reaches 0.
        if (lineView.hasPendingBindings()) {
            return true;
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
        // Runs the child's pending bindings within this pass, after this binding's flags are
        // cleared.
        executeBindingsOn(lineView);
    }

    @NonNull
    public static ActivityMallCarBinding bind(@NonNull View root,@Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_mall_car_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityMallCarBinding(bindingComponent, root);
    }
}
