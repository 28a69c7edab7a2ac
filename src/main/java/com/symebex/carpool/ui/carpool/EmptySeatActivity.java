/*
 * Shows a paged, searchable list of empty-seat postings, filtered by a city picked from an overlay
 * list. Page loads go through getListAsync to the presenter, and results come back through
 * SuccessCallback or FailCallback. SuccessCallback tells results apart by the types of its two
 * arguments: a list with an Integer is a page of postings, a list with a String is the city list,
 * and a CarpoolDetailBean is one posting's detail. Search text is debounced through MyHandler,
 * which then reloads from the first page. A floating menu opens the screens for posting a seat or
 * a request.
 */
package com.symebex.carpool.ui.carpool;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.EmptyCityListAdapter;
import com.symebex.carpool.adapter.EmptySeatAdapter;
import com.symebex.carpool.bean.CarpoolDetailBean;
import com.symebex.carpool.bean.CarpoolList;
import com.symebex.carpool.bean.CitySelectBean;
import com.symebex.carpool.ui.carpool.googleMap.AddDateCarGoogleActivity;
import com.symebex.carpool.ui.carpool.googleMap.AddEmptySeatGoogleMapActivity;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.RecycleViewDivider;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.example.jacky.base.OnBottomDragListener;
import com.example.jacky.common_utils.KeyboardUtils;
import com.example.jacky.common_utils.DensityUtils;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.recycler.AdapterCallBack;
import com.example.jacky.recycler.BaseRecyclerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(CarpoolPresenter.class)
public class EmptySeatActivity extends BaseRecyclerActivity<CarpoolList, EmptySeatAdapter, CarpoolView, CarpoolPresenter>
        implements CarpoolView, OnBottomDragListener {

    TextView right_btn;
    EditText edit_search;
    RelativeLayout city_rl;
    RelativeLayout rl_select_mod;
    RecyclerView city_list;

    /**
     * Backing list shared with EmptySeatAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    List<CarpoolList> mData = new ArrayList<>();
    /**
     * Snapshot of mData taken when the search box opens and copied back into mData when search is
     * cancelled, so the earlier list returns without waiting for a reload.
     */
    List<CarpoolList> TempData;
    /**
     * Zero-based page last asked for by getListAsync; FailCallback reads it to tell a failed first
     * page from a failed later one.
     */
    private int mPage;
    /**
     * Request parameters reused by every getListAsync call; each call overwrites page, pagesize,
     * keyword and city, so no value from an earlier call is left behind.
     */
    Map<String, Object> params;
    FloatingActionMenu rightLowerMenu;
    List<CitySelectBean> mListCity;
    EmptyCityListAdapter emptyCityListAdapter;
    /**
     * Id of the tapped posting, whose detail is requested.
     */
    private int ListId = 0;
    /**
     * True when the All city entry is chosen; getListAsync then sends an empty city instead of
     * SelectCity.
     */
    private boolean isAll = false;
    private String SelectCity = "";
    MyHandler myHandler;
    /**
     * Message code for a pending search; MyHandler treats what == 1 as this code.
     */
    private final int RC_SEARCH = 1;
    /**
     * Debounce delay in milliseconds between the last keystroke and the search request.
     */
    private final int INTERVAL = 300;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_seat, this);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        // Created before initEvent adds the text watcher, which posts its delayed messages to this
        // handler.
        myHandler = new MyHandler(this);
        params = new HashMap<>();
        mPage = 0;
        tvBaseTitle.setText(getResources().getString(R.string.All_city));
        TempData = new ArrayList<>();
        rl_select_mod = (RelativeLayout) findViewById(R.id.rl_select_mod);
        edit_search = (EditText) findView(R.id.edit_search);
        right_btn = (TextView) findView(R.id.right_btn);
        city_rl = (RelativeLayout) findView(R.id.city_rl);
        city_list = (RecyclerView) findView(R.id.city_list);
        mListCity = new ArrayList<>();
        emptyCityListAdapter = new EmptyCityListAdapter(mListCity);
        right_btn.setText(R.string.search);
        city_list.setLayoutManager(new LinearLayoutManager(context));
        city_list.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DensityUtils.px2dip(context, 10.0F), getResources().getColor(R.color.base_page_color)));
        city_list.setAdapter(emptyCityListAdapter);
        // Only the first build starts a refresh here; once an adapter exists, onResume does the
        // refreshing.
        if (adapter == null) {
            srlBaseHttpRecycler.autoRefresh();
        }
        setRightIcon();
    }

    @Override
    public void initData() {
        super.initData();
        // Asks for the city names; the reply reaches SuccessCallback as a list paired with a
        // String.
        getPresenter().getEmptyCity();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        right_btn.setOnClickListener(v -> {
            // A visible search box means this tap cancels search. Clearing the text also fires the
            // watcher, so a debounced reload with an empty keyword follows the restore from
            // TempData.
            if (edit_search.getVisibility() == View.VISIBLE) {
                right_btn.setText(R.string.search);
                edit_search.setText("");
                edit_search.setVisibility(View.GONE);
                tvBaseTitle.setVisibility(View.VISIBLE);
                mData.clear();
                mData.addAll(TempData);
                adapter.notifyDataSetChanged();
            } else {
                right_btn.setText(R.string.cancel);
                KeyboardUtils.hideKeyboard(edit_search, context);
                edit_search.setVisibility(View.VISIBLE);
                tvBaseTitle.setVisibility(View.GONE);
                // Saves the current list so that cancelling search can put it back.
                TempData.clear();
                TempData.addAll(mData);
            }
        });
        // The overlay is shown only while the floating menu is open, and tapping it closes the
        // menu.
        rl_select_mod.setOnClickListener(v -> {
            if (rightLowerMenu != null)
                rightLowerMenu.close(true);
        });
        tvBaseTitle.setOnClickListener(v -> city_rl.setVisibility(View.VISIBLE));
        city_rl.setOnClickListener(v -> city_rl.setVisibility(View.GONE));


        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: only search once typing has paused
                if (myHandler.hasMessages(RC_SEARCH)) {
                    myHandler.removeMessages(RC_SEARCH);
                }
                // If three letters are typed 100 ms apart, the first two pending messages are
                // removed, so only one getListAsync(0) runs, 300 ms after the last letter.
                myHandler.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
            }
        });

        emptyCityListAdapter.setOnItemClickListener((adapter, view, position) -> {
                    city_rl.setVisibility(View.GONE);
                    // Clears every selection flag so that only the tapped city stays marked.
                    for (int i = 0; i < mListCity.size(); i++) {
                        mListCity.get(i).setSelect(false);
                    }
                    mListCity.get(position).setSelect(true);
                    tvBaseTitle.setText(mListCity.get(position).getCity());
                    // Setting the same adapter again rebinds all rows so the new selection marks
                    // show.
                    city_list.setAdapter(emptyCityListAdapter);
                    // A local map, separate from the params field and without a keyword. Page 1
                    // makes SuccessCallback replace the list rather than append to it.
                    Map<String, Object> params = new HashMap<>();
                    params.put("page", 1);
                    params.put("pagesize", "10");
            // Picking All city sends no city key and leaves SelectCity unchanged; isAll makes
            // later page loads send an empty city.
            if (!mListCity.get(position).getCity().equals(getResources().getString(R.string.All_city))) {
                params.put("city", mListCity.get(position).getCity());
                SelectCity = mListCity.get(position).getCity();
                isAll = false;
            } else {
                isAll = true;
            }

                    getPresenter().getEmptySeat(params, 1);
                }
        );

    }


    @Override
    public void setList(List<CarpoolList> list) {
        // The adapter wraps mData itself, so refreshing only needs notifyDataSetChanged after
        // mData changes.
        setList(new AdapterCallBack<EmptySeatAdapter>() {
            @Override
            public EmptySeatAdapter createAdapter() {
                return new EmptySeatAdapter(mData);
            }

            @Override
            public void refreshAdapter() {
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setEmptyView(R.layout.item_my_schedule_empty, (ViewGroup) srlBaseHttpRecycler.getParent());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The detail is fetched by the path wall/<id>, and the reply arrives in
            // SuccessCallback as a CarpoolDetailBean.
            if (mData.size() > 0) {
                ListId = mData.get(position).getId();
                getPresenter().getCarpoolDetail("wall/" + ListId);
            } else {
                showShortToast("");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            srlBaseHttpRecycler.autoRefresh();
        }
    }

    @Override
    public void getListAsync(int page) {
        mPage = page;
        // The base class pages from 0 and the request pages from 1, so page 0 is sent as page 1
        // and SuccessCallback subtracts 1 again.
        params.put("page", page + 1);
        params.put("pagesize", "10");
        // The keyword is trimmed, so a box holding only spaces searches with an empty keyword.
        params.put("keyword", edit_search.getText().toString().trim());
        if (!isAll) {
            params.put("city", SelectCity);
        } else {
            params.put("city", "");
        }
        getPresenter().getEmptySeat(params, page + 1);
    }

    @Override
    public void SuccessCallback(Object... data) {
        // data[1] is read as the 1-based page of a posting list; page 1 replaces mData and any
        // other page appends to it.
        if (data[0] instanceof ArrayList) {
            if (data[1] instanceof Integer) {
                if ((Integer) data[1] == 1) {
                    mData.clear();
                    rvBaseRecycler.removeAllViews();
                    mData.addAll((ArrayList) data[0]);
                } else {
                    mData.addAll((ArrayList) data[0]);
                }
                // Converts back to the base class's zero-based page; for example, page 2 in the
                // reply becomes 1.
                onLoadSucceed((Integer) data[1] - 1, mData);
            } else if (data[1] instanceof String) {
                // A String in data[1] marks a city-name list. All city is inserted at index 0 and
                // marked selected, so the overlay always starts with it.
                mListCity.clear();
                for (String s : (List<String>) data[0]) {
                    CitySelectBean s1 = new CitySelectBean();
                    s1.setCity(s);
                    s1.setSelect(false);
                    mListCity.add(s1);
                }
                CitySelectBean s1 = new CitySelectBean();
                s1.setCity(getResources().getString(R.string.All_city));
                s1.setSelect(true);
                mListCity.add(0,s1);
                emptyCityListAdapter.notifyDataSetChanged();
            }

        } else if (data[0] instanceof CarpoolDetailBean) {
            // The detail is cached under the key CarpoolDetailBean before the detail screen opens,
            // with the bean's own id as the extra.
            CacheManager.getInstance().save(CarpoolDetailBean.class, (CarpoolDetailBean) data[0], "CarpoolDetailBean");
            intent = new Intent(context, CarpoolDetailFragmentActivity.class);
            intent.putExtra("id", ((CarpoolDetailBean) data[0]).getId());
            toActivity(intent);
        }
    }

    @Override
    public void FailCallback(String msg) {
        showShortToast(msg);
        // While a keyword is entered, a failed first page empties the list so the empty view shows
        // instead of old results; other failures keep the rows already loaded.
        if (edit_search.getText().toString().trim().length() > 0) {
            if (mPage == 0) mData.clear();
            onLoadSucceed(0, mData);
        } else {
            onLoadSucceed(0, mData);
        }
        // Ends both the refresh and the load-more indicators, whichever one started the request.
        srlBaseHttpRecycler.finishRefresh();
        srlBaseHttpRecycler.finishLoadMore();
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Only a drag with rightToLeft false closes the screen.
        if (!rightToLeft) this.finish();
    }

    /**
     * Builds a floating button with two sub-buttons: the first opens the screen for posting an
     * empty seat, the second the screen for posting a request. The In_OverSeas preference picks
     * the Google Map version of each.
     */
    private void setRightIcon() {
        ImageView fabIconNew = new ImageView(this);
        fabIconNew.setImageDrawable(getResources().getDrawable(R.drawable.post));
        FloatingActionButton rightLowerButton = new FloatingActionButton.Builder(this)
                .setContentView(fabIconNew)
                .build();
        SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(this);
        ImageView rlIcon1 = new ImageView(this);
        ImageView rlIcon2 = new ImageView(this);
        rlIcon1.setImageDrawable(getResources().getDrawable(R.drawable.post_seat));
        rlIcon2.setImageDrawable(getResources().getDrawable(R.drawable.request));
        rightLowerMenu = new FloatingActionMenu.Builder(this).
                addSubActionView(rLSubBuilder.setContentView(rlIcon1).build())
                .addSubActionView(rLSubBuilder.setContentView(rlIcon2).build())
                .attachTo(rightLowerButton)
                .build();
        rlIcon1.setOnClickListener(v -> {
            if ((Boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                intent = new Intent(context, AddEmptySeatGoogleMapActivity.class);
                toActivity(intent);
            } else {
                intent = new Intent(context, AddEmptySeatActivity.class);
                toActivity(intent);
            }
            rightLowerMenu.close(true);
        });
        rlIcon2.setOnClickListener(v -> {
            if ((Boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                intent = new Intent(context, AddDateCarGoogleActivity.class);
                toActivity(intent);
            } else {
                intent = new Intent(context, AddDateCarActivity.class);
                toActivity(intent);
            }
            rightLowerMenu.close(true);
        });

        rightLowerMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
            @Override
            public void onMenuOpened(FloatingActionMenu menu) {
                // The start angle is set explicitly so the icon turns from 0 to 45 degrees on open
                // and back on close. Opening also shows the overlay that closes the menu when
                // tapped.
                fabIconNew.setRotation(0);
                rl_select_mod.setVisibility(View.VISIBLE);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
            }

            @Override
            public void onMenuClosed(FloatingActionMenu menu) {
                fabIconNew.setRotation(45);
                rl_select_mod.setVisibility(View.GONE);
                PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0);
                ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                animation.start();
            }
        });
    }

    /**
     * Holds the activity only weakly, so a delayed search message does not keep a finished
     * activity in memory; once the activity is gone, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<EmptySeatActivity> mActivty;

        public MyHandler(EmptySeatActivity activity) {
            mActivty = new WeakReference<EmptySeatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EmptySeatActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // The search restarts from the first page with the current keyword.
                        activity.getListAsync(0);
                        break;
                }
            }
        }
    }

}
