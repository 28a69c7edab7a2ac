/*
 * Hosts two fixed tabs, the user's own posts and their collected posts, in a NoScrollViewPager
 * with a SlidingTabLayout on top. onCreate reads the starting tab from the extra "currentItem"
 * (default 0), then runs initView, initData and initEvent. initData builds the titles and
 * fragments, attaches the inner adapter and selects that tab. The presenter callbacks are empty,
 * so this screen reacts to no presenter results.
 */
package com.symebex.carpool.ui.greenjoy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.TabEntity;
import com.symebex.carpool.ui.greenjoy.fragment.MyCollectFragmentKt;
import com.symebex.carpool.ui.greenjoy.fragment.MyPostFragmentKt;
import com.symebex.carpool.weights.NoScrollViewPager;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

@BindPresenter(GreenJoyPresenter.class)
public class GreenJoyTabActivity extends AbstractMvpAppCompatActivity<GreenJoyView, GreenJoyPresenter> implements GreenJoyView{
    private SlidingTabLayout        tabLayout;
    private NoScrollViewPager       viewPager;
    private ArrayList<CustomTabEntity> tabEntities     = new ArrayList<>();
    private ArrayList<Fragment>     fragments          = new ArrayList<>();
    private int                     initialTab         = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_history_main);
        // Read before initData runs, because initData selects this tab; a value outside 0 or 1 is
        // passed through unchecked.
        initialTab = getIntent().getIntExtra("currentItem", 0);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        tabLayout  = findView(R.id.tab_layout);
        viewPager  = findView(R.id.view_pager);
        // tvBaseTitle is not declared here and is expected from the base activity, which is why
        // super.initView() runs first.
        tvBaseTitle.setText(getResources().getString(R.string.carpool_send_hand));
    }

    @Override
    public void initData() {
        super.initData();
        // The order here must match the fragment order below, because the adapter pairs
        // titles[position] with fragments.get(position): index 0 is my posts and index 1 is my
        // collections.
        String titles[]= {getResources().getString(R.string.my_issue), getResources().getString(R.string.my_collect)};
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], 0, 0));
        }
        fragments.add(new MyPostFragmentKt());
        fragments.add(new MyCollectFragmentKt());
        viewPager.setOffscreenPageLimit(1);
        // The adapter is set before the tab layout is bound, so the tab layout sees the pager's
        // pages.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles));
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setCurrentTab(initialTab);

    }

    @Override
    public void SuccessCallback(Object... data) {

    }

    @Override
    public void FailCallback(String message) {

    }

    /**
     * An inner, non-static class so it can read the activity's fragments list. Its page count
     * comes from that list while titles come from the array, so both must keep the same length;
     * with two titles and two fragments, positions 0 and 1 are valid.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        String titles[];
        public TabPagerAdapter(FragmentManager fm, String titles[]) {
            super(fm);
            this.titles = titles;
        }

        @Override public int getCount() {
            return fragments.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
