/*
 * Binds the activity_friend_details layout, which holds a LineChartView and the text views for
 * department, phone and the share figures. mapBindings fills 13 slots: slot 0 is the root llRoot,
 * and slots 1 to 12 come from the ids in sViewsWithIds. With no includes and no expressions, the
 * dirty-flag methods only set, test and clear one flag. bind() checks the root tag before building
 * the binding.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lecho.lib.hellocharts.view.LineChartView;

public class ActivityFriendDetailsBinding extends ViewDataBinding {
  @NonNull
  public final LineChartView chartLine;
  @NonNull
  public final LinearLayout llPhone;
  @NonNull
  private final LinearLayout llRoot;
  @NonNull
  public final RelativeLayout rlContainer;
  @NonNull
  public final TextView tvUnit;
  @NonNull
  public final TextView tvDepartment;
  @NonNull
  public final TextView tvPhone;
  @NonNull
  public final TextView tvShareCarNumPassenger;
  @NonNull
  public final TextView tvShareRankingPassenger;
  @NonNull
  public final TextView tvDriverShareCarNum;
  @NonNull
  public final TextView tvDriverShareRanking;
  @NonNull
  public final TextView tvWallShareCarNum;
  @NonNull
  public final TextView tvWallShareRanking;
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * The map is created in its own initializer, which must stay above the static block: static
   * initializers run in textual order, and the block's put calls need the map to exist.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags;

  public ActivityFriendDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.mDirtyFlags = -1L;
    // The count 13 leaves room for index 12, the largest in sViewsWithIds. For example,
    // R.id.chartline maps to 6, so bindings[6] is cast to LineChartView for chartLine.
    Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
    this.chartLine = (LineChartView)bindings[6];
    this.llPhone = (LinearLayout)bindings[3];
    this.llRoot = (LinearLayout)bindings[0];
    // The root's mapping tag is cleared here, and setRootTag below then stores this binding on the
    // root view.
    this.llRoot.setTag(null);
    this.rlContainer = (RelativeLayout)bindings[1];
    this.tvUnit = (TextView)bindings[5];
    this.tvDepartment = (TextView)bindings[2];
    this.tvPhone = (TextView)bindings[4];
    this.tvShareCarNumPassenger = (TextView)bindings[7];
    this.tvShareRankingPassenger = (TextView)bindings[8];
    this.tvDriverShareCarNum = (TextView)bindings[9];
    this.tvDriverShareRanking = (TextView)bindings[10];
    this.tvWallShareCarNum = (TextView)bindings[11];
    this.tvWallShareRanking = (TextView)bindings[12];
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
      // Clearing the flag is the whole pass: no view is updated, and only the pending state ends.
      this.mDirtyFlags = 0L;
    }
  }

  @NonNull
  public static ActivityFriendDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A view whose tag is missing or names another layout is rejected with a RuntimeException.
    if(!"layout/activity_friend_details_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
    } else {
      return new ActivityFriendDetailsBinding(bindingComponent, view);
    }
  }

  static {
    sViewsWithIds.put(com.netease.nim.uikit.R.id.tool, 1);
    sViewsWithIds.put(R.id.tvChatDepartment, 2);
    sViewsWithIds.put(R.id.llChatPhone, 3);
    sViewsWithIds.put(R.id.tvChatPhone, 4);
    sViewsWithIds.put(R.id.tvChartUnit, 5);
    sViewsWithIds.put(R.id.chartline, 6);
    sViewsWithIds.put(R.id.tvShareCarNumPassenger, 7);
    sViewsWithIds.put(R.id.tvShareRankingPassenger, 8);
    sViewsWithIds.put(R.id.tvDriverShareCarNum, 9);
    sViewsWithIds.put(R.id.tvDriverShareRanking, 10);
    sViewsWithIds.put(R.id.tvWallShareCarNum, 11);
    sViewsWithIds.put(R.id.tvWallShareRanking, 12);
  }
}
