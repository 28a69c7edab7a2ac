/*
 * Holds typed references to every view in the activity_add_empty layout and wraps the two
 * line_view layouts it includes as nested bindings. The static block tells mapBindings which array
 * slot each id'd view and each include fills. The constructor walks the root once, casts each slot
 * into a final field, and then marks everything dirty. Instances come from inflate or bind. No
 * variables or observable fields are bound, so a rebind pass only forwards to the two nested
 * bindings.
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

import com.amap.api.maps.MapView;
import com.symebex.carpool.databinding.LineViewBinding;

public class ActivityAddEmpty extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Dirty bits start at -1, with every bit set, so a new instance counts as pending.
     * invalidateAll sets them to 1 and executeBindings clears them to 0, always under the instance
     * lock.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView changeLocal;
    @NonNull
    public final TextView dateTime;
    @NonNull
    public final TextView emptySeat;
    @NonNull
    public final TextView endLocal;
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
    @NonNull
    public final View line;
    @NonNull
    public final MapView map;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Nested binding for the line_view included inside historyTab, filling slot 3 under slot 1. It
     * is invalidated, checked and executed together with this binding.
     */
    @Nullable
    private final LineViewBinding mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    /**
     * Nested binding for the line_view included inside mboundView2, filling slot 4 under slot 2.
     */
    @Nullable
    private final LineViewBinding mboundView21;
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

    public ActivityAddEmpty(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observable fields this binding tracks, which is why onFieldChange
        // never has anything to handle.
        super(bindingComponent, root, 0);
        // Walks the tree under root once and returns 23 slots, one more than the highest index
        // used below (22). Changing the layout's views means updating this count, the
        // sViewsWithIds indexes and the casts together.
        Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        changeLocal = (ImageView) bindings[20];
        dateTime = (TextView) bindings[16];
        emptySeat = (TextView) bindings[17];
        endLocal = (TextView) bindings[21];
        history1EndLocal = (TextView) bindings[9];
        history1Ll = (LinearLayout) bindings[7];
        history1StartLocal = (TextView) bindings[8];
        history2EndLocal = (TextView) bindings[12];
        history2Ll = (LinearLayout) bindings[10];
        history2StartLocal = (TextView) bindings[11];
        historyTab = (LinearLayout) bindings[1];
        // Slots 0, 1 and 2 have no sViewsWithIds entry, so they are found through their tags.
        // Those tags are cleared once the references are held.
        historyTab.setTag(null);
        line = (View) bindings[19];
        map = (MapView) bindings[6];
        mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (LineViewBinding) bindings[3];
        // Makes the included line_view binding a child of this one, so it is rebound along with
        // it.
        setContainedBinding(mboundView1);
        mboundView2 = (LinearLayout) bindings[2];
        mboundView2.setTag(null);
        mboundView21 = (LineViewBinding) bindings[4];
        setContainedBinding(mboundView21);
        sendBtn = (Button) bindings[22];
        startLocal = (TextView) bindings[18];
        tool = (RelativeLayout) bindings[5];
        totalKm = (TextView) bindings[14];
        totalTab = (LinearLayout) bindings[13];
        totalTime = (TextView) bindings[15];
        // Ties this binding to root so it can be found from the view later; invalidateAll then
        // schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets this binding's flag to 1 and invalidates both nested bindings before requestRebind, so
     * the scheduled pass finds all three dirty.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        mboundView1.invalidateAll();
        mboundView21.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true while this binding's own flags are nonzero and otherwise defers to the nested
     * bindings. For example, right after executeBindings clears mDirtyFlags, it still returns true
     * if only mboundView1 has work left.
     */
    public boolean hasPendingBindings() {
        boolean pending = true;
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return pending;
            }
        }
        if (mboundView1.hasPendingBindings() || mboundView21.hasPendingBindings()) {
            return pending;
        } else {
            return false;
        }
    }

    /**
     * Ignores the id and value and returns true on every call; no field here holds a bound
     * variable.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * No observable fields are registered, so every change notification is reported as unhandled.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and resets the flags under the lock, then runs the pending bindings of both included
     * line_view layouts; this layout sets no values of its own.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView21);
    }

    /**
     * Inflates the layout through DataBindingUtil with the default component; when attachToRoot is
     * true, the new view is added to root.
     */
    @NonNull
    public static ActivityAddEmpty inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddEmpty inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAddEmpty) DataBindingUtil.inflate(inflater, R.layout.activity_add_empty, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAddEmpty inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, then routes the view through bind so its root tag is checked.
     */
    @NonNull
    public static ActivityAddEmpty inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_add_empty, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAddEmpty bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view tagged with the activity_add_empty layout marker; any other tag,
     * including null, raises a RuntimeException that names the tag.
     */
    @NonNull
    public static ActivityAddEmpty bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_add_empty_0".equals(view.getTag())) {
            return new ActivityAddEmpty(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Each setIncludes call gives the parent slot, the include tag, the slot the nested
        // binding fills, and its layout. So line_view fills slot 4 under slot 2 and slot 3 under
        // slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(2, new String[]{"line_view"}, new int[]{4}, new int[]{R.layout.line_view});
        sIncludes.setIncludes(1, new String[]{"line_view"}, new int[]{3}, new int[]{R.layout.line_view});
        sViewsWithIds = new SparseIntArray();
        // Id'd views take slots 5 to 22, leaving 0 to 4 for the root, the two tag-located
        // containers and the two includes.
        sViewsWithIds.put(R.id.tool, 5);
        sViewsWithIds.put(R.id.map, 6);
        sViewsWithIds.put(R.id.history1_ll, 7);
        sViewsWithIds.put(R.id.history1_start_local, 8);
        sViewsWithIds.put(R.id.history1_end_local, 9);
        sViewsWithIds.put(R.id.history2_ll, 10);
        sViewsWithIds.put(R.id.history2_start_local, 11);
        sViewsWithIds.put(R.id.history2_end_local, 12);
        sViewsWithIds.put(R.id.total_tab, 13);
        sViewsWithIds.put(R.id.total_km, 14);
        sViewsWithIds.put(R.id.total_time, 15);
        sViewsWithIds.put(R.id.date_time, 16);
        sViewsWithIds.put(R.id.empty_seat, 17);
        sViewsWithIds.put(R.id.start_local, 18);
        sViewsWithIds.put(R.id.line, 19);
        sViewsWithIds.put(R.id.change_local, 20);
        sViewsWithIds.put(R.id.end_local, 21);
        sViewsWithIds.put(R.id.send_btn, 22);
    }
}
