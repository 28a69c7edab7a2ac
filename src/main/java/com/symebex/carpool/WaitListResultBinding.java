/*
 * Holds typed references to the views of a wait-list result screen: the root, a tool bar layout, a
 * finish button and a history list. The constructor fills them from one walk of the tree using the
 * id-to-slot table. bind builds the binding only for a root tagged with this layout's name.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WaitListResultBinding extends ViewDataBinding {
    @NonNull
    public final TextView finishButton;
    @NonNull
    public final RecyclerView myHistoryList;
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout toolLayout;

    static {
        // Slots 1 to 3; with slot 0 for the root this gives the 4 passed to mapBindings.
        viewsWithIds.put(com.netease.nim.uikit.R.id.tool, 1);
        viewsWithIds.put(com.symebex.carpool.R.id.finish_btn, 2);
        viewsWithIds.put(com.symebex.carpool.R.id.my_history, 3);
    }

    public WaitListResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] views = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        // A TextView used as the finish button; the cast fails if the layout declares another
        // class for finish_btn.
        this.finishButton = (TextView) views[2];
        this.rootLayout = (RelativeLayout) views[0];
        // Removes the layout tag from the root, so calling bind on this view again throws.
        this.rootLayout.setTag(null);
        this.myHistoryList = (RecyclerView) views[3];
        this.toolLayout = (RelativeLayout) views[1];
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, since dirtyFlags starts at -1, until executeBindings sets it
            // to 0.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static WaitListResultBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_wait_list_result_0".equals(view.getTag())) {
            return new WaitListResultBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
