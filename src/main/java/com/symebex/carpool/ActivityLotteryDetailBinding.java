/*
 * Gives the lottery detail layout typed view fields. The static table maps fifteen ids to slots 1
 * to 15, and the constructor casts each slot of the 16-entry array that mapBindings fills from the
 * root. bind accepts a root only when its tag matches and then builds the binding, which tags the
 * root and requests a first rebind. The dirty flag shared by invalidateAll, hasPendingBindings and
 * executeBindings records whether that rebind has run. Every field is a plain TextView apart from
 * the root LinearLayout and the toolbar RelativeLayout.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActivityLotteryDetailBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final TextView buyTimeText;
    @NonNull
    public final TextView goodsText;
    @NonNull
    public final TextView goodsNameText;
    @NonNull
    public final TextView lotteryAccountText;
    @NonNull
    public final TextView lotteryInfoText;
    @NonNull
    public final TextView lotteryNumText;
    @NonNull
    public final TextView lotteryTimeText;
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView detailTitle;
    @NonNull
    public final TextView nowNeedleText;
    @NonNull
    public final TextView numberText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView statusNameText;
    @NonNull
    public final RelativeLayout toolbar;
    @NonNull
    public final TextView totalNeedleText;
    @NonNull
    public final TextView untilTimeText;

    static {
        // The field names follow these ids only loosely: titleText receives status (slot 2),
        // detailTitle receives more_detail (slot 15), and goodsText receives goods. Check the slot
        // number, not the name, before reusing a field.
        viewIds.put(com.netease.nim.uikit.R.id.tool, 1);
        viewIds.put(R.id.status, 2);
        viewIds.put(R.id.status_name, 3);
        viewIds.put(R.id.goods, 4);
        viewIds.put(R.id.goods_name, 5);
        viewIds.put(R.id.number, 6);
        viewIds.put(R.id.total_needle, 7);
        viewIds.put(R.id.now_needle, 8);
        viewIds.put(R.id.lottery_account, 9);
        viewIds.put(R.id.lottery_num, 10);
        viewIds.put(R.id.lottery_time, 11);
        viewIds.put(R.id.buy_time, 12);
        viewIds.put(R.id.until_time, 13);
        viewIds.put(R.id.lottery_info, 14);
        viewIds.put(R.id.more_detail, 15);
    }

    public ActivityLotteryDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 16 is the highest slot, 15 for more_detail, plus one. The array must be at least that
        // long for every cast below to find its view.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, includedLayouts, viewIds);
        this.buyTimeText = (TextView) bindings[12];
        this.goodsText = (TextView) bindings[4];
        this.goodsNameText = (TextView) bindings[5];
        this.lotteryAccountText = (TextView) bindings[9];
        this.lotteryInfoText = (TextView) bindings[14];
        this.lotteryNumText = (TextView) bindings[10];
        this.lotteryTimeText = (TextView) bindings[11];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.detailTitle = (TextView) bindings[15];
        this.nowNeedleText = (TextView) bindings[8];
        this.numberText = (TextView) bindings[6];
        this.titleText = (TextView) bindings[2];
        this.statusNameText = (TextView) bindings[3];
        this.toolbar = (RelativeLayout) bindings[1];
        this.totalNeedleText = (TextView) bindings[7];
        this.untilTimeText = (TextView) bindings[13];
        setRootTag(root);
        // Leaves dirtyFlags at 1, so hasPendingBindings reports true until the first
        // executeBindings sets it back to 0.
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
        // The flag is read under the same lock that invalidateAll and executeBindings take, so a
        // concurrent reset cannot be seen half-done.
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
            // Reads and zeroes the flags in one locked step. A rebind requested after this point
            // sets them to 1 again and is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityLotteryDetailBinding bind(@NonNull View root,@Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this exact string is accepted; any other tag, including
        // null, throws a RuntimeException.
        if (!"layout/activity_lottery_detial_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityLotteryDetailBinding(bindingComponent, root);
    }
}
