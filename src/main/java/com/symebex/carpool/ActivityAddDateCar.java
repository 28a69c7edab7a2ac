/*
 * Binds the views of the activity_add_date_car layout: a map, two history rows, a totals bar, time
 * and start/end location pickers and a send button, plus two included line_view bindings. The
 * static block records which slot each view and include occupies, and the constructor pulls the
 * views out of those slots once. The static inflate and bind factories are the entry points. No
 * variable values are stored, so executeBindings only clears the dirty flags and runs the two
 * included bindings.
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

public class ActivityAddDateCar extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView changeLocal;
    @NonNull
    public final TextView dateTime;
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
    @Nullable
    private final LineViewBinding mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @Nullable
    private final LineViewBinding mboundView21;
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
    private long mDirtyFlags = -1L;

    static {
        // 23 is the total slot count: root 0, tagged containers 1 and 2, included bindings 3 and
        // 4, and id-only views 5 to 22. It must equal the count passed to mapBindings.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes = includes;
        // Slot 1 (historyTab) hosts an include tagged "line_view" whose binding goes to slot 3;
        // the next line does the same for slot 2 (mboundView2) into slot 4.
        includes.setIncludes(1, new String[]{"line_view"}, new int[]{3}, new int[]{R.layout.line_view});
        sIncludes.setIncludes(2, new String[]{"line_view"}, new int[]{4}, new int[]{R.layout.line_view});
        // Maps view resource IDs to slots; for example, R.id.send_btn goes to slot 22, which the
        // constructor then reads as sendBtn.
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.tool, 5);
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
        sViewsWithIds.put(R.id.select_time, 16);
        sViewsWithIds.put(R.id.date_time, 17);
        sViewsWithIds.put(R.id.start_local, 18);
        sViewsWithIds.put(R.id.line, 19);
        sViewsWithIds.put(R.id.change_local, 20);
        sViewsWithIds.put(R.id.end_local, 21);
        sViewsWithIds.put(R.id.send_btn, 22);
    }

    public ActivityAddDateCar(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the count of observable local fields; onFieldChange never reports a change.
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree once and fills the 23-slot array from the tags and IDs
        // recorded above. The casts below rely on each slot holding the expected view type.
        Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        changeLocal = (ImageView) bindings[20];
        dateTime = (TextView) bindings[17];
        endLocal = (TextView) bindings[21];
        history1EndLocal = (TextView) bindings[9];
        history1Ll = (LinearLayout) bindings[7];
        history1StartLocal = (TextView) bindings[8];
        history2EndLocal = (TextView) bindings[12];
        history2Ll = (LinearLayout) bindings[10];
        history2StartLocal = (TextView) bindings[11];
        historyTab = (LinearLayout) bindings[1];
        // Clearing the binding tags on the tagged views leaves only the root tag, which setRootTag
        // then uses to associate this binding with the root.
        historyTab.setTag(null);
        line = (View) bindings[19];
        map = (MapView) bindings[6];
        mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (LineViewBinding) bindings[3];
        // Registers the included binding with this one as its container; the same is done for slot
        // 4 below.
        setContainedBinding(mboundView1);
        mboundView2 = (LinearLayout) bindings[2];
        mboundView2.setTag(null);
        mboundView21 = (LineViewBinding) bindings[4];
        setContainedBinding(mboundView21);
        selectTime = (RelativeLayout) bindings[16];
        sendBtn = (Button) bindings[22];
        startLocal = (TextView) bindings[18];
        tool = (RelativeLayout) bindings[5];
        totalKm = (TextView) bindings[14];
        totalTab = (LinearLayout) bindings[13];
        totalTime = (TextView) bindings[15];
        setRootTag(root);
        // Marks everything dirty and schedules the first pass of executeBindings.
        invalidateAll();
    }

    @NonNull
    public static ActivityAddDateCar inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddDateCar inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_add_date_car, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAddDateCar inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddDateCar inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil resolves the binding through the mapper, which for this layout ID
        // returns an ActivityAddDateCar, so the cast holds.
        return (ActivityAddDateCar) DataBindingUtil.inflate(inflater, R.layout.activity_add_date_car, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAddDateCar bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAddDateCar bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout, including one with a null tag, by
        // throwing a RuntimeException that names the actual tag.
        if (!"layout/activity_add_date_car_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ActivityAddDateCar(bindingComponent, view);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the one dirty bit this binding uses; the included bindings are invalidated
            // separately just below.
            mDirtyFlags = 1L;
        }

        mboundView1.invalidateAll();
        mboundView21.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        // With no own flags set, pending work can still come from either included line_view.
        return mboundView1.hasPendingBindings() || mboundView21.hasPendingBindings();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the same lock that invalidateAll uses, so an
            // invalidation arriving during this pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Included bindings run after this one, in slot order 3 then 4.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView21);
    }
}
