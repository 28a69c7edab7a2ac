/*
 * Gives typed access to the views of a detail screen whose text fields show status, goods, counts,
 * account, number and several times. Fifteen view ids are given the array slots 1 to 15, and the
 * constructor casts each field from an array that is filled from the root, with the root itself in
 * slot 0. Nothing is bound to these views from data. invalidateAll and executeBindings only set
 * and clear a dirty flag, and hasPendingBindings reports that flag. Views are filled in by
 * whatever code holds the binding. Callers obtain an instance through the static inflate
 * overloads, which load the layout, or through bind on a view that is already inflated.
 */
package com.symebex.carpool;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ActivityLotteryDetail extends ViewDataBinding {
    
    /**
     * Null since this layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The value put for each id is the slot the constructor later reads; the table and the
        // casts must change together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tool, 1);
        sViewsWithIds.put(R.id.status, 2);
        sViewsWithIds.put(R.id.status_name, 3);
        sViewsWithIds.put(R.id.goods, 4);
        sViewsWithIds.put(R.id.goods_name, 5);
        sViewsWithIds.put(R.id.number, 6);
        sViewsWithIds.put(R.id.total_needle, 7);
        sViewsWithIds.put(R.id.now_needle, 8);
        sViewsWithIds.put(R.id.lottery_account, 9);
        sViewsWithIds.put(R.id.lottery_num, 10);
        sViewsWithIds.put(R.id.lottery_time, 11);
        sViewsWithIds.put(R.id.buy_time, 12);
        sViewsWithIds.put(R.id.until_time, 13);
        sViewsWithIds.put(R.id.lottery_info, 14);
        sViewsWithIds.put(R.id.more_detail, 15);
    }
    // views
    @NonNull
    public final android.widget.TextView buyTime;
    @NonNull
    public final android.widget.TextView goods;
    @NonNull
    public final android.widget.TextView goodsName;
    @NonNull
    public final android.widget.TextView lotteryAccount;
    @NonNull
    public final android.widget.TextView lotteryInfo;
    @NonNull
    public final android.widget.TextView lotteryNum;
    @NonNull
    public final android.widget.TextView lotteryTime;
    /**
     * Slot 0 always holds the root, here a LinearLayout; it stays private and is used only to
     * clear its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView moreDetail;
    @NonNull
    public final android.widget.TextView nowNeedle;
    @NonNull
    public final android.widget.TextView number;
    @NonNull
    public final android.widget.TextView status;
    @NonNull
    public final android.widget.TextView statusName;
    @NonNull
    public final android.widget.RelativeLayout tool;
    @NonNull
    public final android.widget.TextView totalNeedle;
    @NonNull
    public final android.widget.TextView untilTime;

    public ActivityLotteryDetail(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 16 is one root slot plus the fifteen id slots numbered 1 to 15; adding a view to
        // the table means raising this count past the new highest slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.buyTime = (android.widget.TextView) bindings[12];
        this.goods = (android.widget.TextView) bindings[4];
        this.goodsName = (android.widget.TextView) bindings[5];
        this.lotteryAccount = (android.widget.TextView) bindings[9];
        this.lotteryInfo = (android.widget.TextView) bindings[14];
        this.lotteryNum = (android.widget.TextView) bindings[10];
        this.lotteryTime = (android.widget.TextView) bindings[11];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the tag bind checks, so handing this root to bind again throws instead of
        // creating a second binding.
        this.mboundView0.setTag(null);
        this.moreDetail = (android.widget.TextView) bindings[15];
        this.nowNeedle = (android.widget.TextView) bindings[8];
        this.number = (android.widget.TextView) bindings[6];
        this.status = (android.widget.TextView) bindings[2];
        this.statusName = (android.widget.TextView) bindings[3];
        this.tool = (android.widget.RelativeLayout) bindings[1];
        this.totalNeedle = (android.widget.TextView) bindings[7];
        // Every slot from 1 to 15 has now been read exactly once, the last being slot 13.
        this.untilTime = (android.widget.TextView) bindings[13];
        // Links the root view back to this binding object.
        setRootTag(root);
        // Sets the flag so the first binding pass is scheduled; until it runs, hasPendingBindings
        // returns true.
        invalidateAll();
    }

    /**
     * Writes bit 0 under the lock shared with executeBindings and hasPendingBindings, then asks
     * for a rebind, which ends up in executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Only the flag field decides the answer here, since no child bindings exist.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id without keeping the value; no variable belongs to this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Always false, because nothing is observed through local field ids.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock; the copy is never used, so a pass
        // simply resets the state to 0.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
	
    @NonNull
    public static ActivityLotteryDetail inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLotteryDetail inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout resource name differs in spelling from the class name; this name and the tag
        // in bind must agree with the resource.
        return (ActivityLotteryDetail)DataBindingUtil.<ActivityLotteryDetail>inflate(inflater, com.symebex.carpool.R.layout.activity_lottery_detial, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityLotteryDetail inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLotteryDetail inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then bind checks the tag and builds the object.
        return bind(inflater.inflate(com.symebex.carpool.R.layout.activity_lottery_detial, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityLotteryDetail bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityLotteryDetail bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflating this layout tags its root with this string; a view from another layout, or one
        // whose tag was already cleared by the constructor, throws.
        if (!"layout/activity_lottery_detial_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLotteryDetail(bindingComponent, view);
    }
}
