/*
 * Binds the activity_add_common layout, which has no includes and no bound expressions. The
 * constructor has mapBindings walk the root once into a five-slot array and keeps each entry as a
 * field: slot 0 is the root, and slots 1 to 4 are the views whose ids sViewsWithIds maps. The
 * dirty-flag methods only set, test and clear one pending flag, and bind() checks the root tag
 * before building the binding.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActivityAddCommonBinding extends ViewDataBinding {
  @NonNull
  public final EditText etInput;
  @NonNull
  public final TextView tvInput;
  @NonNull
  private final ConstraintLayout rootLayout;
  @NonNull
  public final RelativeLayout rlPhone;
  @NonNull
  public final RelativeLayout rlTool;
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags;

  public ActivityAddCommonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // The size 5 must exceed the largest index in sViewsWithIds (4, for et_input) so that every
    // mapped view has a slot.
    Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.etInput = (EditText)bindings[4];
    this.tvInput = (TextView)bindings[2];
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.rlPhone = (RelativeLayout)bindings[3];
    this.rlTool = (RelativeLayout)bindings[1];
    this.setRootTag(root);
    this.markAllDirty();
  }

  public void markAllDirty() {
    synchronized(this) {
      this.mDirtyFlags = 1L;
    }

    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      long dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
  }

  @NonNull
  public static ActivityAddCommonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Because equals is called on the literal, an untagged view takes the throwing branch instead
    // of causing a null dereference.
    if(!"layout/activity_add_common_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
    } else {
      return new ActivityAddCommonBinding(bindingComponent, view);
    }
  }

  static {
    sViewsWithIds = new SparseIntArray();
    // The tool id comes from the com.netease.nim.uikit R class; the other ids come from this
    // package's R.
    sViewsWithIds.put(com.netease.nim.uikit.R.id.tool, 1);
    sViewsWithIds.put(R.id.input, 2);
    sViewsWithIds.put(R.id.rl_phone, 3);
    sViewsWithIds.put(R.id.et_input, 4);
  }
}
