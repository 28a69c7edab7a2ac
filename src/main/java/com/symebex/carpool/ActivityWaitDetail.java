/*
 * Exposes typed references to every id'd view of the activity_wait_list_detail layout so screen
 * code can fill them directly. The root is a RelativeLayout and the static block registers 25 view
 * ids, which mapBindings turns into a 26-slot array that the constructor casts field by field. The
 * views are of mixed types, mostly TextView, along with layouts, an ImageView, a RecyclerView and
 * a NumberButton, so each cast has to match the view type in the layout. invalidateAll,
 * hasPendingBindings and executeBindings share only mDirtyFlags, under the instance lock. Nothing
 * is bound to the views, so the binding just locates them.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.weights.NumberButton;

/**
 * Holds no binding variables and no included layouts; each view field is final and set once when
 * the binding is built.
 */
public class ActivityWaitDetail extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot numbers follow the order of registration: tool is 1 and desc is 25, and slot 0 stays
     * reserved for the root view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView already;
    @NonNull
    public final TextView btnBuy;
    @NonNull
    public final TextView buyCount;
    @NonNull
    public final TextView desc;
    @NonNull
    public final TextView goodsName;
    @NonNull
    public final TextView lotteryInfo;
    @NonNull
    public final TextView luckyAccount;
    @NonNull
    public final TextView luckyNum;
    @NonNull
    public final TextView luckyOrder;
    @NonNull
    public final RelativeLayout luckyRl;
    @NonNull
    public final TextView luckyTime;
    @NonNull
    public final TextView luckyUntil;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Nonzero marks a pending rebind; -1 at construction and 1 after invalidateAll both count, and
     * only executeBindings sets it back to 0.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final TextView more;
    @NonNull
    public final LinearLayout myCode;
    @NonNull
    public final RecyclerView myHistory;
    @NonNull
    public final TextView needle;
    @NonNull
    public final TextView noPiece;
    @NonNull
    public final NumberButton numberButton;
    @NonNull
    public final TextView period;
    @NonNull
    public final TextView pointTime;
    @NonNull
    public final TextView publicationNumber;
    @NonNull
    public final TextView title;
    @NonNull
    public final RelativeLayout tool;
    @NonNull
    public final ImageView topImg;
    @NonNull
    public final TextView total;

    static {
        sViewsWithIds.put(R.id.tool, 1);
        sViewsWithIds.put(R.id.period, 2);
        sViewsWithIds.put(R.id.top_img, 3);
        sViewsWithIds.put(R.id.point_time, 4);
        sViewsWithIds.put(R.id.publication_number, 5);
        sViewsWithIds.put(R.id.goods_name, 6);
        sViewsWithIds.put(R.id.total, 7);
        sViewsWithIds.put(R.id.already, 8);
        sViewsWithIds.put(R.id.needle, 9);
        sViewsWithIds.put(R.id.buy_count, 10);
        sViewsWithIds.put(R.id.number_button, 11);
        sViewsWithIds.put(R.id.btn_buy, 12);
        sViewsWithIds.put(R.id.lucky_rl, 13);
        sViewsWithIds.put(R.id.title, 14);
        sViewsWithIds.put(R.id.lucky_account, 15);
        sViewsWithIds.put(R.id.lucky_num, 16);
        sViewsWithIds.put(R.id.lucky_time, 17);
        sViewsWithIds.put(R.id.lucky_order, 18);
        sViewsWithIds.put(R.id.lucky_until, 19);
        sViewsWithIds.put(R.id.lottery_info, 20);
        sViewsWithIds.put(R.id.noPiece, 21);
        sViewsWithIds.put(R.id.my_code, 22);
        sViewsWithIds.put(R.id.my_history, 23);
        sViewsWithIds.put(R.id.more, 24);
        sViewsWithIds.put(R.id.desc, 25);
    }

    public ActivityWaitDetail(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 26 is the root slot plus the 25 registered ids; the count has to grow with any id added
        // to the static block, or the new slot index falls outside the array.
        Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        // Fields are assigned in name order, not slot order, so check each index against the
        // static block: R.id.lucky_rl was put at 13, so bindings[13] becomes luckyRl as a
        // RelativeLayout.
        this.already = (TextView) bindings[8];
        this.btnBuy = (TextView) bindings[12];
        this.buyCount = (TextView) bindings[10];
        this.desc = (TextView) bindings[25];
        this.goodsName = (TextView) bindings[6];
        this.lotteryInfo = (TextView) bindings[20];
        this.luckyAccount = (TextView) bindings[15];
        this.luckyNum = (TextView) bindings[16];
        this.luckyOrder = (TextView) bindings[18];
        this.luckyRl = (RelativeLayout) bindings[13];
        this.luckyTime = (TextView) bindings[17];
        this.luckyUntil = (TextView) bindings[19];
        // Slot 0 is the root itself, cast to RelativeLayout, so the layout's top element must be
        // that type.
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the root tag means bind on this same view no longer finds the layout tag and
        // throws if called again.
        this.mboundView0.setTag(null);
        this.more = (TextView) bindings[24];
        this.myCode = (LinearLayout) bindings[22];
        // The RecyclerView only gets a reference here; no adapter or layout manager is set, so
        // callers must set both before it shows rows.
        this.myHistory = (RecyclerView) bindings[23];
        this.needle = (TextView) bindings[9];
        this.noPiece = (TextView) bindings[21];
        // NumberButton is a custom view type, so the layout element with this id must be that
        // class or the cast throws ClassCastException while the binding is built.
        this.numberButton = (NumberButton) bindings[11];
        this.period = (TextView) bindings[2];
        this.pointTime = (TextView) bindings[4];
        this.publicationNumber = (TextView) bindings[5];
        this.title = (TextView) bindings[14];
        this.tool = (RelativeLayout) bindings[1];
        this.topImg = (ImageView) bindings[3];
        this.total = (TextView) bindings[7];
        // Stores this binding on the root after every field is set, then invalidateAll marks it
        // dirty so a rebind is scheduled.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only the flag write is locked; requestRebind runs after the lock is released.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reports pending work while the flag is anything but 0, reading it under the lock shared with
     * the writers.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the flag inside the lock; with no variables to apply, no view is changed.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityWaitDetail inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses DataBindingUtil with the given parent and component, attaching the inflated root only
     * when attachToRoot is true.
     */
    @NonNull
    public static ActivityWaitDetail inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityWaitDetail) DataBindingUtil.inflate(inflater, R.layout.activity_wait_list_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityWaitDetail inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and no attach, so parent layout params are not applied, then
     * hands the root to bind.
     */
    @NonNull
    public static ActivityWaitDetail inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_wait_list_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityWaitDetail bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Builds the binding only when the view's tag equals this layout's tag string; a null or
     * different tag throws a RuntimeException that quotes it.
     */
    @NonNull
    public static ActivityWaitDetail bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_wait_list_detail_0".equals(view.getTag())) {
            return new ActivityWaitDetail(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
