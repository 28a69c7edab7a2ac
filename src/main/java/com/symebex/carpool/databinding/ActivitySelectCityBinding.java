/*
 * Maps the city selection screen's layout onto typed fields. These are a search bar with a city
 * label, input and cancel text, home and company address rows, and two RecyclerView lists. The
 * layout has no includes or bound expressions. mapBindings fills a sixteen-slot array from the id
 * table, and the constructor casts each slot into its field. The single dirty flag is set by
 * invalidateAll, tested by hasPendingBindings and cleared by executeBindings, and no view is
 * updated by a pass. bind accepts only a view carrying this layout's root tag, and the inflate
 * overloads lead to it or to DataBindingUtil.
 */
package com.symebex.carpool.databinding;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.R;

public class ActivitySelectCityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView cancel;
    @NonNull
    public final TextView cityTv;
    @NonNull
    public final TextView company;
    @NonNull
    public final TextView companyAddress;
    @NonNull
    public final ImageView companyIcon;
    @NonNull
    public final RelativeLayout companyRl;
    @NonNull
    public final LinearLayout defaultAddress;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final TextView home;
    @NonNull
    public final TextView homeAddress;
    @NonNull
    public final ImageView homeIcon;
    @NonNull
    public final RelativeLayout homeRl;
    @NonNull
    public final RecyclerView listHistory;
    @NonNull
    public final RecyclerView listLocal;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Nonzero while a rebind is pending. It is read and written only under the instance lock.
     */
    private long mDirtyFlags;
    @NonNull
    public final LinearLayout tool;

    /**
     * This layout defines no variables, so any id is answered with true and nothing is stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        // Slot 0 is the root RelativeLayout, and ids fill slots 1 to 15 in this order. For
        // example, the view with id list_local becomes bindings[15].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool, 1);
        sViewsWithIds.put(R.id.city_tv, 2);
        sViewsWithIds.put(R.id.et_search, 3);
        sViewsWithIds.put(R.id.cancel, 4);
        sViewsWithIds.put(R.id.default_address, 5);
        sViewsWithIds.put(R.id.home_rl, 6);
        sViewsWithIds.put(R.id.home_icon, 7);
        sViewsWithIds.put(R.id.home, 8);
        sViewsWithIds.put(R.id.home_address, 9);
        sViewsWithIds.put(R.id.company_rl, 10);
        sViewsWithIds.put(R.id.company_icon, 11);
        sViewsWithIds.put(R.id.company, 12);
        sViewsWithIds.put(R.id.company_address, 13);
        sViewsWithIds.put(R.id.list_history, 14);
        sViewsWithIds.put(R.id.list_local, 15);
    }

    public ActivitySelectCityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits set at first, then narrowed to 1 by the invalidateAll call at the end of the
        // constructor.
        this.mDirtyFlags = -1;
        // Sixteen slots hold the root plus fifteen ids, so index 15 is the highest read below.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.cancel = (TextView) bindings[4];
        this.cityTv = (TextView) bindings[2];
        this.company = (TextView) bindings[12];
        this.companyAddress = (TextView) bindings[13];
        this.companyIcon = (ImageView) bindings[11];
        this.companyRl = (RelativeLayout) bindings[10];
        this.defaultAddress = (LinearLayout) bindings[5];
        // The layout's et_search view must be an EditText or a subclass of it, otherwise this cast
        // fails during construction. The same holds for every other cast in this constructor.
        this.etSearch = (EditText) bindings[3];
        this.home = (TextView) bindings[8];
        this.homeAddress = (TextView) bindings[9];
        this.homeIcon = (ImageView) bindings[7];
        this.homeRl = (RelativeLayout) bindings[6];
        this.listHistory = (RecyclerView) bindings[14];
        this.listLocal = (RecyclerView) bindings[15];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag used by mapBindings to find the root once the root is kept in a field.
        this.mboundView0.setTag(null);
        this.tool = (LinearLayout) bindings[1];
        // Links this binding to the root view, so the binding can be looked up from that view
        // afterwards.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings for later, which will only clear the flag.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // With no child bindings, the result depends on the dirty flag alone.
            return this.mDirtyFlags != 0;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Resets the flag in one locked step. No views are updated, because nothing here is
            // bound to data.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivitySelectCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySelectCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivitySelectCityBinding) DataBindingUtil.inflate(inflater, R.layout.activity_select_city, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySelectCityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySelectCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_select_city, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySelectCityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySelectCityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag. Any other view, or one without a tag,
        // throws a RuntimeException that names the tag it had.
        if ("layout/activity_select_city_0".equals(view.getTag())) {
            return new ActivitySelectCityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
