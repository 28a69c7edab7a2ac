/*
 * Shows one prize item's goods details, the chosen period's winner and a paged history of entries,
 * and lets the user buy entries or switch period. initView takes the item from the "data" extra
 * and binds it, and initData fires prize, history and period requests with one shared params map.
 * showResult then routes each delivered object by its runtime type. historyBean and the params map
 * are the state shared between paging, the period picker and the result handlers: historyBean
 * being null marks "first page", so the next history result replaces the list instead of appending
 * to it.
 */
package com.symebex.carpool.ui.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.symebex.carpool.R;
import com.symebex.carpool.WaitListDetailBinding;
import com.symebex.carpool.adapter.ListWaitDetailHistoryAdapter;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.GetPrizeBean;
import com.symebex.carpool.bean.ListWaitBean;
import com.symebex.carpool.bean.MallHistoryBean;
import com.symebex.carpool.bean.PeriodBean;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.symebex.carpool.utils.JsonListParser;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


@BindPresenter(value = MallPresenter.class)
public class ListWaitDetailActivity extends AbstractMvpAppCompatActivity<MallView, MallPresenter> implements MallView,BoolCallback {

    WaitListDetailBinding binding;
    ListWaitBean.ListBean waitItem;
    List<String> imageUrls;
    ListWaitDetailHistoryAdapter historyAdapter;
    List<MallHistoryBean.ListBean> historyItems;
    MallHistoryBean historyBean;
    /**
     * Shared query map that paging and the period picker mutate in place. nextToken and
     * publication_number stay in it across later history requests.
     */
    Map<String, Object> params = new HashMap<>();
    private OptionsPickerView pickerView;
    /**
     * Formatted picker labels, one per period in periodBean's list, in the same order, so the
     * picker's index maps straight back to periodBean.getList().
     */
    private ArrayList<String> publicNumbers;
    private PeriodBean periodBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_list_detail, this);
        binding = (WaitListDetailBinding) getBaseBinding();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        // The adapter and the list are set up here, before initData, so the history requests sent
        // there always find historyItems and historyAdapter ready.
        waitItem = (ListWaitBean.ListBean) getIntent().getSerializableExtra("data");
        historyItems = new ArrayList<>();
        publicNumbers = new ArrayList<>();
        historyAdapter = new ListWaitDetailHistoryAdapter(historyItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        binding.myHistoryList.setLayoutManager(layoutManager);
        binding.myHistoryList.setNestedScrollingEnabled(false);
        binding.myHistoryList.setHasFixedSize(false);
        binding.myHistoryList.setAdapter(historyAdapter);
        bindGoods();
    }

    @Override
    public void initData() {
        super.initData();
        // The map is rebuilt here, so the period and history calls below all start from type,
        // pidentity and the item's current publication_number.
        params = new HashMap<>();
        params.put("type", "1");
        params.put("pidentity", waitItem.getIdentity());
        params.put("publication_number", waitItem.getPublication_number());
        getPresenter().loadPrize(params);
        getPresenter().loadMallHistory(params);
        getPresenter().loadPeriod(params);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        binding.buyButton.setOnClickListener(v -> {
            // The count is read once for the dialog text and read again on confirm. The value sent
            // is whatever the number control holds when confirm is pressed.
            int number = binding.numberButton.getNumber();
            new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.buy_msg, String.valueOf(number)))
                    .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
                        Map<String, Object> params = new HashMap<>();
                        params.put("platform", "2");
                        params.put("pid", waitItem.getId());
                        params.put("num", binding.numberButton.getNumber());
                        // The signed headers take the same item id and count that go into the
                        // body.
                        getPresenter().loadMallHistoryList(params, HttpHeaderUtils.signedHeaders(waitItem.getId(), binding.numberButton.getNumber()));
                    }).setNegativeButton(getResources().getString(R.string.cancel), null).show();
        });
        binding.moreButton.setOnClickListener(v -> {
            // No page has arrived yet, so there is no page token to continue from.
            if (historyBean == null) {
                return;
            }
            // The token stays in the shared map, so later history loads also continue from it
            // until the picker resets it to "".
            params.put("nextToken", historyBean.getPageToken());
            getPresenter().loadMallHistory(params);
        });

        binding.periodText.setOnClickListener(v -> {
            // The picker exists only after a PeriodBean result. Until then a tap shows an error
            // toast and requests the periods again.
            if (pickerView != null) {
                pickerView.show();
            } else {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.get_net_error));
                getPresenter().loadPeriod(params);
            }
        });
    }


    @Override
    public void showResult(Object... data) {
        if (data[0] instanceof MallHistoryBean) {
            // historyBean is null on the first page, including right after a period change. That
            // page replaces the list and shows the history section. Later pages are appended.
            if (historyBean == null) {
                binding.myCodeLayout.setVisibility(View.VISIBLE);
                historyBean = (MallHistoryBean) data[0];
                historyItems.clear();
                historyItems.addAll(historyBean.getList());
                historyAdapter.notifyDataSetChanged();
            } else {
                historyBean = (MallHistoryBean) data[0];
                historyItems.addAll(historyBean.getList());
                historyAdapter.notifyDataSetChanged();
            }
        } else if (data[0] instanceof GetPrizeBean) {
            GetPrizeBean prizeBean = (GetPrizeBean) data[0];

            // The winner check compares the current user's account with the winner's account in
            // lower case, so accounts that differ only in letter case count as the same user.
            if (getPresenter().integral.getUser().getCarpool_account().toLowerCase().equals(prizeBean.getLottery().getAccount().getCarpool_account().toLowerCase())) {
                binding.lotteryInfoText.setText(getResources().getString(R.string.LotteryWinner_YouWin));
                binding.lotteryInfoText.setTextColor(getResources().getColor(R.color.green));
                binding.lotteryInfoText.setBackgroundResource(R.drawable.get_pirze);
            } else {
                binding.lotteryInfoText.setText(getResources().getString(R.string.LotteryWinner_YouLost));
                binding.lotteryInfoText.setTextColor(getResources().getColor(R.color.red));
                binding.lotteryInfoText.setBackgroundResource(R.drawable.not_pirze);
            }
            // Any winner result hides the "no winner" text and shows the winner block, undoing the
            // "noWinner" branch of showResult(String).
            binding.noPieceText.setVisibility(View.GONE);
            binding.luckyLayout.setVisibility(View.VISIBLE);
            binding.luckyAccountText.setText(prizeBean.getLottery().getAccount().getCarpool_account());
            binding.luckyNumText.setText(prizeBean.getLottery().getPublish_number());
            binding.luckyTimeText.setText(prizeBean.getLottery_time());
            binding.luckyOrderText.setText(prizeBean.getLottery().getBuy_time());
            binding.luckyUntilText.setText(prizeBean.getStart_time() + "-" + prizeBean.getEnd_time());

        } else if (data[0] instanceof ArrayList) {

            // A list result is appended to the local history and handed to BuyResultActivity as
            // "listData", and then this screen closes.
            intent = new Intent(context, BuyResultActivity.class);
            intent.putExtra("listData", (Serializable) data[0]);
            historyItems.addAll((List<MallHistoryBean.ListBean>) data[0]);
            historyAdapter.notifyDataSetChanged();
            toActivity(intent);
            finish();
        } else if (data[0] instanceof ListWaitBean.ListBean) {
            // A fresh item, for example after a period change or a "freshen" result, replaces
            // waitItem and redraws the goods section.
            waitItem = (ListWaitBean.ListBean) data[0];
            bindGoods();
        } else if (data[0] instanceof PeriodBean) {
            periodBean = (PeriodBean) data[0];
            // The labels are rebuilt from scratch on each PeriodBean, and the picker is recreated,
            // so they always match the latest period list.
            publicNumbers.clear();
            for (String str : periodBean.getList()) {
                publicNumbers.add(String.format(context.getString(R.string.LotteryHomeCell_PublicNum), str));
            }
            showPicker();
        }
    }

    @Override
    public void showResult(String msg) {
        // "noHistory" on the first page empties and hides the history section. On a later page it
        // only reports that there is nothing more to load.
        if (msg.equals("noHistory")) {
            if (historyBean == null) {
                historyItems.clear();
                binding.myCodeLayout.setVisibility(View.GONE);
            } else {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.no_more_data));
            }
        } else if (msg.equals("noWinner")) {
            binding.noPieceText.setVisibility(View.VISIBLE);
            binding.luckyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStateChanged(boolean requestSuccess) {
        if (!requestSuccess) {
            finish();
        }
    }

    private void showPicker() {

        pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            // Writing into the shared field map resets paging. nextToken is set to "" and
            // historyBean to null, so the next history result replaces the list for the new
            // period.
            params.put("publication_number", periodBean.getList().get(options1));
            params.put("nextToken", "");
            historyBean = null;
            getPresenter().loadPrize(params);
            getPresenter().loadMallHistory(params);
            // This local map shadows the field. The item reload gets only pidentity and the picked
            // publication_number, and nothing leaks into the shared query.
            Map<String, Object> params = new HashMap<>();
            params.put("pidentity", waitItem.getIdentity());
            params.put("publication_number", periodBean.getList().get(options1));
            getPresenter().loadWaitItem(params);
        })

                .setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.confirm))
                .build();
        // Only the first picker column is filled, so options1 is the index into publicNumbers and
        // periodBean.getList().
        pickerView.setPicker(publicNumbers, null, null);
    }

    private void bindGoods() {
        if (waitItem != null) {
            // The images field is parsed into a list of URLs, and only the first one is loaded
            // into the top image.
            imageUrls = JsonListParser.parseStrings(waitItem.getImages());
            ImageLoader.getInstance().loadImage(MyApplication.getInstance(), imageUrls.get(0), binding.topImage, 0);
            binding.pointTimeText.setText(waitItem.getPrice() + " " + getResources().getString(R.string.Lottery_GoodsPrice));
            binding.goodsNameText.setText(waitItem.getName());
            binding.publicationNumberText.setText(String.format(context.getString(R.string.LotteryHomeCell_PublicNum), waitItem.getPublication_number() + ""));
            binding.totalText.setText(getResources().getString(R.string.LotteryHomeCell_totalPoint) + waitItem.getTotal_count());
            binding.alreadyText.setText(getResources().getString(R.string.Lottery_HadBuy) + waitItem.getReal_count());
            // The "still needed" figure is total minus bought. For example, a total of 100 with 37
            // bought shows 63.
            binding.needleText.setText(getResources().getString(R.string.Lottery_NeedPeople) + (waitItem.getTotal_count() - waitItem.getReal_count()));
            binding.extraText.setText(waitItem.getDesc());
            // Statuses 0, 1 and 2 enable the red buy button. Any other status disables it and
            // turns it grey. Statuses -1 to -4 each set their own label, and any other value
            // leaves the previous text in place.
            if (waitItem.getStatus() == 0 || waitItem.getStatus() == 2 || waitItem.getStatus() == 1) {
                binding.buyButton.setText(getResources().getString(R.string.LotteryStatus_BuyBtnTipsBuy));
                binding.buyButton.setEnabled(true);
                binding.buyButton.setBackgroundResource(R.drawable.shape_red_btn);
            } else {
                binding.buyButton.setBackgroundResource(R.drawable.shape_gray_btn);
                binding.buyButton.setEnabled(false);
                if (waitItem.getStatus() == -1) {
                    binding.buyButton.setText(getResources().getString(R.string.LotteryStatus_BuyBtnTipsWillStart));
                } else if (waitItem.getStatus() == -2) {
                    binding.buyButton.setText(getResources().getString(R.string.LotteryStatus_BuyBtnTipsHadDown));
                } else if (waitItem.getStatus() == -3) {
                    binding.buyButton.setText(getResources().getString(R.string.LotteryStatus_BuyBtnTipsResulting));
                } else if (waitItem.getStatus() == -4) {
                    binding.buyButton.setText(getResources().getString(R.string.LotteryStatus_BuyBtnTips));
                }
            }
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under request code 2146 is handled. "freshen" reloads the current item,
        // "finish" closes this screen, and any other code is ignored.
        if (requestCode == 2146 && resultCode == Activity.RESULT_OK) {
            if (data.getStringExtra("code").equals("freshen")) {
                Map<String, Object> params = new HashMap<>();
                params.put("pidentity", waitItem.getIdentity());
                params.put("publication_number", waitItem.getPublication_number());
                getPresenter().loadWaitItem(params);
            } else if (data.getStringExtra("code").equals("finish")) {
                finish();
            }
        }
    }
}
