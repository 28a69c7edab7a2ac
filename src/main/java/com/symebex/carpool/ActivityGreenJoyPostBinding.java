/*
 * Holds typed references to the views of the activity_green_joy_post layout, such as the title,
 * description and price inputs, the picture list and the confirm button, along with five nested
 * divider bindings. The constructor maps the inflated tree once through mapBindings using the
 * static include and id tables, then casts each slot to its field and registers the five nested
 * bindings as contained. No variables or observable fields are bound, so invalidateAll,
 * hasPendingBindings and executeBindings mainly pass their work on to the nested bindings in a
 * fixed order. Instances come from the static inflate and bind factories, which reject a root with
 * the wrong tag.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.databinding.LineViewBinding;
import com.symebex.carpool.databinding.LineViewMarginBinding;

public class ActivityGreenJoyPostBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView Categories;
    @NonNull
    public final ImageView addPic;
    @NonNull
    public final CheckBox checkAsk;
    @NonNull
    public final Button confirmBtn;
    @NonNull
    public final EditText descTv;
    @NonNull
    public final RelativeLayout llCategories;
    @NonNull
    public final RelativeLayout llPrice;
    @NonNull
    public final TextView localCity;
    @Nullable
    private final LineViewBinding mboundView11;
    @Nullable
    private final LineViewBinding mboundView12;
    @Nullable
    private final LineViewMarginBinding mboundView13;
    @Nullable
    private final LineViewMarginBinding mboundView14;
    @Nullable
    private final LineViewMarginBinding mboundView15;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    private long mDirtyFlags;
    @NonNull
    public final RecyclerView picList;
    @NonNull
    public final EditText price;
    @NonNull
    public final EditText titleTv;
    @NonNull
    public final RelativeLayout tool;

    static {
        // Sizes the include table for 19 slots, indices 0 to 18, matching the count given to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // All five includes sit under slot 1 (mboundView1) and take slots 2 to 6 in order: two
        // line_view then three line_view_margin; the constructor casts slots 2 and 3 to
        // LineViewBinding and 4 to 6 to LineViewMarginBinding, so the order must match.
        ActivityGreenJoyPostBinding.sIncludes.setIncludes(1, new String[] { "line_view", "line_view", "line_view_margin", "line_view_margin", "line_view_margin" }, new int[] { 2, 3, 4, 5, 6 }, new int[] { R.layout.line_view, R.layout.line_view, R.layout.line_view_margin, R.layout.line_view_margin, R.layout.line_view_margin });
        (sViewsWithIds = new SparseIntArray()).put(R.id.tool, 7);
        // With the tool entry above, ids fill slots 7 to 18; for example R.id.confirm_btn maps to
        // 18, and the constructor reads bindings[18] as confirmBtn.
        ActivityGreenJoyPostBinding.sViewsWithIds.put(R.id.title_tv, 8);
        ActivityGreenJoyPostBinding.sViewsWithIds.put(R.id.desc_tv, 9);
        ActivityGreenJoyPostBinding.sViewsWithIds.put(R.id.pic_list, 10);
        ActivityGreenJoyPostBinding.sViewsWithIds.put(R.id.add_pic, 11);
        ActivityGreenJoyPostBinding.sViewsWithIds.put(R.id.localCity, 12);
        ActivityGreenJoyPostBinding.sViewsWithIds.put(R.id.check_ask, 13);
        ActivityGreenJoyPostBinding.sViewsWithIds.put(R.id.ll_price, 14);
        ActivityGreenJoyPostBinding.sViewsWithIds.put(R.id.price, 15);
        ActivityGreenJoyPostBinding.sViewsWithIds.put(R.id.ll_categories, 16);
        ActivityGreenJoyPostBinding.sViewsWithIds.put(R.id.Categories, 17);
        ActivityGreenJoyPostBinding.sViewsWithIds.put(R.id.confirm_btn, 18);
    }

    public ActivityGreenJoyPostBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 0 is the count of observed local fields, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        // Every bit set marks the binding as pending until invalidateAll narrows it to 1.
        this.mDirtyFlags = -1L;
        // Slots 2 to 6 hold nested bindings rather than views, because they were listed in the
        // include table.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, ActivityGreenJoyPostBinding.sIncludes, ActivityGreenJoyPostBinding.sViewsWithIds);
        this.Categories = (TextView)bindings[17];
        this.addPic = (ImageView)bindings[11];
        this.checkAsk = (CheckBox)bindings[13];
        this.confirmBtn = (Button)bindings[18];
        this.descTv = (EditText)bindings[9];
        this.llCategories = (RelativeLayout)bindings[16];
        this.llPrice = (RelativeLayout)bindings[14];
        this.localCity = (TextView)bindings[12];
        (this.mboundView0 = (LinearLayout)bindings[0]).setTag(null);
        (this.mboundView1 = (LinearLayout)bindings[1]).setTag(null);
        // Registering each nested binding as contained links it to this one, so invalidateAll and
        // executeBindings here also drive it.
        this.setContainedBinding((ViewDataBinding)(this.mboundView11 = (LineViewBinding)bindings[2]));
        this.setContainedBinding((ViewDataBinding)(this.mboundView12 = (LineViewBinding)bindings[3]));
        this.setContainedBinding((ViewDataBinding)(this.mboundView13 = (LineViewMarginBinding)bindings[4]));
        this.setContainedBinding((ViewDataBinding)(this.mboundView14 = (LineViewMarginBinding)bindings[5]));
        this.setContainedBinding((ViewDataBinding)(this.mboundView15 = (LineViewMarginBinding)bindings[6]));
        this.picList = (RecyclerView)bindings[10];
        this.price = (EditText)bindings[15];
        this.titleTv = (EditText)bindings[8];
        this.tool = (RelativeLayout)bindings[7];
        // Stores this binding on the root view so it can later be found from that view.
        this.setRootTag(root);
        // Runs last, since it reaches into all five nested bindings, and they must already be
        // assigned.
        this.invalidateAll();
    }

    /**
     * Sets the dirty bit under the lock, resets each nested binding in slot order, and requests
     * the rebind only after all six flags are set.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.mboundView11.invalidateAll();
        this.mboundView12.invalidateAll();
        this.mboundView13.invalidateAll();
        this.mboundView14.invalidateAll();
        this.mboundView15.invalidateAll();
        this.requestRebind();
    }

    /**
     * The own flag is checked under the lock; after that, false only when none of the five nested
     * bindings has pending work, and the checks stop at the first that does.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (!this.mboundView11.hasPendingBindings() && !this.mboundView12.hasPendingBindings() && !this.mboundView13.hasPendingBindings() && !this.mboundView14.hasPendingBindings() && !this.mboundView15.hasPendingBindings()) {
            return false;
        }
        return true;
    }

    /**
     * No variables are declared, so the switch has only a default branch; it returns true for any
     * id and stores nothing.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        switch (variableId) {
            default: {
                return true;
            }
        }
    }

    /**
     * No observable fields are registered, so this always reports that nothing changed.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    /**
     * Clears the own flag under the lock, then runs the pending work of the nested bindings in the
     * same slot order as invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.mboundView11);
        executeBindingsOn(this.mboundView12);
        executeBindingsOn(this.mboundView13);
        executeBindingsOn(this.mboundView14);
        executeBindingsOn(this.mboundView15);
    }

    /**
     * Uses the default DataBindingComponent.
     */
    @NonNull
    public static ActivityGreenJoyPostBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGreenJoyPostBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // The result of DataBindingUtil.inflate is cast, so this layout id must resolve to this
        // class.
        return (ActivityGreenJoyPostBinding)DataBindingUtil.inflate(inflater, R.layout.activity_green_joy_post, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityGreenJoyPostBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGreenJoyPostBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the root tag is
        // still checked.
        return bind(inflater.inflate(R.layout.activity_green_joy_post, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityGreenJoyPostBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGreenJoyPostBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted; any other tag, null included,
        // fails the equals test and throws a RuntimeException that names the tag found.
        if ("layout/activity_green_joy_post_0".equals(view.getTag())) {
            return new ActivityGreenJoyPostBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
