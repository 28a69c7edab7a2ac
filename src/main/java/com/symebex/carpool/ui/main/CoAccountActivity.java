/*
 * Shows one colleague's details screen. It sets the title from the "Name" intent extra and the
 * department and phone from the cached User. Monthly ride counts and rankings come from a UserInfo
 * extra, and a line chart of monthly carbon values comes from a CoAccountBean extra. onCreate runs
 * initView, which reads the extras and the cache, then initData, which fills the views. The chart
 * is built only for a non-empty carbon list: values and labels are collected first, then axis
 * labels, points, chart data and finally the viewport.
 */
package com.symebex.carpool.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.symebex.carpool.ActivityFriendDetailsBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.CoAccountBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.bean.UserInfo;
import com.symebex.carpool.utils.CacheManager;
import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@BindPresenter(MainPresenter.class)
public class CoAccountActivity extends AbstractMvpAppCompatActivity<MainView, MainPresenter> implements MainView, BoolCallback {
    ActivityFriendDetailsBinding binding;
    CoAccountBean coAccountData;
    UserInfo userInfo;
    User user;

    /**
     * Parallel lists filled by showCarbonRanking: entry i of each becomes the label and the y
     * value at x = i on the chart.
     */
    List<String> months = new ArrayList<>();
    List<Float> carbonValues = new ArrayList<>();
    /**
     * Chart-ready forms of months and carbonValues, built by buildPointValues and buildAxisValues.
     */
    private List<PointValue> pointValues = new ArrayList<>();
    private List<AxisValue> axisValues = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_details, this);
        // The binding is only available after setContentView has inflated the layout.
        binding = (ActivityFriendDetailsBinding) getBaseBinding();
        // Order matters: initData reads the fields that initView fills from the intent and the
        // cache.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        tvBaseTitle.setText(getIntent().getStringExtra("Name"));
        user = CacheManager.getInstance().get(User.class, "User");
        coAccountData = (CoAccountBean) getIntent().getSerializableExtra("mData");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
    }

    @Override
    public void initData() {
        super.initData();
        // Department and phone are taken from the cached User, not from coAccountData, but are
        // shown only when coAccountData was passed.
        if (coAccountData != null) {
            showCarbonRanking(coAccountData.getCarbon_ranking());
            binding.tvDepartment.setText(user.getDepartment());
            binding.tvPhone.setText(user.getPhone());
        }

        if (userInfo != null) {
            // Each number is turned into text by concatenation before setText.
            binding.tvDriverShareCarNum.setText(userInfo.getDriver_trips_month() + "");
            binding.tvDriverShareRanking.setText(userInfo.getDriver_ranking_month() + "");

            binding.tvShareCarNumPassenger.setText(userInfo.getPassenger_trips_month() + "");
            binding.tvShareRankingPassenger.setText(userInfo.getPassenger_ranking_month() + "");

            binding.tvWallShareCarNum.setText(userInfo.getSeatsonlovewall() + "");
            binding.tvWallShareRanking.setText(userInfo.getSeats_ranking() + "");
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void SuccessCallback(Object... t) {
    }

    @Override
    public void FailCallback(String msg) {
    }

    @Override
    public void onStateChanged(boolean b) {
        // A false state closes the screen.
        if (!b)
            finish();
    }

    private void showCarbonRanking(List<CoAccountBean.CarbonRankingBean> carbon_ranking) {
        if (carbon_ranking != null && carbon_ranking.size() > 0) {
            for (int i = 0; i < carbon_ranking.size(); i++) {
                CoAccountBean.CarbonRankingBean bean = carbon_ranking.get(i);
                // Each ranking entry adds one carbon value and one month label at the same index,
                // so both lists stay the same length.
                carbonValues.add(Float.valueOf(bean.getCarbon()));
                months.add(bean.getEvent_month());
            }
            // Max and min are taken only after the non-empty check, since Collections.max and min
            // throw on an empty list.
            Float carbonMax = Collections.max(carbonValues);
            Float carbonMin = Collections.min(carbonValues);
            buildAxisValues();
            buildPointValues();
            setupChart();
            // The viewport is set last because it reads the maximum viewport of the data that
            // setupChart has just assigned, and it replaces the 0 to 7 window that setupChart
            // sets.
            setViewport(carbonMax, carbonMin);
        }
    }

    /**
     * 根据源数据构造图表
     * Create Line setupCharts
     */
    private void setupChart() {
        // One white cubic line is drawn through all points, filled underneath. Value labels appear
        // only for the point the user selects.
        Line line = new Line(pointValues).setColor(getResources().getColor(R.color.white));

        List<Line> lines = new ArrayList<>();
        line.setShape(ValueShape.CIRCLE).setCubic(true).setStrokeWidth(2).setFilled(true).setAreaTransparency(255).setHasLabels(true).setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        // Point labels are formatted with one decimal digit.
        line.setFormatter(new SimpleLineChartValueFormatter(1));
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        data.setLines(lines);
        Axis xAxis = new Axis();
        xAxis.setInside(false);
        xAxis.setTextColor(0xFFD6D6D9);
        xAxis.setTextSize(9);
        // X labels are limited to 7 characters and Y labels to 4 characters.
        xAxis.setMaxLabelChars(7);
        xAxis.setValues(axisValues);//填充x轴的坐标名称
        data.setAxisXBottom(xAxis);
        xAxis.setHasLines(true);

        Axis yAxis = new Axis();
        yAxis.setTextSize(9);
        yAxis.setMaxLabelChars(4);
        data.setAxisYLeft(yAxis);
        binding.chartLine.setInteractive(true);
        //设置图表的缩放类型，这里设置横向缩放
        binding.chartLine.setZoomType(ZoomType.HORIZONTAL);
        //设置图表的最大缩放系数
        binding.chartLine.setMaxZoom((float) 3);
        //为图表配置数据源
        binding.chartLine.setLineChartData(data);
        binding.chartLine.setVisibility(View.VISIBLE);

        //当前可视区域：X轴从0到7
        Viewport v = new Viewport(binding.chartLine.getMaximumViewport());
        v.left = 0;//左
        v.right = 7;//右
        binding.chartLine.setCurrentViewport(v);
    }

    /**
     * 构造X轴的显示
     */
    private void buildAxisValues() {
        for (int i = 0; i < months.size(); i++) {
            // Label i sits at x = i, which is the same x as point i from buildPointValues, so each
            // month lines up with its value.
            axisValues.add(new AxisValue(i).setLabel(months.get(i)));
        }
    }

    /**
     * 构造点的数据
     */
    private void buildPointValues() {
        for (int i = 0; i < carbonValues.size(); i++) {
            // The x value is the list index and the y value is the carbon figure.
            pointValues.add(new PointValue(i, carbonValues.get(i)));
        }
    }

    /**
     * 设置可视的Viewport，viewport相当于是chartData中的某一个区域。
     * 可以把viewport理解为一个窗口，即视区（可视区域）
     */
    private void setViewport(Float max, Float min) {
        Viewport v = new Viewport(binding.chartLine.getMaximumViewport());
        v.left = 0;
        v.bottom = 0;
        // The top leaves headroom above the highest point; for example, max 40 and min 20 give 40
        // + (40 + 20) / 4 = 55. The bottom is pinned at 0 whatever the minimum.
        v.top = max + (max + min) / 4;
        // The right edge is the last index: 12 entries give 11, and a single entry gives 0, equal
        // to left.
        v.right = coAccountData.getCarbon_ranking().size() - 1;
        // Maximum and current viewport are made identical, so the whole range shows first and
        // horizontal zoom (up to 3x) works inside it.
        binding.chartLine.setMaximumViewport(v);
        binding.chartLine.setCurrentViewport(v);
    }
}
