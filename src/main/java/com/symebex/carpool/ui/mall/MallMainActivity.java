/*
 * Shows the points mall as three tabs (lottery list, double points, gift exchange), with a tab bar
 * driving a pager that holds one fragment per tab. onCreate reads the tab titles, then calls
 * initViews to bind views and create state, then initData, which registers listeners through
 * initEvent and fills the tabs and pager. The selected tab decides the header title, the
 * description and history labels, and which screen their taps open, with index 2 being the
 * exchange tab. Each onResume asks the presenter for point info, and showResult writes the balance
 * into pointText. The activity finishes when told it is offline.
 */
package com.symebex.carpool.ui.mall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.Integral;
import com.symebex.carpool.bean.PointInfo;
import com.symebex.carpool.bean.TabEntity;
import com.symebex.carpool.ui.mall.fragment.GiftFragmentKt;
import com.symebex.carpool.ui.mall.fragment.ListWaitFragmentKt;
import com.symebex.carpool.ui.mall.fragment.PointDoubleFragment;
import com.symebex.carpool.ui.mall.history.MallGiftHistoryActivityV2;
import com.symebex.carpool.ui.mall.history.MallHistoryActivity;
import com.symebex.carpool.ui.mall.history.MyPointHistoryActivityKt;
import com.symebex.carpool.ui.webview.NormalWebViewActivity;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.weights.NoScrollViewPager;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpTranSparencyAppCompatActivity;
import com.example.jacky.utils.StatusBarTintHelper;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@BindPresenter(value = MallPresenter.class)
public class MallMainActivity extends AbstractMvpTranSparencyAppCompatActivity<MallView, MallPresenter>
        implements MallView, BoolCallback {

    private String[] tabTitles;

    /**
     * Runs parallel to tabTitles: entry i is both the selected and unselected icon of tab i, so it
     * needs at least as many entries as tabTitles.
     */
    private int[] tabIcons = {R.mipmap.lottery, R.mipmap.wheel, R.mipmap.exchange};

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CommonTabLayout tabLayout;
    private NoScrollViewPager viewPager;

    private TextView titleText, historyText;
    public TextView introductionText, pointText;

    /**
     * Read from CacheManager under the key "Integral" in initViews and released in onDestroy.
     */
    Integral integral;
    /**
     * Starts at 0.0 in initViews and is replaced by each PointInfo passed to showResult.
     */
    public double balance;
    /**
     * Created empty in initViews and passed to the presenter on every resume.
     */
    Map<String, Object> requestParams;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag exists only from KitKat on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Titles are in tab order, matching tabIcons and the fragment order built in initData.
        tabTitles = new String[]{getResources().getString(R.string.LotteryHistory_GoodsRecordTitle), getResources().getString(R.string.LotteryHistory_PointRecordTitle), getResources().getString(R.string.PointExchange_title)};
        StatusBarTintHelper statusBarUtils = new StatusBarTintHelper(this);
        statusBarUtils.setTintEnabled(true);
        statusBarUtils.setTintResource(R.drawable.mall_title_color);
        // The layout must be set before initViews looks views up, and initViews must run before
        // initData, because initData calls initEvent, which attaches listeners to those views.
        setContentView(R.layout.activity_mall_main);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        super.initViews();
        tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.view_pager);
        titleText = findView(R.id.main_title_text);
        historyText = findViewById(R.id.gift_history);
        introductionText = findView(R.id.introduction_tv);
        pointText = findView(R.id.point_tv);

        integral = CacheManager.getInstance().getObject(Integral.class, "Integral");
        balance = 0.0;
        requestParams = new HashMap<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the balance is fetched again each time the screen comes
        // back into view.
        getPresenter().loadPointInfo(requestParams);
    }

    @Override
    public void initData() {
        super.initData();
        initEvent();
        // Each title is paired with the icon at the same index; with three titles this builds tabs
        // 0 to 2.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabIcons[i], tabIcons[i]));
        }
        tabLayout.setTabData(tabEntities);
        // Fragment order must match the tab order, since tab position i selects pager item i.
        fragments.add(new ListWaitFragmentKt());
        fragments.add(new PointDoubleFragment());
        fragments.add(new GiftFragmentKt());

        // With three pages, a limit of 2 keeps every page other than the current one alive, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MallPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                titleText.setText(tabTitles[position]);
                viewPager.setCurrentItem(position);
                // Position 2 is the exchange tab; positions 0 and 1 share the lottery description
                // and history labels.
                if (position == 2) {
                    introductionText.setText(getResources().getString(R.string.exchange_description));
                    historyText.setText(getResources().getString(R.string.exchange_history));
                } else {
                    introductionText.setText(getResources().getString(R.string.Lottery_description));
                    historyText.setText(getResources().getString(R.string.LotteryHistory_Title));
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        introductionText.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            // Chooses the document page from the pager's current item, which tab selection keeps
            // in step with the tab bar.
            if (viewPager.getCurrentItem() != 2) {
                intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, getResources().getString(R.string.Lottery_description));
                intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY,  "http://carpool.example/carpool_assist/docs.html#/lottery");
            } else {
                intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, getResources().getString(R.string.exchange_description));
                intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY,  "http://carpool.example/carpool_assist/docs.html#/score");
            }
            toActivity(intent);
        });

        historyText.setOnClickListener(view -> {
            // For tabs 0 and 1 the history screen opens with "currentItem" set to the same index;
            // any other position opens the gift order history instead.
            if (viewPager.getCurrentItem() == 0) {
                Intent intent = new Intent(context, MallHistoryActivity.class);
                intent.putExtra("currentItem", 0);
                toActivity(intent);
            } else if (viewPager.getCurrentItem() == 1) {
                Intent intent = new Intent(context, MallHistoryActivity.class);
                intent.putExtra("currentItem", 1);
                toActivity(intent);
            }else {
                toActivity(new Intent(context, MallGiftHistoryActivityV2.class));
            }
        });

        // Tapping the point balance opens the point transaction history.
        findView(R.id.point_tv, view -> toActivity(new Intent(context, MyPointHistoryActivityKt.class)));
    }

    @Override
    public void showResult(Object... args) {
        // Only a PointInfo in the first argument is handled; other types are ignored, and callers
        // must pass at least one argument.
        if (args[0] instanceof PointInfo) {
            PointInfo pointInfo = (PointInfo) args[0];
            balance = pointInfo.getBalance();

            // For a balance of 120.0 the label reads the integral string, then "：120.0 | ", since
            // a double concatenates with its decimal part.
            String pointString = getResources().getString(R.string.integral) + "：" + balance + " | ";
            pointText.setText(pointString);
        }
    }

    /**
     * String results are ignored on this screen.
     */
    @Override
    public void showResult(String msg) {

    }

    @Override
    public void onStateChanged(boolean isOnline) {
        // Only the offline case acts; going online leaves the screen as it is.
        if (!isOnline) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments = null;
        integral = null;
        tabLayout = null;
    }

    /**
     * Serves pages straight from the fragments list, so the page count and order follow that list.
     */
    private class MallPagerAdapter extends FragmentPagerAdapter {
        public MallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // clear all fragments
            if (fragments != null) {
                fragments.clear();
            }
        }
    }
}
