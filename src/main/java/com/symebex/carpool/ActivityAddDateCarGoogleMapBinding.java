/*
 * Binds the activity_add_date_car_google_map layout, which holds a MapView and two copies of
 * line_view. mapBindings fills a 24-slot array: slot 0 is the root, slots 1 and 2 hold the
 * includes, slots 3 and 4 receive the include bindings, and slots 5 to 23 are the views that
 * sViewsWithIds finds by id. The two LineViewBinding children take part in each dirty-flag method,
 * so this binding counts as pending while either child is. With no expressions of its own,
 * executeBindings only clears its flag and runs the children.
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
import com.google.android.gms.maps.MapView;

public class ActivityAddDateCarGoogleMapBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon1;
  @NonNull
  public final ImageView ivIcon2;
  @NonNull
  public final View lineView;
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
  public final MapView mapView;
  @NonNull
  public final RelativeLayout rlMarker;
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
  @Nullable
  private final LineViewBinding includeStart;
  @NonNull
  private final RelativeLayout rlInclude;
  @NonNull
  private final LinearLayout llTop;
  @Nullable
  private final LineViewBinding includeEnd;
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags;

  public ActivityAddDateCarGoogleMapBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // For example, the static block maps R.id.gmap to 6, so bindings[6] becomes mapView. Field
    // names don't follow the ids (tvTitle is slot 18, the btn_chooseSeat id), so these casts and
    // the static block must change together.
    Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
    this.ivIcon1 = (ImageView)bindings[21];
    this.ivIcon2 = (ImageView)bindings[7];
    this.tvTitle = (TextView)bindings[18];
    this.tvTime = (TextView)bindings[22];
    this.tvStart = (TextView)bindings[10];
    this.llStart = (LinearLayout)bindings[8];
    this.tvStartName = (TextView)bindings[9];
    this.tvEnd = (TextView)bindings[13];
    this.llEnd = (LinearLayout)bindings[11];
    this.tvEndName = (TextView)bindings[12];
    this.llRoot = (LinearLayout)bindings[1];
    this.llRoot.setTag(null);
    this.lineView = (View)bindings[20];
    this.rlMarker = (RelativeLayout)bindings[17];
    this.rlInclude = (RelativeLayout)bindings[0];
    this.rlInclude.setTag(null);
    this.includeStart = (LineViewBinding)bindings[3];
    // Registering the include makes this binding its container, so a rebind that the include
    // requests is routed through here.
    this.setContainedBinding(this.includeStart);
    this.llTop = (LinearLayout)bindings[2];
    this.llTop.setTag(null);
    this.includeEnd = (LineViewBinding)bindings[4];
    this.setContainedBinding(this.includeEnd);
    this.btnConfirm = (Button)bindings[23];
    this.tvHint = (TextView)bindings[19];
    this.rlBottom = (RelativeLayout)bindings[5];
    this.tvPrice = (TextView)bindings[15];
    this.llPrice = (LinearLayout)bindings[14];
    this.tvFee = (TextView)bindings[16];
    this.mapView = (MapView)bindings[6];
    this.setRootTag(root);
    this.markAllDirty();
  }

  public void markAllDirty() {
    synchronized(this) {
      this.mDirtyFlags = 1L;
    }

    // The children are marked before requestRebind, so the scheduled pass finds them dirty as
    // well.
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

    // The lock is released before the children are asked, and includeEnd is only queried when
    // includeStart has nothing pending.
    return this.includeStart.hasPendingBindings() || this.includeEnd.hasPendingBindings();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      long dirtyFlags = this.mDirtyFlags;
      // Once the flag is cleared, this binding reports no pending work of its own until
      // markAllDirty sets it again.
      this.mDirtyFlags = 0L;
    }

    executeBindingsOn(this.includeStart);
    executeBindingsOn(this.includeEnd);
  }

  @NonNull
  public static ActivityAddDateCarGoogleMapBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Comparing from the literal means a view without a tag also lands in the throwing branch.
    if(!"layout/activity_add_date_car_google_map_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
    } else {
      return new ActivityAddDateCarGoogleMapBinding(bindingComponent, view);
    }
  }

  static {
    // Each setIncludes call names the slot of the group holding the include and the slot for its
    // binding. line_view inside slot 1 goes to slot 3 (includeStart), and line_view inside slot 2
    // goes to slot 4 (includeEnd). The size 24 matches the count passed to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(24);
    sIncludes.setIncludes(1, new String[]{"line_view"}, new int[]{3}, new int[]{R.layout.line_view});
    sIncludes.setIncludes(2, new String[]{"line_view"}, new int[]{4}, new int[]{R.layout.line_view});
    sViewsWithIds = new SparseIntArray();
    // The tool id alone comes from the com.netease.nim.uikit R class rather than from this
    // package's R.
    sViewsWithIds.put(com.netease.nim.uikit.R.id.tool, 5);
    sViewsWithIds.put(R.id.gmap, 6);
    sViewsWithIds.put(R.id.chooseStartMarker, 7);
    sViewsWithIds.put(R.id.driver_start_address, 8);
    sViewsWithIds.put(R.id.driver_start_name, 9);
    sViewsWithIds.put(R.id.tv_driver_start, 10);
    sViewsWithIds.put(R.id.driver_end_address, 11);
    sViewsWithIds.put(R.id.driver_end_name, 12);
    sViewsWithIds.put(R.id.tv_driver_end, 13);
    sViewsWithIds.put(R.id.tv_price_symbol, 14);
    sViewsWithIds.put(R.id.price_layout, 15);
    sViewsWithIds.put(R.id.tv_price_distance, 16);
    sViewsWithIds.put(R.id.rl_marker, 17);
    sViewsWithIds.put(R.id.btn_chooseSeat, 18);
    sViewsWithIds.put(R.id.tv_pass_limit, 19);
    sViewsWithIds.put(R.id.line, 20);
    sViewsWithIds.put(R.id.iv_add_start, 21);
    sViewsWithIds.put(R.id.tv_add_start, 22);
    sViewsWithIds.put(R.id.round_add_addr, 23);
  }
}
