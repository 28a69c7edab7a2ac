/*
 * Holds typed references to the views of the activity_add_empty_google_map layout, including a
 * Google MapView and a CustomMarqueeView, and wraps the two line_view layouts it includes as
 * nested bindings. The static block assigns every id'd view and include to a slot of the array
 * that mapBindings fills. The constructor walks the root once, casts each slot into a final field,
 * and then marks the binding dirty. Instances come from inflate or bind, and a rebind pass only
 * forwards to the two nested bindings because nothing is bound to variables or observable fields.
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
import com.symebex.carpool.view.CustomMarqueeView;
import com.google.android.gms.maps.MapView;

public class ActivityAddGoogleEmpty extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, with all bits set, so a new binding reports pending work. invalidateAll writes
     * 1 and executeBindings writes 0, each under the instance lock.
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
    @NonNull
    public final View line;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Nested line_view binding inside historyTab, filling slot 3 under slot 1.
     */
    @Nullable
    private final LineViewBinding mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    /**
     * Nested line_view binding inside mboundView2, filling slot 4 under slot 2.
     */
    @Nullable
    private final LineViewBinding mboundView21;
    @NonNull
    public final CustomMarqueeView overseaHint;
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

    public ActivityAddGoogleEmpty(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument, 0, is the number of observable fields tracked here, so onFieldChange
        // has none to react to.
        super(bindingComponent, root, 0);
        // Returns 24 slots, one more than the highest index (23, sendBtn). Adding or removing a
        // view shifts these indexes, so the count, the sViewsWithIds entries and every cast must
        // change together.
        Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        changeLocal = (ImageView) bindings[21];
        dateTime = (TextView) bindings[17];
        emptySeat = (TextView) bindings[18];
        endLocal = (TextView) bindings[22];
        gmap = (MapView) bindings[7];
        history1EndLocal = (TextView) bindings[10];
        history1Ll = (LinearLayout) bindings[8];
        history1StartLocal = (TextView) bindings[9];
        history2EndLocal = (TextView) bindings[13];
        history2Ll = (LinearLayout) bindings[11];
        history2StartLocal = (TextView) bindings[12];
        historyTab = (LinearLayout) bindings[1];
        // historyTab, the root and mboundView2 have no id entry and are located by their tags.
        // Clearing those tags afterwards leaves the views untagged.
        historyTab.setTag(null);
        line = (View) bindings[20];
        mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (LineViewBinding) bindings[3];
        // Registers the included binding as a child so it is rebound with this one.
        setContainedBinding(mboundView1);
        mboundView2 = (LinearLayout) bindings[2];
        mboundView2.setTag(null);
        mboundView21 = (LineViewBinding) bindings[4];
        setContainedBinding(mboundView21);
        overseaHint = (CustomMarqueeView) bindings[6];
        sendBtn = (Button) bindings[23];
        startLocal = (TextView) bindings[19];
        tool = (RelativeLayout) bindings[5];
        totalKm = (TextView) bindings[15];
        totalTab = (LinearLayout) bindings[14];
        totalTime = (TextView) bindings[16];
        // Attaches this binding to root so it can be looked up from the view; the invalidateAll
        // that follows schedules the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks this binding with flag 1 and invalidates both nested bindings before asking for a
     * rebind, so one pass picks up all three.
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
     * True if this binding's own flags are nonzero; otherwise true only when either nested binding
     * still has pending work, and false when all three are clean.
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
     * Accepts any id and value without storing them and always returns true.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Always false, since the constructor registered zero observable fields.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Swaps the flags to 0 inside the lock so a concurrent invalidateAll is not lost, then
     * executes the two nested bindings; this layout assigns no values itself.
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

    @NonNull
    public static ActivityAddGoogleEmpty inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates activity_add_empty_google_map through DataBindingUtil; attachToRoot decides whether
     * the new view joins root.
     */
    @NonNull
    public static ActivityAddGoogleEmpty inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAddGoogleEmpty) DataBindingUtil.inflate(inflater, R.layout.activity_add_empty_google_map, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAddGoogleEmpty inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and hands the view to bind, which checks its tag before building the
     * binding.
     */
    @NonNull
    public static ActivityAddGoogleEmpty inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_add_empty_google_map, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAddGoogleEmpty bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Builds the binding only when the view carries the activity_add_empty_google_map layout tag;
     * a null or different tag raises a RuntimeException that quotes the tag.
     */
    @NonNull
    public static ActivityAddGoogleEmpty bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_add_empty_google_map_0".equals(view.getTag())) {
            return new ActivityAddGoogleEmpty(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // Sized to the same 24 slots as mapBindings. line_view is declared inside slot 2, filling
        // slot 4, and inside slot 1, filling slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(2, new String[]{"line_view"}, new int[]{4}, new int[]{R.layout.line_view});
        sIncludes.setIncludes(1, new String[]{"line_view"}, new int[]{3}, new int[]{R.layout.line_view});
        sViewsWithIds = new SparseIntArray();
        // Id'd views use slots 5 to 23; slots 0 to 4 belong to the root, the two tag-located
        // containers and the two includes.
        sViewsWithIds.put(R.id.tool, 5);
        sViewsWithIds.put(R.id.overseaHint, 6);
        sViewsWithIds.put(R.id.gmap, 7);
        sViewsWithIds.put(R.id.history1_ll, 8);
        sViewsWithIds.put(R.id.history1_start_local, 9);
        sViewsWithIds.put(R.id.history1_end_local, 10);
        sViewsWithIds.put(R.id.history2_ll, 11);
        sViewsWithIds.put(R.id.history2_start_local, 12);
        sViewsWithIds.put(R.id.history2_end_local, 13);
        sViewsWithIds.put(R.id.total_tab, 14);
        sViewsWithIds.put(R.id.total_km, 15);
        sViewsWithIds.put(R.id.total_time, 16);
        sViewsWithIds.put(R.id.date_time, 17);
        sViewsWithIds.put(R.id.empty_seat, 18);
        sViewsWithIds.put(R.id.start_local, 19);
        sViewsWithIds.put(R.id.line, 20);
        sViewsWithIds.put(R.id.change_local, 21);
        sViewsWithIds.put(R.id.end_local, 22);
        sViewsWithIds.put(R.id.send_btn, 23);
    }
}
