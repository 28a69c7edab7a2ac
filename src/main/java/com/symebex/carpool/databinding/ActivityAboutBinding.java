/*
 * Maps the about screen's layout onto typed view fields. The static tables tell mapBindings which
 * array slot each view with an id goes into. They also give slots to four included
 * line_view_margin layouts, and the constructor casts each slot into a field. The binding keeps
 * one dirty flag. invalidateAll, hasPendingBindings and executeBindings each act on that flag and
 * then pass the same call to the four included bindings, in slot order. The inflate overloads
 * either go through DataBindingUtil or inflate the layout unattached and hand it to bind, which
 * checks the root tag before constructing.
 */
package com.symebex.carpool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.R;

public class ActivityAboutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @Nullable
    private final LineViewMarginBinding mboundView11;
    @Nullable
    private final LineViewMarginBinding mboundView12;
    @Nullable
    private final LineViewMarginBinding mboundView13;
    @Nullable
    private final LineViewMarginBinding mboundView14;
    /**
     * Nonzero while a rebind is outstanding. It is read and reset under the instance lock, so an
     * invalidateAll on another thread cannot slip between the read and the reset.
     */
    private long mDirtyFlags;
    @NonNull
    public final RelativeLayout downloadRl;
    @NonNull
    public final TextView newVersion;
    @NonNull
    public final RelativeLayout noticeRl;
    @NonNull
    public final RelativeLayout theNews;
    @NonNull
    public final RelativeLayout tool;
    @NonNull
    public final TextView version;

    /**
     * There are no layout variables to store, so this reports true for every id and ignores the
     * value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        // Twelve slots in all: 0 is the root, 1 is the inner LinearLayout holding the includes, 2
        // to 5 are the included bindings and 6 to 11 are the views with ids.
        sIncludes = new IncludedLayouts(12);
        // All four includes sit inside the view in slot 1 and take slots 2, 3, 4 and 5 in the
        // listed order, each inflated from line_view_margin.
        sIncludes.setIncludes(1, new String[]{"line_view_margin", "line_view_margin", "line_view_margin", "line_view_margin"}, new int[]{2, 3, 4, 5}, new int[]{R.layout.line_view_margin, R.layout.line_view_margin, R.layout.line_view_margin, R.layout.line_view_margin});
        // Keys are view ids and values are slot numbers. For example, the view with id version
        // lands in bindings[7], which the constructor casts into the version field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool, 6);
        sViewsWithIds.put(R.id.version, 7);
        sViewsWithIds.put(R.id.the_news, 8);
        sViewsWithIds.put(R.id.new_version, 9);
        sViewsWithIds.put(R.id.notice_rl, 10);
        sViewsWithIds.put(R.id.download_rl, 11);
    }

    public ActivityAboutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits set, so the binding counts as pending from the start. The invalidateAll call at
        // the end of the constructor narrows it to 1.
        this.mDirtyFlags = -1;
        // The count 12 has to cover every slot named in the static tables, since slot 11 is the
        // highest index read below.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.downloadRl = (RelativeLayout) bindings[11];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view once the view is captured in a
        // field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (LineViewMarginBinding) bindings[2];
        // Registers the included binding as a child, so it is rebound along with this one.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (LineViewMarginBinding) bindings[3];
        setContainedBinding(this.mboundView12);
        this.mboundView13 = (LineViewMarginBinding) bindings[4];
        setContainedBinding(this.mboundView13);
        this.mboundView14 = (LineViewMarginBinding) bindings[5];
        setContainedBinding(this.mboundView14);
        this.newVersion = (TextView) bindings[9];
        this.noticeRl = (RelativeLayout) bindings[10];
        this.theNews = (RelativeLayout) bindings[8];
        this.tool = (RelativeLayout) bindings[6];
        this.version = (TextView) bindings[7];
        // Attaches this binding to the root view, so the binding can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        // Written under the same lock that executeBindings holds while reading and resetting the
        // flag.
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The children are invalidated outside the lock, one by one, in slot order.
        this.mboundView11.invalidateAll();
        this.mboundView12.invalidateAll();
        this.mboundView13.invalidateAll();
        this.mboundView14.invalidateAll();
        // Asks for executeBindings to run later instead of running it here.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            // A dirty parent answers true without asking any child.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // When the parent is clean, the result is true if any of the four included bindings still
        // has work, and false only when all four are clean.
        if (!this.mboundView11.hasPendingBindings() && !this.mboundView12.hasPendingBindings()) {
            if (!this.mboundView13.hasPendingBindings()) {
                if (!this.mboundView14.hasPendingBindings()) {
                    z = false;
                }
            }
        }
        return z;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The snapshot and the reset happen together, so anything flagged after this point
            // triggers a further pass.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // There are no expressions of its own to apply, so the pass consists of making each
        // included binding run its pending work, in slot order.
        executeBindingsOn(this.mboundView11);
        executeBindingsOn(this.mboundView12);
        executeBindingsOn(this.mboundView13);
        executeBindingsOn(this.mboundView14);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityAboutBinding) DataBindingUtil.inflate(inflater, R.layout.activity_about, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates the result through bind.
        return bind(inflater.inflate(R.layout.activity_about, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's root tag is accepted. A view from another
        // layout, or one with no tag, throws, and the message shows the tag that was found.
        if ("layout/activity_about_0".equals(view.getTag())) {
            return new ActivityAboutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
