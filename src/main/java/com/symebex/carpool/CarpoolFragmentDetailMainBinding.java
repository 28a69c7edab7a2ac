/*
 * Binds the activity_carpool_fragment_detail_main layout. That layout matches the single-list
 * detail layout, except that a scrolling tab indicator and a ViewPager take the place of the
 * RecyclerView. Static tables give each resource id and each of the two line_view includes a slot.
 * The constructor fills a 26-slot array through mapBindings, casts every slot into its field, and
 * then calls invalidateAll to schedule the first pass. invalidateAll, hasPendingBindings and
 * executeBindings each combine this binding's dirty flag with the two nested line_view bindings.
 */
package com.symebex.carpool;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.databinding.LineViewBinding;
import com.symebex.carpool.weights.CircleImageView;
import com.symebex.carpool.weights.MapContainer;
import com.google.android.gms.maps.MapView;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class CarpoolFragmentDetailMainBinding extends ViewDataBinding {

	private static final IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;
	static {
		// Sized for 26 slots, indexes 0 to 25. Compared with the single-list layout, the indicator
		// and pager take slots 16 and 17 and push every later view up by one.
		sIncludes = new IncludedLayouts(26);
		// Slot 1, the AppBarLayout, contains a line_view whose binding fills slot 2 and becomes
		// mboundView1.
		sIncludes.setIncludes(1, new String[] { "line_view" },
				new int[] { 2 }, new int[] { R.layout.line_view });
		// Slot 0, the root, contains the second line_view, bound into slot 3 and kept as
		// mboundView01.
		sIncludes.setIncludes(0, new String[] { "line_view" },
				new int[] { 3 }, new int[] { R.layout.line_view });
		// Maps each view resource id to its slot. The constructor reads each view back by that
		// same number, so both places must change together.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.coordinator, 4);
		sViewsWithIds.put(R.id.mapContainer, 5);
		sViewsWithIds.put(R.id.map, 6);
		sViewsWithIds.put(R.id.gmap, 7);
		sViewsWithIds.put(R.id.toolbar, 8);
		sViewsWithIds.put(R.id.iv_back, 9);
		sViewsWithIds.put(R.id.tv_title, 10);
		sViewsWithIds.put(R.id.rl_1, 11);
		sViewsWithIds.put(R.id.department, 12);
		sViewsWithIds.put(R.id.car_num, 13);
		sViewsWithIds.put(R.id.head_image, 14);
		sViewsWithIds.put(R.id.diver_name, 15);
		sViewsWithIds.put(R.id.moretab_indicator, 16);
		sViewsWithIds.put(R.id.viewPager, 17);
		// Example of the shift: has_finish sits at 18 here rather than 17, so hasFinishText is
		// read from bindings[18].
		sViewsWithIds.put(R.id.has_finish, 18);
		sViewsWithIds.put(R.id.normal, 19);
		sViewsWithIds.put(R.id.send_message, 20);
		sViewsWithIds.put(R.id.call_phone, 21);
		sViewsWithIds.put(R.id.get_on_car, 22);
		sViewsWithIds.put(R.id.cancle, 23);
		sViewsWithIds.put(R.id.finish, 24);
		sViewsWithIds.put(R.id.sexIcon, 25);
	}
	// views
	@NonNull
	public final AppBarLayout appbar;
	@NonNull
	public final ImageView callPhoneButton;
	@NonNull
	public final TextView cancelButton;
	@NonNull
	public final TextView carNumText;
	@NonNull
	public final CoordinatorLayout coordinator;
	/**
	 * Holds the view whose id is department, from slot 12.
	 */
	@NonNull
	public final TextView headText;
	@NonNull
	public final TextView diverNameText;
	/**
	 * Holds the view whose id is finish, from slot 24.
	 */
	@NonNull
	public final TextView extraText;
	@NonNull
	public final TextView getOnCarButton;
	@NonNull
	public final MapView googleMap;
	@NonNull
	public final TextView hasFinishText;
	@NonNull
	public final CircleImageView headImage;
	/**
	 * Holds the view whose id is iv_back, from slot 9.
	 */
	@NonNull
	public final ImageView iconImage;
	@NonNull
	public final com.amap.api.maps.MapView amapView;
	@NonNull
	public final MapContainer mapContainer;
	@NonNull
	private final LinearLayout mboundView0;
	@Nullable
	private final LineViewBinding mboundView01;
	@Nullable
	private final LineViewBinding mboundView1;
	/**
	 * Holds the view whose id is moretab_indicator, from slot 16.
	 */
	@NonNull
	public final ScrollIndicatorView tabIndicator;
	@NonNull
	public final LinearLayout normalLayout;
	@NonNull
	public final RelativeLayout rl1;
	@NonNull
	public final ImageView sendMessageButton;
	@NonNull
	public final ImageView sexIcon;
	@NonNull
	public final Toolbar toolbar;
	@NonNull
	public final TextView tvTitle;
	/**
	 * Holds the view whose id is viewPager, from slot 17.
	 */
	@NonNull
	public final ViewPager viewPager;

	/**
	 * -1L marks every bit as pending until the constructor's invalidateAll narrows it to 1. Zero
	 * means no pass is due.
	 */
	private long mDirtyFlags = -1L;

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 1;
		}
		// Both nested bindings are marked as well, so a single scheduled pass refreshes all three.
		mboundView1.invalidateAll();
		mboundView01.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Any nonzero value on this binding returns true before the nested bindings are
			// consulted.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		// If this binding is clean, it still reports pending while either nested line_view has
		// work queued.
		if (mboundView1.hasPendingBindings()) {
			return true;
		}
		if (mboundView01.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// No variables exist in this layout, so every id and value is accepted without storing
		// anything.
		boolean variableSet = true;

		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Zero observed fields are registered, so this always returns false and nothing is
		// invalidated by field changes.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Taking and zeroing the flag in one locked step means an invalidateAll that arrives
		// during the pass sets it again instead of being lost.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Only the nested bindings have anything to apply, so running them is the whole pass.
		executeBindingsOn(mboundView1);
		executeBindingsOn(mboundView01);
	}

	@NonNull
	public static CarpoolFragmentDetailMainBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		// Falls back to the default DataBindingComponent set for the app.
		return inflate(inflater, root, attachToRoot, DataBindingUtil
				.getDefaultComponent());
	}

	@NonNull
	public static CarpoolFragmentDetailMainBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot,
			@Nullable DataBindingComponent bindingComponent) {
		// Lets DataBindingUtil inflate this layout id into root, attaching only when attachToRoot
		// is true.
		return DataBindingUtil
				.<CarpoolFragmentDetailMainBinding> inflate(inflater,
						R.layout.activity_carpool_fragment_detail_main, root,
						attachToRoot, bindingComponent);
	}

	@NonNull
	public static CarpoolFragmentDetailMainBinding inflate(
			@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static CarpoolFragmentDetailMainBinding inflate(
			@NonNull LayoutInflater inflater,
			@Nullable DataBindingComponent bindingComponent) {
		// Inflates without a parent, so no container layout params are applied, then passes the
		// view to bind for validation.
		return bind(inflater.inflate(
				R.layout.activity_carpool_fragment_detail_main, null, false),
				bindingComponent);
	}

	@NonNull
	public static CarpoolFragmentDetailMainBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static CarpoolFragmentDetailMainBinding bind(@NonNull View view,
			@Nullable DataBindingComponent bindingComponent) {
		// Only a root tagged for this layout passes. A root from activity_carpool_detail_main
		// fails here with a RuntimeException showing the tag it found.
		if (!"layout/activity_carpool_fragment_detail_main_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:"
					+ view.getTag());
		}
		return new CarpoolFragmentDetailMainBinding(bindingComponent, view);
	}

	public CarpoolFragmentDetailMainBinding(
			@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Zero is the count of observable fields this binding watches.
		super(bindingComponent, root, 0);
		// Fills 26 slots. Must equal the IncludedLayouts size and be at least the highest mapped
		// index, 25, plus one.
		final Object[] bindings = mapBindings(bindingComponent, root, 26,
				sIncludes, sViewsWithIds);
		this.appbar = (AppBarLayout) bindings[1];
		// Clears the marker tag on the AppBarLayout after mapBindings has used it to locate the
		// view.
		this.appbar.setTag(null);
		this.callPhoneButton = (ImageView) bindings[21];
		this.cancelButton = (TextView) bindings[23];
		this.carNumText = (TextView) bindings[13];
		this.coordinator = (CoordinatorLayout) bindings[4];
		this.headText = (TextView) bindings[12];
		this.diverNameText = (TextView) bindings[15];
		this.extraText = (TextView) bindings[24];
		this.getOnCarButton = (TextView) bindings[22];
		this.googleMap = (MapView) bindings[7];
		this.hasFinishText = (TextView) bindings[18];
		this.headImage = (CircleImageView) bindings[14];
		this.iconImage = (ImageView) bindings[9];
		this.amapView = (com.amap.api.maps.MapView) bindings[6];
		this.mapContainer = (MapContainer) bindings[5];
		this.mboundView0 = (LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView01 = (LineViewBinding) bindings[3];
		// Makes this binding the container of the nested line_view binding.
		setContainedBinding(this.mboundView01);
		this.mboundView1 = (LineViewBinding) bindings[2];
		setContainedBinding(this.mboundView1);
		this.tabIndicator = (ScrollIndicatorView) bindings[16];
		this.normalLayout = (LinearLayout) bindings[19];
		this.rl1 = (RelativeLayout) bindings[11];
		this.sendMessageButton = (ImageView) bindings[20];
		this.sexIcon = (ImageView) bindings[25];
		this.toolbar = (Toolbar) bindings[8];
		this.tvTitle = (TextView) bindings[10];
		this.viewPager = (ViewPager) bindings[17];
		// Stores this binding on the root view.
		setRootTag(root);
		// Runs only after every field is set, because it calls into mboundView1 and mboundView01.
		invalidateAll();
	}
}
