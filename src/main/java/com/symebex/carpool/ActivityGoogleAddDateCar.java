/*
 * Holds typed references to the views of the activity_add_date_car_google_map layout and to two
 * nested line_view bindings, so callers reach widgets as fields instead of searching the tree. The
 * constructor walks the inflated tree once through mapBindings, which uses the static include
 * table and id table to put each view at a fixed array index, then copies each slot into a field.
 * No variables or observable fields are bound, so the dirty flag and the rebind calls only keep
 * the two nested bindings in step with this one. Instances come from the static inflate and bind
 * factories, which reject any root whose tag does not name this layout.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.databinding.LineViewBinding;
import com.google.android.gms.maps.MapView;

public class ActivityGoogleAddDateCar extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView changeLocal;
    @NonNull
    public final TextView dateTime;
    @NonNull
    public final TextView endLocal;
    @NonNull
    public final MapView gmap;
    @NonNull
    public final TextView history1EndLocal;
    @NonNull
    public final LinearLayout history1Ll;
    @NonNull
    public final TextView history1StartLocal;
    @NonNull
    public final TextView history2EndLocal;
    @NonNull
    public final LinearLayout history2Ll;
    @NonNull
    public final TextView history2StartLocal;
    @NonNull
    public final LinearLayout historyTab;
    @Nullable
    private final LineViewBinding mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @Nullable
    private final LineViewBinding mboundView21;
    @NonNull
    public final View line;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RelativeLayout selectTime;
    @NonNull
    public final Button sendBtn;
    @NonNull
    public final TextView startLocal;
    @NonNull
    public final RelativeLayout tool;
    @NonNull
    public final TextView totalKm;
    @NonNull
    public final LinearLayout totalTab;
    @NonNull
    public final TextView totalTime;

    static {
        // Sizes the include table for 23 slots, indices 0 to 22, the same count later passed to
        // mapBindings; the two numbers and the highest index used must stay in agreement.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        // The line_view included under slot 1 (historyTab) lands in slot 3, and the one under slot
        // 2 (mboundView2) lands in slot 4; the constructor casts exactly those slots to
        // LineViewBinding.
        ActivityGoogleAddDateCar.sIncludes.setIncludes(1, new String[] { "line_view" }, new int[] { 3 }, new int[] { R.layout.line_view });
        ActivityGoogleAddDateCar.sIncludes.setIncludes(2, new String[] { "line_view" }, new int[] { 4 }, new int[] { R.layout.line_view });
        (sViewsWithIds = new SparseIntArray()).put(R.id.tool, 5);
        // With the tool entry above, ids fill slots 5 to 22; for example R.id.change_local maps to
        // 20, and the constructor reads bindings[20] as changeLocal, so changing an index here
        // means changing the matching cast too.
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.gmap, 6);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.history1_ll, 7);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.history1_start_local, 8);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.history1_end_local, 9);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.history2_ll, 10);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.history2_start_local, 11);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.history2_end_local, 12);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.total_tab, 13);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.total_km, 14);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.total_time, 15);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.select_time, 16);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.date_time, 17);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.start_local, 18);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.line, 19);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.change_local, 20);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.end_local, 21);
        ActivityGoogleAddDateCar.sViewsWithIds.put(R.id.send_btn, 22);
    }

    public ActivityGoogleAddDateCar(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 0 is the count of observed local fields, which is why onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0);
        // Starts with every bit set so the binding already counts as pending before invalidateAll
        // narrows the value to 1.
        this.mDirtyFlags = -1L;
        // Each slot holds the view, or for slots 3 and 4 the nested binding, found by tag, include
        // or id.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, ActivityGoogleAddDateCar.sIncludes, ActivityGoogleAddDateCar.sViewsWithIds);
        this.changeLocal = (ImageView)bindings[20];
        this.dateTime = (TextView)bindings[17];
        this.endLocal = (TextView)bindings[21];
        this.gmap = (MapView)bindings[6];
        this.history1EndLocal = (TextView)bindings[9];
        this.history1Ll = (LinearLayout)bindings[7];
        this.history1StartLocal = (TextView)bindings[8];
        this.history2EndLocal = (TextView)bindings[12];
        this.history2Ll = (LinearLayout)bindings[10];
        this.history2StartLocal = (TextView)bindings[11];
        (this.historyTab = (LinearLayout)bindings[1]).setTag(null);
        this.line = (View)bindings[19];
        (this.mboundView0 = (RelativeLayout)bindings[0]).setTag(null);
        // Registering the nested binding as contained links it to this one, so its work is driven
        // from invalidateAll and executeBindings here.
        this.setContainedBinding((ViewDataBinding)(this.mboundView1 = (LineViewBinding)bindings[3]));
        (this.mboundView2 = (LinearLayout)bindings[2]).setTag(null);
        this.setContainedBinding((ViewDataBinding)(this.mboundView21 = (LineViewBinding)bindings[4]));
        this.selectTime = (RelativeLayout)bindings[16];
        this.sendBtn = (Button)bindings[22];
        this.startLocal = (TextView)bindings[18];
        this.tool = (RelativeLayout)bindings[5];
        this.totalKm = (TextView)bindings[14];
        this.totalTab = (LinearLayout)bindings[13];
        this.totalTime = (TextView)bindings[15];
        // Stores this binding on the root so it can later be looked up from that view.
        this.setRootTag(root);
        // Runs last, after every field is set, because it reaches into the nested bindings and
        // schedules the first pass.
        this.invalidateAll();
    }

    /**
     * Sets the single dirty bit under the object lock, cascades the reset to both nested bindings,
     * and only then requests a rebind, so the scheduled pass sees every flag already set.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.mboundView1.invalidateAll();
        this.mboundView21.invalidateAll();
        this.requestRebind();
    }

    /**
     * True when this binding's own flag is non-zero or either nested binding still has work; the
     * lock covers only the own flag, and the nested checks run after it is released.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.mboundView1.hasPendingBindings() || this.mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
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

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    /**
     * Reads and clears the dirty flag under the lock so hasPendingBindings reports false
     * afterwards, then runs any pending work of the two nested bindings in order.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.mboundView1);
        executeBindingsOn(this.mboundView21);
    }

    /**
     * Uses the default DataBindingComponent.
     */
    @NonNull
    public static ActivityGoogleAddDateCar inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGoogleAddDateCar inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // The result of DataBindingUtil.inflate is cast, so this layout id must resolve to this
        // class.
        return (ActivityGoogleAddDateCar)DataBindingUtil.inflate(inflater, R.layout.activity_add_date_car_google_map, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityGoogleAddDateCar inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGoogleAddDateCar inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the root tag is
        // still checked.
        return bind(inflater.inflate(R.layout.activity_add_date_car_google_map, (ViewGroup)null, false), bindingComponent);
    }

    @NonNull
    public static ActivityGoogleAddDateCar bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityGoogleAddDateCar bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's marker is accepted; any other tag, null included,
        // fails the equals test and throws a RuntimeException that names the tag found.
        if ("layout/activity_add_date_car_google_map_0".equals(view.getTag())) {
            return new ActivityGoogleAddDateCar(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
