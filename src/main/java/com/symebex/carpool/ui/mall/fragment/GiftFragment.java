/*
 * Shows exchangeable gifts in a two-column staggered grid, paged by a server token. Tapping an
 * item's exchange action adds it to a cart, which is cached under the key "CarBean", and flies the
 * item's image to the cart icon. Tapping the cart icon saves the cart and opens the cart screen
 * with the current point balance. giftList is shared with the adapter, nextPageToken decides
 * whether a response replaces or extends it, and startPosition tells postNewData how to notify.
 * onResume must load the cart before any exchange tap uses it.
 */
package com.symebex.carpool.ui.mall.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.symebex.carpool.R;
import com.symebex.carpool.adapter.GiftListAdapter;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.GiftListBean;
import com.symebex.carpool.bean.MallConfigBean;
import com.symebex.carpool.ui.mall.MallCarActivity;
import com.symebex.carpool.ui.mall.MallMainActivity;
import com.symebex.carpool.ui.mall.MallPresenter;
import com.symebex.carpool.ui.mall.MallView;
import com.symebex.carpool.utils.StaggeredDividerItemDecoration;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.JsonListParser;
import com.symebex.carpool.weights.PointEvaluator;
import com.example.jacky.common_utils.ImageLoader;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.recycler.BaseRecyclerTranFragment;
import com.example.jacky.recycler.AdapterBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼品兑换fragment
 */
