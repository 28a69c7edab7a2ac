/*
 * Holds typed references to the views of the activity_friend_details layout: a LineChartView, a
 * phone row and a set of text views. It binds no variables, observable fields or includes. The
 * static block maps each id'd view to a slot, the constructor casts the slots from a single tree
 * walk into final fields, and a rebind pass only clears the dirty flags. Instances come from
 * inflate or bind, and bind rejects views without the matching layout tag.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lecho.lib.hellocharts.view.LineChartView;

public class ActivityCoAccountBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so a new binding is pending. invalidateAll sets it to 1 and executeBindings
     * clears it to 0, each under the instance lock.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final LineChartView chartline;
    @NonNull
    public final LinearLayout llChatPhone;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RelativeLayout tool;
    @NonNull
    public final TextView tvChartUnit;
    @NonNull
    public final TextView tvChatDepartment;
    @NonNull
    public final TextView tvChatPhone;
    @NonNull
    public final TextView tvDriverShareCarNum;
    @NonNull
    public final TextView tvDriverShareRanking;
    @NonNull
    public final TextView tvShareCarNumPassenger;
    @NonNull
    public final TextView tvShareRankingPassenger;
    @NonNull
    public final TextView tvWallShareCarNum;
    @NonNull
    public final TextView tvWallShareRanking;

    public ActivityCoAccountBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 13 slots: the root at 0 plus the ids mapped to 1 to 12. The count, the map and
        // the casts must change together.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        chartline = (LineChartView) bindings[6];
        llChatPhone = (LinearLayout) bindings[3];
        mboundView0 = (LinearLayout) bindings[0];
        // The root has no id entry and is found by its tag, which is cleared once the reference is
        // held.
        mboundView0.setTag(null);
        tool = (RelativeLayout) bindings[1];
        tvChartUnit = (TextView) bindings[5];
        tvChatDepartment = (TextView) bindings[2];
        tvChatPhone = (TextView) bindings[4];
        tvDriverShareCarNum = (TextView) bindings[9];
        tvDriverShareRanking = (TextView) bindings[10];
        tvShareCarNumPassenger = (TextView) bindings[7];
        tvShareRankingPassenger = (TextView) bindings[8];
        tvWallShareCarNum = (TextView) bindings[11];
        tvWallShareRanking = (TextView) bindings[12];
        // Links this binding to root, then invalidateAll schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * With no nested bindings, this only sets flag 1 and requests a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Depends on this binding's own flags alone, since it has no nested bindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true for any id without storing the value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * No observable fields were registered (the constructor passed 0), so this always returns
     * false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the flags under the lock; no view values are set, so a rebind has no visible effect.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityCoAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates activity_friend_details through DataBindingUtil and casts the result; attachToRoot
     * decides whether the view joins root.
     */
    @NonNull
    public static ActivityCoAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityCoAccountBinding) DataBindingUtil.inflate(inflater, R.layout.activity_friend_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCoAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and checks the new view's tag through bind.
     */
    @NonNull
    public static ActivityCoAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_friend_details, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCoAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a view tagged with the activity_friend_details layout marker is accepted; any other
     * tag, including null, raises a RuntimeException naming it.
     */
    @NonNull
    public static ActivityCoAccountBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_friend_details_0".equals(view.getTag())) {
            return new ActivityCoAccountBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 12 in this order; slot 0 is the tag-located root.
        sViewsWithIds.put(R.id.tool, 1);
        sViewsWithIds.put(R.id.tvChatDepartment, 2);
        sViewsWithIds.put(R.id.llChatPhone, 3);
        sViewsWithIds.put(R.id.tvChatPhone, 4);
        sViewsWithIds.put(R.id.tvChartUnit, 5);
        sViewsWithIds.put(R.id.chartline, 6);
        sViewsWithIds.put(R.id.tvShareCarNumPassenger, 7);
        sViewsWithIds.put(R.id.tvShareRankingPassenger, 8);
        sViewsWithIds.put(R.id.tvDriverShareCarNum, 9);
        sViewsWithIds.put(R.id.tvDriverShareRanking, 10);
        sViewsWithIds.put(R.id.tvWallShareCarNum, 11);
        sViewsWithIds.put(R.id.tvWallShareRanking, 12);
    }
}
