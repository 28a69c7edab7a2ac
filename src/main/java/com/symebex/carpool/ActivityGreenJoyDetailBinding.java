/*
 * Holds typed references to the views of the activity_green_joy_detail layout, such as the banner,
 * text fields, check boxes, list and send controls, so callers use fields instead of searching the
 * tree. The constructor maps the inflated tree once through mapBindings with the static id table,
 * then casts each array slot to its field. There are no included layouts, variables or observable
 * fields, so the dirty flag only records whether a pass has been requested and executeBindings has
 * nothing to apply. Instances are built through the static inflate and bind factories, which check
 * the root tag before constructing.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class ActivityGreenJoyDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CheckBox addCollect;
    @NonNull
    public final CheckBox addCommon;
    @NonNull
    public final CheckBox addLike;
    @NonNull
    public final Button btnBgdetailSend;
    @NonNull
    public final RecyclerView commonList;
    @NonNull
    public final TextView contactSell;
    @NonNull
    public final ConvenientBanner convenientBanner;
    @NonNull
    public final TextView desc;
    @NonNull
    public final EditText etBgdetail;
    @NonNull
    public final ImageView head;
    @NonNull
    public final ImageView ivUserHead;
    @NonNull
    public final TextView like;
    @NonNull
    public final LinearLayout linearBottom;
    @NonNull
    public final TextView local;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags;
    @NonNull
    public final TextView name;
    @NonNull
    public final NestedScrollView nvDetail;
    @NonNull
    public final TextView price;
    @NonNull
    public final LinearLayout rlSend;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView visit;

    static {
        // No layouts are included, so the constructor registers no nested bindings and
        // invalidateAll and executeBindings touch only this object.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.nv_detail, 1);
        // With the nv_detail entry above, ids fill slots 1 to 21 and slot 0 is the tagged root;
        // for example R.id.et_bgdetail maps to 20, and the constructor reads bindings[20] as
        // etBgdetail.
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.convenientBanner, 2);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.time, 3);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.local, 4);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.head, 5);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.name, 6);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.title, 7);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.price, 8);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.like, 9);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.visit, 10);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.desc, 11);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.common_list, 12);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.linear_bottom, 13);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.add_collect, 14);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.add_common, 15);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.add_like, 16);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.contact_sell, 17);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.rl_send, 18);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.iv_user_head, 19);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.et_bgdetail, 20);
        ActivityGreenJoyDetailBinding.sViewsWithIds.put(R.id.btn_bgdetail_send, 21);
    }

    public ActivityGreenJoyDetailBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 0 is the count of observed local fields, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        // Every bit set marks the binding as pending until invalidateAll narrows it to 1.
        this.mDirtyFlags = -1L;
        // The count 22 covers slots 0 to 21, one more than the highest index in the id table;
        // adding a view means raising it.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, ActivityGreenJoyDetailBinding.sIncludes, ActivityGreenJoyDetailBinding.sViewsWithIds);
        this.addCollect = (CheckBox)bindings[14];
        this.addCommon = (CheckBox)bindings[15];
        this.addLike = (CheckBox)bindings[16];
        this.btnBgdetailSend = (Button)bindings[21];
        this.commonList = (RecyclerView)bindings[12];
        this.contactSell = (TextView)bindings[17];
        this.convenientBanner = (ConvenientBanner)bindings[2];
        this.desc = (TextView)bindings[11];
        this.etBgdetail = (EditText)bindings[20];
        this.head = (ImageView)bindings[5];
        this.ivUserHead = (ImageView)bindings[19];
        this.like = (TextView)bindings[9];
        this.linearBottom = (LinearLayout)bindings[13];
        this.local = (TextView)bindings[4];
        (this.mboundView0 = (LinearLayout)bindings[0]).setTag(null);
        this.name = (TextView)bindings[6];
        this.nvDetail = (NestedScrollView)bindings[1];
        this.price = (TextView)bindings[8];
        this.rlSend = (LinearLayout)bindings[18];
        this.time = (TextView)bindings[3];
        this.title = (TextView)bindings[7];
        this.visit = (TextView)bindings[10];
        // Stores this binding on the root view so it can later be found from that view.
        this.setRootTag(root);
        // Called after all fields are set; it marks the binding dirty and schedules the first
        // pass.
        this.invalidateAll();
    }

    /**
     * Sets the dirty bit under the object lock before requesting the rebind, so the scheduled pass
     * sees the flag already set.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use, so it never
     * sees a half-updated value.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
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
     * Clearing the flag under the lock is the whole pass; afterwards hasPendingBindings returns
     * false until invalidateAll is called again.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Uses the default DataBindingComponent.
     */
    @NonNull
    public static ActivityGreenJoyDetailBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGreenJoyDetailBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // The result of DataBindingUtil.inflate is cast, so this layout id must resolve to this
        // class.
        return (ActivityGreenJoyDetailBinding)DataBindingUtil.inflate(inflater, R.layout.activity_green_joy_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityGreenJoyDetailBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGreenJoyDetailBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the root tag is
        // still checked.
        return bind(inflater.inflate(R.layout.activity_green_joy_detail, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityGreenJoyDetailBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGreenJoyDetailBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted; any other tag, null included,
        // fails the equals test and throws a RuntimeException that names the tag found.
        if ("layout/activity_green_joy_detail_0".equals(view.getTag())) {
            return new ActivityGreenJoyDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