@BindPresenter(MallPresenter.class)
public class GiftFragment extends BaseRecyclerTranFragment<GiftListBean.ListBean, GiftListAdapter, MallView, MallPresenter>
        implements GiftListAdapter.GiftExchangeClickListener, MallView {

    //购物车相关view
    private ImageView cartIcon;
    /**
     * Holds the temporary image view that flies to the cart. The view is added here and removed
     * when its flight ends.
     */
    private RelativeLayout animationContainer;
    StaggeredGridLayoutManager layoutManager;

    MallMainActivity mainActivity;
    List<GiftListBean.ListBean> giftList;
    GiftListBean cartBean;
    /**
     * Null means the next response is a first page. Otherwise it holds the token from the latest
     * response, to be sent as "nextToken".
     */
    String nextPageToken;
    /**
     * A new map is built for every request, so a refresh never carries an old "nextToken".
     */
    Map<String, Object> requestParams = new HashMap<>();
    //99999 表示加载失败，不再刷新列表项
    int startPosition;
    MallConfigBean config;
    /**
     * Passed to onLoadSucceed for appended pages; first pages always report 0. It is set only by
     * onTabSelected.
     */
    int listPosition;
    private LinearLayout orderLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        initLayout();
        initListeners();
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_point_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        orderLayout = findView(R.id.ll_order);
        config = CacheManager.getInstance().get(MallConfigBean.class, "MallConfig");
        // An order_switch value of 0 shows the ll_order layout. Any other value, or no cached
        // config, hides it.
        if (config != null && config.getOrder_switch() == 0) {
            orderLayout.setVisibility(View.VISIBLE);
        } else {
            orderLayout.setVisibility(View.GONE);
        }
        giftList = new ArrayList<>();
        mainActivity = (MallMainActivity) getActivity();
        cartIcon = rootView.findViewById(R.id.iv_cart);
        animationContainer = rootView.findViewById(R.id.rl_container);

        //列表布局
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Gap handling is off, so the grid is realigned by hand in the scroll listener below.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(context, 5));
        // Only when no adapter exists yet is an automatic refresh started. onAfterViews repeats
        // the same check.
        if (adapter == null) {
            recyclerHelper.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is reloaded from the cache on every resume. When nothing is cached, an empty
        // bean with an empty list is made, so onExchangeClick can add to getList() straight away.
        cartBean = CacheManager.getInstance().get(GiftListBean.class, "CarBean");
        if (cartBean == null) {
            cartBean = new GiftListBean();
            cartBean.setList(new ArrayList<>());
        }
    }



    @Override
    protected void onAfterViews() {
        super.onAfterViews();
        if (adapter == null) {
            recyclerHelper.autoRefresh();
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();


    }

    @Override
    public void initListeners() {
        super.initListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int[] swipeReFreshLocation = new int[2];
                // One slot is filled per span, and the array size of 2 matches the 2 columns.
                layoutManager.findFirstCompletelyVisibleItemPositions(swipeReFreshLocation);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with position 1 as the first fully visible item in
                    // either column, spans are reassigned so the two columns line up again near
                    // the top.
                    if (swipeReFreshLocation[0] == 1 || swipeReFreshLocation[1] == 1) {
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        cartIcon.setOnClickListener(v -> {
            // The cart is written under the same "CarBean" key that onResume reads back, before
            // the cart screen opens.
            CacheManager.getInstance().save(GiftListBean.class,
                    cartBean, "CarBean");
            intent = new Intent(context, MallCarActivity.class);
            intent.putExtra("point", mainActivity.balance);
            toActivity(intent);
        });
    }

    @Override
    public void setupAdapter(List<GiftListBean.ListBean> list) {
        bindAdapter(new AdapterBinder<GiftListAdapter>() {
            @Override
            public GiftListAdapter getOriginAdapter() {
                // The adapter is built over giftList, so changes made to it in showResult are what
                // the grid shows.
                return new GiftListAdapter(giftList);
            }

            @Override
            public void postNewData() {
                // Zero means a first page, so the whole list is refreshed. Any other value except
                // the 99999 failure marker is the start of the range passed to notifyItemRangeInserted.
                if (startPosition == 0) {
                    Log.e("gift", "start is zero");
                    adapter.notifyDataSetChanged();
                } else {
                    Log.e("gift", "start is not zero");
                    if (startPosition != 99999) {
                        Log.e("gift", "start is not nine");
                        // For example, with 10 items before a page of 6, this notifies an insert
                        // of 6 rows at position 10.
                        adapter.notifyItemRangeInserted(startPosition, giftList.size() - startPosition);
                    }
                }

            }
        });
        // Exchange taps on grid items come back to onExchangeClick.
        adapter.setOnExchangeClickListener(this);
    }

    @Override
    public void onTabSelected(int position) {
        this.listPosition = position;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestParams = new HashMap<>();
        // Clearing the token makes the next response take the first-page path in showResult.
        nextPageToken = null;
        getPresenter().refreshGiftList(requestParams);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // With no token, nothing is requested.
        if (nextPageToken != null) {
            requestParams = new HashMap<>();
            requestParams.put("nextToken", nextPageToken);
            getPresenter().refreshGiftList(requestParams);
        }
    }

    @Override
    public void showResult(Object... objects) {
        if (objects[0] instanceof GiftListBean) {
            // A null token means this answers a refresh, so the list is replaced and postNewData
            // redraws everything.
            if (nextPageToken == null) {
                giftList.clear();
                giftList.addAll(((GiftListBean) objects[0]).getList());
                nextPageToken = ((GiftListBean) objects[0]).getPageToken();
                startPosition = 0;
                onLoadSucceed(0, giftList);
            } else {
                startPosition = giftList.size();
                giftList.addAll(((GiftListBean) objects[0]).getList());
                nextPageToken = ((GiftListBean) objects[0]).getPageToken();
                // startPosition ends as the list size before appending. For example, 10 items plus
                // a page of 6 gives 10.
                startPosition = giftList.size() - ((GiftListBean) objects[0]).getList().size();
                // Appended pages are reported with listPosition, not 0.
                onLoadSucceed(listPosition, giftList);

            }
        }
    }

    @Override
    public void showResult(String e) {
        // Setting the failure marker makes postNewData send no notification. Both indicators are
        // finished, whichever request failed.
        startPosition = 99999;
        recyclerHelper.finishRefresh();
        recyclerHelper.finishLoadMore();
        onLoadSucceed(0, giftList);


    }

    @Override
    public void onExchangeClick(View view, int position) {
        // The item's images field is parsed as a list of strings, and only the first entry is used
        // for the animation.
        List<String> images = JsonListParser.parseStrings(giftList.get(position).getImages());
        boolean find = false;
        if (cartBean.getList() != null) {
            for (int i = 0; i < cartBean.getList().size(); i++) {
                // A gift already in the cart, matched by id, has its carCount raised by 1 instead
                // of being added again.
                if (cartBean.getList().get(i).getId() == giftList.get(position).getId()) {
                    cartBean.getList().get(i).setCarCount(cartBean.getList().get(i).getCarCount() + 1);
                    find = true;
                    break;
                }
            }
        }
        if (!find) {
            // The gift object from giftList itself is put in the cart, so later count changes on
            // that cart entry are made on the same object.
            cartBean.getList().add(giftList.get(position));
        }
        // An item with no images is still added to the cart, but no animation runs.
        if (images.size() > 0) {
            startFlyAnimation(view, images.get(0));
        }
    }

    /**
     * 商品图片飞入购物车的动画
     */
    private void startFlyAnimation(View view, String images) {
        // Window positions of the tapped view, the cart icon and the recycler view.
        int[] addLoc = new int[2];
        int[] endLoc = new int[2];
        int[] startLoc = new int[2];
        view.getLocationInWindow(addLoc);
        cartIcon.getLocationInWindow(endLoc);
        recyclerView.getLocationInWindow(startLoc);
        PointF startP = new PointF();
        PointF endP = new PointF();
        PointF controlP = new PointF();
        startP.x = addLoc[0];
        // Vertical positions are measured from the recycler view's top edge; horizontal positions
        // stay window-relative.
        startP.y = addLoc[1] - startLoc[1];
        endP.x = endLoc[0];
        endP.y = endLoc[1] - startLoc[1];
        // The control point given to PointEvaluator takes the cart's x and the tapped view's y.
        controlP.x = endP.x;
        controlP.y = startP.y;
        final ImageView moveView = new ImageView(context);

        // The view is added before its layout params are read, because addView gives it default
        // params. Without that, getLayoutParams would return null.
        animationContainer.addView(moveView);
        ImageLoader.getInstance().loadImage(MyApplication.getAppContext(),
                images, moveView);

        moveView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.item_dish_circle_size);
        moveView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.item_dish_circle_size);
        moveView.setVisibility(View.VISIBLE);
        moveView.setX(startP.x);
        moveView.setY(startP.y);
        ValueAnimator valueAnimator = ValueAnimator
                .ofObject(new PointEvaluator(controlP), startP, endP);
        valueAnimator.addUpdateListener(animation -> {
            PointF pointF = (PointF) animation.getAnimatedValue();
            moveView.setX(pointF.x);
            moveView.setY(pointF.y);
            Log.i("zhangsan", "viewF:" + view.getX() + "," + view.getY());
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                moveView.setVisibility(View.GONE);
                // Each flying view is removed when its flight ends, so repeated taps do not leave
                // views behind in the container.
                animationContainer.removeView(moveView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

        });
        ObjectAnimator objectAnimatorX = new ObjectAnimator();
        // The cart icon grows from 60% to full size on both axes, as a pop once the image arrives.
        objectAnimatorX = ObjectAnimator.ofFloat(cartIcon, "scaleX", 0.6f, 1f);

        ObjectAnimator objectAnimatorY = new ObjectAnimator();
        objectAnimatorY = ObjectAnimator.ofFloat(cartIcon, "scaleY", 0.6f, 1f);

        objectAnimatorX.setInterpolator(new AccelerateInterpolator());
        objectAnimatorY.setInterpolator(new AccelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        // The flight plays first, and then both scale animations play together.
        set.play(objectAnimatorX).with(objectAnimatorY).after(valueAnimator);
        // The duration applies to every child animation. That gives an 800 ms flight followed by
        // an 800 ms pop, 1600 ms in total.
        set.setDuration(800);
        set.start();


    }


}
