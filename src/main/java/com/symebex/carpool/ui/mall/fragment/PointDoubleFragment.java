/*
 * Runs a points lottery on a prize wheel. The view setup reads the draw cost and a switch from the
 * cached mall config, and then the prize table is requested with type "0". When that table arrives
 * as a Map, it is turned into sorted numbers and wheel labels. Pressing the action button starts
 * the spin and requests a draw. The draw result starts a 2-second timer, and when the timer ends
 * the balance is updated and the wheel stops on the matching label. The prize table has to arrive
 * before a draw result, because onFinish reads str and labels.
 */
package com.symebex.carpool.ui.mall.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.GetDoublePointBean;
import com.symebex.carpool.bean.MallConfigBean;
import com.symebex.carpool.ui.mall.MallMainActivity;
import com.symebex.carpool.ui.mall.MallPresenter;
import com.symebex.carpool.ui.mall.MallView;
import com.symebex.carpool.utils.ToastUtils;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.Logger;
import com.symebex.carpool.weights.luckyView.LuckyMonkeyPanelView;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractTranFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindPresenter(MallPresenter.class)
public class PointDoubleFragment extends AbstractTranFragment<MallView, MallPresenter>
        implements MallView {


    private LuckyMonkeyPanelView panelView;
    private Button actionButton;
    private LinearLayout lotteryLayout;
    List<Integer> numbers;
    List<String> labels;
    CountDownTimer resultTimer;
    GetDoublePointBean result;
    MallConfigBean config;
    /**
     * Points charged per draw. It is taken from the cached config, or is 2 when no config is
     * cached.
     */
    int costPoints;
    MallMainActivity mainActivity;
    private Map<String, String> str;
    private TextView bigprize;
    private String bigPrizeStr = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_double_point);
        onViewReady();
        onLoadData();
        onReleaseView();

        return rootView;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        lotteryLayout = findView(R.id.ll_order);
        panelView = findView(R.id.pv_lottery);
        actionButton = findView(R.id.btn_action);
        bigprize = findView(R.id.bigprize);
        numbers = new ArrayList<>();
        labels = new ArrayList<>();
        config = CacheManager.getInstance().get(MallConfigBean.class, "MallConfig");
        costPoints = config != null ? config.getLottery_integral_price() : 2;
        // A lottery_integral_switch value of 0 shows the ll_order layout. Any other value, or no
        // cached config, hides it.
        if (config != null && config.getLottery_integral_switch() == 0){
            lotteryLayout.setVisibility(View.VISIBLE);
        }else {
            lotteryLayout.setVisibility(View.GONE);
        }
        mainActivity = (MallMainActivity) getActivity();
        // A one-shot 2000 ms delay with no tick work. It keeps the wheel spinning for about 2
        // seconds after the draw result arrives.
        resultTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The balance gains the prize and loses the cost. For example, 10 + 5 - 2 gives
                // 13.
                mainActivity.balance = mainActivity.balance + result.getResult() - costPoints;
                mainActivity.pointText.setText(getResources().getString(R.string.integral) + "：" + mainActivity.balance + "  |  ");
                // A result of 99 stands for the special award label. Any other result is looked up
                // in the prize table by its text.
                String obj = result.getResult() == 99 ? getResources().getString(R.string.Special_award) : str.get("" + result.getResult());
                for (int i = 0; i < labels.size(); i++) {
                    if (obj.equals(labels.get(i))) {
                        // The wheel is stopped one slot before the matching label index, and index
                        // 0 wraps to the last slot. With 8 prizes, a match at 0 stops at 7 and a
                        // match at 3 stops at 2.
                        if (i - 1 == -1) {
                            panelView.stopAt(numbers.size() - 1, labels.get(i));
                        } else {
                            panelView.stopAt(i - 1, labels.get(i));
                        }
                        break;
                    }
                }
            }
        };

    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        Map<String, Object> map = new HashMap<>();
        map.put("type", "0");
        getPresenter().fetchSignedData(map);

    }

    @Override
    public void onReleaseView() {
        super.onReleaseView();
        actionButton.setOnClickListener(v -> {
            // A draw is allowed only when the balance covers the cost and the wheel is not already
            // spinning, so presses during a spin start nothing.
            if (mainActivity.balance >= costPoints) {
                if (!panelView.isRunning()) {
                    panelView.startLottery();
                    Map<String, Object> map = new HashMap<>();

                    map.put("platform", "2");
                    getPresenter().loadDoublePoint(map);

                }

            } else {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.LotteryBuy_Tips));
            }

        });

    }

    @Override
    public void showResult(Object... objects) {
        if (objects[0] instanceof Map) {
            str = (Map<String, String>) objects[0];
            for (String key : str.keySet()) {
                // Keys are parsed as integers and sorted ascending. A key that is not numeric
                // would throw NumberFormatException.
                numbers.add(Integer.parseInt(key));
            }
            Collections.sort(numbers);
            labels = new ArrayList<>();
            Logger.INSTANCE.logDebug("str::" + numbers);
            //交替从最小和最大的一端取奖项，99 为特别奖
            for (int i = 0, j = 0, k = 1; i < numbers.size(); i++) {
                // Even steps take the next key from the low end (j), and odd steps take the next
                // key from the high end (k). With keys 1, 2, 5, 10 and 99, the order is 1, 99 (the
                // special award), 2, 10, 5.
                if (i % 2 == 0) {
                    if (numbers.get(j) == 99) {
                        // The prize text for 99 is kept for the banner, and the wheel shows the
                        // special award label in its place.
                        bigPrizeStr = str.get("" + String.valueOf(numbers.get(j)));
                        labels.add(getResources().getString(R.string.Special_award));
                    } else {
                        labels.add(str.get("" + String.valueOf(numbers.get(j))));
                    }
                    j++;
                } else {
                    if (numbers.get(numbers.size() - k) == 99) {
                        bigPrizeStr = str.get("" + String.valueOf(numbers.get(numbers.size() - k)));
                        labels.add(getResources().getString(R.string.Special_award));
                    } else {
                        labels.add(str.get("" + String.valueOf(numbers.get(numbers.size() - k))));
                    }
                    k++;
                }
            }
            panelView.setPrizeNames(labels);
            // With no special prize, the banner becomes invisible but keeps its space in the
            // layout.
            if (bigPrizeStr.isEmpty()) {
                bigprize.setVisibility(View.INVISIBLE);
            } else {
                bigprize.setVisibility(View.VISIBLE);
                bigprize.setText(getResources().getString(R.string.Special_award_in_this_issue) + "  " + bigPrizeStr);
            }
        } else if (objects[0] instanceof GetDoublePointBean) {
            result = (GetDoublePointBean) objects[0];
            resultTimer.start();
        }

    }

    @Override
    public void showResult(String e) {
        // On an error, the wheel is stopped at slot 1 with an empty label.
        panelView.stopAt(1, "");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onFinish from touching the views and the activity after
        // destruction. The activity reference is then dropped.
        if (resultTimer != null){
            resultTimer.cancel();
        }
        mainActivity = null;
    }

}
