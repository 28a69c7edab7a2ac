/*
 * Binds the activity_add_empty_google_map layout, which has a MapView, a CustomMarqueeView and two
 * included line_view layouts. mapBindings fills 25 slots: 0 is the root, 1 and 2 are the groups
 * containing the includes, 3 and 4 hold the include bindings, and 5 to 24 are views located
 * through sViewsWithIds. markAllDirty, hasPendingBindings and executeBindings act on this binding
 * first and then on both LineViewBinding children. There are no expressions to evaluate, so a
 * binding pass only resets the flag and forwards to the children.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.databinding.LineViewBinding;
import com.symebex.carpool.view.CustomMarqueeView;
import com.google.android.gms.maps.MapView;

public class ActivityAddEmptyGoogleMapBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon1;
  @NonNull
  public final ImageView ivIcon2;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final Button btnConfirm;
  @NonNull
  public final TextView tvHint;
  @NonNull
  public final RelativeLayout rlBottom;
  @NonNull
  public final TextView tvPrice;
  @NonNull
  public final LinearLayout llPrice;
  @NonNull
  public final TextView tvFee;
  @NonNull
  public final TextView tvTime;
  @NonNull
  public final TextView tvSubtitle;
  @NonNull
  public final MapView mapView;
  @NonNull
  public final TextView tvStart;
  @NonNull
  public final LinearLayout llStart;
  @NonNull
  public final TextView tvStartName;
  @NonNull
  public final TextView tvEnd;
  @NonNull
  public final LinearLayout llEnd;
  @NonNull
  public final TextView tvEndName;
  @NonNull
  public final LinearLayout llRoot;
  @NonNull
  public final View lineView;
  @Nullable
  private final LineViewBinding includeStart;
  @NonNull
  private final RelativeLayout rlRoot;
  @NonNull
  public final CustomMarqueeView marqueeView;
  @Nullable
  private final LineViewBinding includeEnd;
  @NonNull
  private final LinearLayout llTop;
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags;

  public ActivityAddEmptyGoogleMapBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // The count 25 has to exceed the largest index in sViewsWithIds, which is 24 for
    // round_add_addr, or mapBindings has no slot for btnConfirm. For example, overseaHint maps to
    // 6, so bindings[6] is cast to CustomMarqueeView for marqueeView.
    Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
    this.ivIcon1 = (ImageView)bindings[22];
    this.ivIcon2 = (ImageView)bindings[8];
    this.tvTitle = (TextView)bindings[18];
    this.tvTime = (TextView)bindings[19];
    this.tvSubtitle = (TextView)bindings[23];
    this.mapView = (MapView)bindings[7];
    this.tvStart = (TextView)bindings[11];
    this.llStart = (LinearLayout)bindings[9];
    this.tvStartName = (TextView)bindings[10];
    this.tvEnd = (TextView)bindings[14];
    this.llEnd = (LinearLayout)bindings[12];
    this.tvEndName = (TextView)bindings[13];
    this.llRoot = (LinearLayout)bindings[1];
    // The views in slots 0 to 2 have no id entry, so they are reached by their binding tag; that
    // tag is cleared once they are mapped, and setRootTag below puts this binding on the root.
    this.llRoot.setTag(null);
    this.lineView = (View)bindings[21];
    this.rlRoot = (RelativeLayout)bindings[0];
    this.rlRoot.setTag(null);
    this.includeStart = (LineViewBinding)bindings[3];
    // setContainedBinding makes this binding the include's container, so rebinds that the include
    // requests go through this one.
    this.setContainedBinding(this.includeStart);
    this.llTop = (LinearLayout)bindings[2];
    this.llTop.setTag(null);
    this.includeEnd = (LineViewBinding)bindings[4];
    this.setContainedBinding(this.includeEnd);
    this.marqueeView = (CustomMarqueeView)bindings[6];
    this.btnConfirm = (Button)bindings[24];
    this.tvHint = (TextView)bindings[20];
    this.rlBottom = (RelativeLayout)bindings[5];
    this.tvPrice = (TextView)bindings[16];
    this.llPrice = (LinearLayout)bindings[15];
    this.tvFee = (TextView)bindings[17];
    this.setRootTag(root);
    this.markAllDirty();
  }

  public void markAllDirty() {
    synchronized(this) {
      // Only the flag write is under the lock; the children are marked and requestRebind is called
      // after the lock is released.
      this.mDirtyFlags = 1L;
    }

    this.includeStart.markAllDirty();
    this.includeEnd.markAllDirty();
    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(this.mDirtyFlags != 0L) {
        return true;
      }
    }

    // Short-circuit evaluation skips includeEnd when includeStart already reports pending work.
    return this.includeStart.hasPendingBindings() || this.includeEnd.hasPendingBindings();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      long dirtyFlags = this.mDirtyFlags;
      // Resetting the flag to 0 is what lets hasPendingBindings return false for this binding
      // after a pass.
      this.mDirtyFlags = 0L;
    }

    // Each include runs its own pending bindings inside this pass rather than waiting for a
    // separate one.
    executeBindingsOn(this.includeStart);
    executeBindingsOn(this.includeEnd);
  }

  @NonNull
  public static ActivityAddEmptyGoogleMapBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root must carry exactly this layout tag; a null tag fails the equals check and throws
    // just as a wrong tag does.
    if(!"layout/activity_add_empty_google_map_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
    } else {
      return new ActivityAddEmptyGoogleMapBinding(bindingComponent, view);
    }
  }

  static {
    // The container slots are 1 for includeStart's line_view, which is bound into slot 3, and 2
    // for includeEnd's, which is bound into slot 4. The IncludedLayouts size matches the 25 passed
    // to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(25);
    sIncludes.setIncludes(1, new String[]{"line_view"}, new int[]{3}, new int[]{R.layout.line_view});
    sIncludes.setIncludes(2, new String[]{"line_view"}, new int[]{4}, new int[]{R.layout.line_view});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.netease.nim.uikit.R.id.tool, 5);
    sViewsWithIds.put(R.id.overseaHint, 6);
    sViewsWithIds.put(R.id.gmap, 7);
    sViewsWithIds.put(R.id.chooseStartMarker, 8);
    sViewsWithIds.put(R.id.driver_start_address, 9);
    sViewsWithIds.put(R.id.driver_start_name, 10);
    sViewsWithIds.put(R.id.tv_driver_start, 11);
    sViewsWithIds.put(R.id.driver_end_address, 12);
    sViewsWithIds.put(R.id.driver_end_name, 13);
    sViewsWithIds.put(R.id.tv_driver_end, 14);
    sViewsWithIds.put(R.id.tv_price_symbol, 15);
    sViewsWithIds.put(R.id.price_layout, 16);
    sViewsWithIds.put(R.id.tv_price_distance, 17);
    sViewsWithIds.put(R.id.btn_chooseSeat, 18);
    sViewsWithIds.put(R.id.lay_pass_limit, 19);
    sViewsWithIds.put(R.id.tv_pass_limit, 20);
    sViewsWithIds.put(R.id.line, 21);
    sViewsWithIds.put(R.id.iv_add_start, 22);
    sViewsWithIds.put(R.id.tv_add_start, 23);
    sViewsWithIds.put(R.id.round_add_addr, 24);
  }
}
