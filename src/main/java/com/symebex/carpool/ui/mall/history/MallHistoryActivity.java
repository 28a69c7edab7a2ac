/*
 * Hosts the mall history screen, a sliding tab bar over a pager with two pages: the goods record
 * and the points record. The starting tab comes from the "currentItem" intent extra and defaults
 * to 0. Both page fragments are created once and kept in pageFragments, and the pager adapter
 * hands them out by position.
 */
package com.symebex.carpool.ui.mall.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.TabEntity;
import com.symebex.carpool.ui.mall.MallPresenter;
import com.symebex.carpool.ui.mall.MallView;
import com.symebex.carpool.ui.mall.fragment.DoubleHistoryFragmentKt;
import com.symebex.carpool.ui.mall.fragment.WaitHistoryFragmentKt;
import com.symebex.carpool.weights.NoScrollViewPager;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

@BindPresenter(value = MallPresenter.class)
public class MallHistoryActivity extends AbstractMvpAppCompatActivity<MallView, MallPresenter> implements MallView {
    private String[] tabTitles;
    private SlidingTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    private int currentItem = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_history_main);
        tabTitles = new String[]{getResources().getString(R.string.LotteryHistory_GoodsRecordTitle), getResources().getString(R.string.LotteryHistory_PointRecordTitle)};
        // initData runs before initView because initView selects the tab read into currentItem.
        initData();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        tabLayout = (SlidingTabLayout) findView(R.id.tab_layout);
        viewPager = (NoScrollViewPager) findView(R.id.view_pager);
        // Adds one tab entity per title, with zero for both icon arguments.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        pageFragments.add(new WaitHistoryFragmentKt());
        pageFragments.add(new DoubleHistoryFragmentKt());
        // A limit of 1 keeps the neighbouring page alive, so with two pages both stay loaded.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new MallHistoryPagerAdapter(getSupportFragmentManager()));
        // The tab bar takes its titles from tabTitles, whose order must match pageFragments.
        tabLayout.setViewPager(viewPager, tabTitles);
        tabLayout.setCurrentTab(currentItem);
    }

    @Override
    public void initData() {
        super.initData();
        currentItem = getIntent().getIntExtra("currentItem", 0);
    }

    @Override
    public void showResult(Object... params) {

    }

    @Override
    public void showResult(String errorMsg) {

    }

    /**
     * Serves the prebuilt fragments rather than creating new ones in getItem. getCount and
     * getPageTitle both index by position, so tabTitles and pageFragments must have the same
     * length.
     */
    private class MallHistoryPagerAdapter extends FragmentPagerAdapter {
        public MallHistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }
    }
}
