/*
 * Shows a paged list of passenger requests loaded through CarpoolPresenter, and opens a request's
 * detail screen when a row is tapped. getListAsync asks the presenter for a page, and
 * SuccessCallback either replaces or extends mData before handing it to the base class through
 * onLoadSucceed. A detail reply is cached and then leads to CarpoolDetailActivity. A floating
 * action menu offers two posting screens and picks the map-based variant when the "In_OverSeas"
 * preference is true. While that menu is open, the rl_select_mod overlay is visible, and tapping
 * the overlay closes the menu.
 */
package com.symebex.carpool.ui.carpool;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.PassengerNeedleAdapter;
import com.symebex.carpool.bean.CarpoolDetailBean;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.ui.carpool.googleMap.AddDateCarGoogleActivity;
import com.symebex.carpool.ui.carpool.googleMap.AddEmptySeatGoogleMapActivity;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.utils.CacheManager;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.example.jacky.base.OnBottomDragListener;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.recycler.AdapterCallBack;
import com.example.jacky.recycler.BaseRecyclerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(CarpoolPresenter.class)
public class PassengerNeedleActivity extends BaseRecyclerActivity<CarpoolList, PassengerNeedleAdapter, CarpoolView, CarpoolPresenter>
        implements CarpoolView, OnBottomDragListener {

    /**
     * Rows shown by the adapter. The adapter is built on this same list, so SuccessCallback
     * changes it in place and refreshAdapter only has to redraw.
     */
    List<CarpoolList> mData = new ArrayList<>();
    /**
     * Created in setRightIcon, which initView runs before initEvent registers the overlay listener
     * that closes it.
     */
    FloatingActionMenu rightLowerMenu;
    /**
     * Holds the id of the last tapped row. The detail screen takes the id of the detail that
     * arrived, so a second tap before the reply does not mix two rows.
     */
    private int ListId = 0;
    /**
     * Overlay that the menu state listener shows on open and hides on close; a tap on it closes
     * the menu.
     */
    RelativeLayout rl_select_mod;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pubilc_list, this);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        rl_select_mod = (RelativeLayout) this.findViewById(R.id.rl_select_mod);
        tvBaseTitle.setText(getResources().getString(R.string.passenger_request));
        // The first load starts here only while no adapter exists; after setList has created one,
        // later loads come from onResume.
        if (adapter == null) {
            srlBaseHttpRecycler.autoRefresh();
        }
        setRightIcon();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        rl_select_mod.setOnClickListener(v -> {
            if (rightLowerMenu != null) {
                rightLowerMenu.close(true);
            }
        });
    }

    @Override
    public void setList(List<CarpoolList> list) {
        // The adapter wraps mData rather than the passed list, because SuccessCallback has already
        // filled mData before the base class delivers it here.
        setList(new AdapterCallBack<PassengerNeedleAdapter>() {
            @Override
            public PassengerNeedleAdapter createAdapter() {
                return new PassengerNeedleAdapter(mData);
            }

            @Override
            public void refreshAdapter() {
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setEmptyView(R.layout.item_my_schedule_empty, (ViewGroup) srlBaseHttpRecycler.getParent());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The tap stores the row id and requests "info/" plus that id, so id 57 gives the path
            // "info/57"; the reply comes back to SuccessCallback as a CarpoolDetailBean.
            ListId = mData.get(position).getId();
            getPresenter().getCarpoolDetail("info/" + ListId);
        });

    }

    @Override
    public void getListAsync(int page) {
        Map<String, Object> params = new HashMap<>();
        // The page is sent one higher, and the same number goes to the presenter so that it
        // returns as data[1]; page 0 is requested as page 1, with 10 rows per page.
        params.put("page", page + 1);
        params.put("pagesize", "10");
        getPresenter().getPassengerNeedle(params, page + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back once an adapter exists, so a request posted from
        // a menu screen shows on return.
        if (adapter != null) {
            srlBaseHttpRecycler.autoRefresh();
        }
    }

    @Override
    public void SuccessCallback(Object... data) {
        // A list reply carries the server page in data[1]: page 1 replaces mData as a refresh, and
        // any other page appends. onLoadSucceed gets the page minus one, so page 1 reports 0 and
        // page 3 reports 2, matching what getListAsync received. If data[1] is not an Integer, the
        // reply is ignored.
        if (data[0] instanceof ArrayList) {
            if (data[1] instanceof Integer) {
                if (((Integer) data[1] == 1)) {
                    mData.clear();
                    mData.addAll((Collection<? extends CarpoolList>) data[0]);
                } else {
                    mData.addAll((Collection<? extends CarpoolList>) data[0]);
                }
                onLoadSucceed((Integer) data[1] - 1, mData);
            }
        } else if (data[0] instanceof CarpoolDetailBean) {
            // The detail screen receives only the id in the intent; the full bean travels through
            // the cache under the key "CarpoolDetailBean" and is saved before the screen starts.
            CacheManager.getInstance().save(CarpoolDetailBean.class, (CarpoolDetailBean) data[0], "CarpoolDetailBean");
            intent = new Intent(context, CarpoolDetailActivity.class);
            intent.putExtra("id", ((CarpoolDetailBean) data[0]).getId());
            toActivity(intent);
        }
    }

    @Override
    public void FailCallback(String msg) {
        // Reports page 0 with the current rows so the list keeps what it had, then stops both the
        // refresh and the load-more indicators.
        showShortToast(msg);
        onLoadSucceed(0, mData);
        srlBaseHttpRecycler.finishRefresh();
        srlBaseHttpRecycler.finishLoadMore();
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Only a left-to-right bottom drag closes the screen; the other direction does nothing.
        if (rightToLeft) {

        } else {
            finish();
        }
    }

    private void setRightIcon() {

        ImageView fabIconNew = new ImageView(this);
        fabIconNew.setImageDrawable(getResources().getDrawable(R.drawable.post));
        FloatingActionButton rightLowerButton = new FloatingActionButton.Builder(this)
                .setContentView(fabIconNew)
                .build();
        // One builder serves both sub-buttons; each build makes a new button from the content view
        // set just before it.
        SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(this);
        ImageView rlIcon1 = new ImageView(this);
        ImageView rlIcon2 = new ImageView(this);
        rlIcon1.setImageDrawable(getResources().getDrawable(R.drawable.post_seat));
        rlIcon2.setImageDrawable(getResources().getDrawable(R.drawable.request));
        rightLowerMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(rLSubBuilder.setContentView(rlIcon1).build())
                .addSubActionView(rLSubBuilder.setContentView(rlIcon2).build())
                .attachTo(rightLowerButton)
                .build();
        rlIcon1.setOnClickListener(v -> {
            // Each tap reads "In_OverSeas" again (default false), so a changed preference applies
            // without rebuilding the menu. The menu is closed after the screen starts.
            if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                intent = new Intent(context, AddEmptySeatGoogleMapActivity.class);
                toActivity(intent);
            } else {
                intent = new Intent(context, AddEmptySeatActivity.class);
                toActivity(intent);
            }
            rightLowerMenu.close(true);
        });
        rlIcon2.setOnClickListener(v -> {
            if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                intent = new Intent(context, AddDateCarGoogleActivity.class);
                toActivity(intent);
            } else {
                intent = new Intent(context, AddDateCarActivity.class);
                toActivity(intent);
            }
            rightLowerMenu.close(true);
        });
        // Listen menu open and close events to animate the button content view
        rightLowerMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                // Rotate the icon of rightLowerButton 45 degrees clockwise
                fabIconNew.setRotation(0);
                // The rotation is set to 0 first, so the 45-degree turn always starts from a known
                // angle even if an earlier animation was cut short.
                rl_select_mod.setVisibility(View.VISIBLE);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                // Rotate the icon of rightLowerButton 45 degrees counter-clockwise
                fabIconNew.setRotation(45);
                // Starts from 45 and animates back to 0 while the overlay is hidden, the mirror of
                // the open case.
                rl_select_mod.setVisibility(View.GONE);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
            }
        });
    }
}
