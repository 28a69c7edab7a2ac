/*
 * Builds the carpool home tab: an image banner filled from the presenter's getTopPic result, plus
 * buttons that open the carpool, shuttle, second-hand and message screens. The cached User is read
 * in initView and read again in onResume, and each carpool button checks it before navigating.
 * With the "In_OverSeas" preference on, the button needs a non-empty mobile. With it off, it needs
 * a non-empty phone. If the number is missing, completeInfo offers the profile screen instead. The
 * banner pages are set in SuccessCallback, and auto-turning is stopped in onStop and restarted in
 * onResume only once pages exist.
 */
package com.symebex.carpool.ui.main.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.CarPoolPicBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.carpool.AddDateCarActivity;
import com.symebex.carpool.ui.carpool.AddEmptySeatActivity;
import com.symebex.carpool.ui.carpool.EmptySeatActivity;
import com.symebex.carpool.ui.carpool.MyScheduleActivity;
import com.symebex.carpool.ui.carpool.PassengerNeedleActivity;
import com.symebex.carpool.ui.carpool.googleMap.AddDateCarGoogleActivity;
import com.symebex.carpool.ui.carpool.googleMap.AddEmptySeatGoogleMapActivity;
import com.symebex.carpool.ui.greenjoy.GreenJoyMainActivity;
import com.symebex.carpool.ui.main.MainPresenter;
import com.symebex.carpool.ui.main.MainView;
import com.symebex.carpool.ui.main.MyMessageActivity;
import com.symebex.carpool.ui.main.UserInfoActivity;
import com.symebex.carpool.ui.mall.MallMainActivity;
import com.symebex.carpool.ui.webview.NormalWebViewActivity;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.weights.TopImageHolderView;
import com.example.jacky.mvp.factory.CreatePresenter;
import com.example.jacky.mvp.view.AbstractFragment;

import java.util.Locale;

@CreatePresenter(MainPresenter.class)
public class CarpoolFragment extends AbstractFragment<MainView, MainPresenter> implements MainView {
    private ConvenientBanner<CarPoolPicBean.ListsBean> convenientBanner;
    /**
     * Holds the last banner result. The item click listener and onResume read it after
     * SuccessCallback has stored it.
     */
    private CarPoolPicBean Pic;
    /**
     * Comes from CacheManager under the "User" key. It is read again in onResume, so profile edits
     * made on UserInfoActivity are seen when the tab returns.
     */
    User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_carpool);
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        super.initView();

        convenientBanner =  view.findViewById(R.id.convenientBanner);


        user = CacheManager.getInstance().get(User.class, "User");




        // Starts the banner request. The result arrives later in SuccessCallback as a
        // CarPoolPicBean.
        getPresenter().getTopPic();

    }

    @Override
    public void initEvent() {
        super.initEvent();

        Log.e("------language", ":" + Locale.getDefault().getLanguage());

        //我的行程
        view.findViewById(R.id.btn_my_distance).setOnClickListener(v -> {
            // Overseas mode checks the mobile field. Otherwise the phone field is checked. A null
            // or empty value in either case routes to completeInfo.
            if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {

                if (user.getMobile() == null || user.getMobile().isEmpty()) {
                    //通讯录手机号为空
                    completeInfo();
                } else {

                    intent = new Intent(context, MyScheduleActivity.class);
                    toActivity(intent);
                }
            }else {

                // Same gate for the non-overseas case, using the phone field.
                if ( user.getPhone() == null || user.getPhone().isEmpty()) {
                    //通讯录手机号为空
                    completeInfo();
                } else {

                    intent = new Intent(context, MyScheduleActivity.class);
                    toActivity(intent);
                }
            }
        });

        //需求者信息
        view.findViewById(R.id.btn_needle).setOnClickListener(v -> {

            // The same overseas or phone gate guards the needle-list screen.
            if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {

                if (user.getMobile() == null || user.getMobile().isEmpty()) {
                    //通讯录手机号为空
                    completeInfo();
                } else {
                    intent = new Intent(context, PassengerNeedleActivity.class);
                    toActivity(intent);
                }
            }else {

                if ( user.getPhone() == null || user.getPhone().isEmpty()) {
                    //通讯录手机号为空
                    completeInfo();
                } else {
                    intent = new Intent(context, PassengerNeedleActivity.class);
                    toActivity(intent);
                }
            }

        });

        //有空座信息
        view.findViewById(R.id.btn_empty).setOnClickListener(v -> {

            // The same gate guards the empty-seat list screen.
            if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {

                if (user.getMobile() == null || user.getMobile().isEmpty()) {
                    //通讯录手机号为空
                    completeInfo();
                } else {
                    intent = new Intent(context, EmptySeatActivity.class);
                    toActivity(intent);
                }
            }else {

                if ( user.getPhone() == null || user.getPhone().isEmpty()) {
                    //通讯录手机号为空
                    completeInfo();
                } else {
                    intent = new Intent(context, EmptySeatActivity.class);
                    toActivity(intent);
                }
            }

        });

        //发布空座信息
        view.findViewById(R.id.add_empty).setOnClickListener(v -> {
            // The same gate as above, but after it passes, the preference also picks which publish
            // screen opens.
            if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {

                if (user.getMobile() == null || user.getMobile().isEmpty()) {
                    //通讯录手机号为空
                    completeInfo();
                } else {


                    // Overseas mode opens the Google Maps version of the publish-empty-seat
                    // screen. Otherwise the standard AddEmptySeatActivity opens.
                    if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                        intent = new Intent(context, AddEmptySeatGoogleMapActivity.class);
                        toActivity(intent);
                    } else {
                        intent = new Intent(context, AddEmptySeatActivity.class);
                        toActivity(intent);
                    }

                }
            }else {

                if ( user.getPhone() == null || user.getPhone().isEmpty()) {
                    //通讯录手机号为空
                    completeInfo();
                } else {

                    if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                        intent = new Intent(context, AddEmptySeatGoogleMapActivity.class);
                        toActivity(intent);
                    } else {
                        intent = new Intent(context, AddEmptySeatActivity.class);
                        toActivity(intent);
                    }
                }
            }


        });

        //发布需求者信息
        view.findViewById(R.id.add_date_car).setOnClickListener(v -> {
            // The same gate for publishing a ride request. The preference then picks
            // AddDateCarGoogleActivity or AddDateCarActivity.
            if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {

                if (user.getMobile() == null || user.getMobile().isEmpty()) {
                    //通讯录手机号为空
                    completeInfo();
                } else {
                    if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                        intent = new Intent(context, AddDateCarGoogleActivity.class);
                        toActivity(intent);
                    } else {
                        intent = new Intent(context, AddDateCarActivity.class);
                        toActivity(intent);
                    }
                }
            }else {

                if ( user.getPhone() == null || user.getPhone().isEmpty()) {
                    //通讯录手机号为空
                    completeInfo();
                } else {
                    if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                        intent = new Intent(context, AddDateCarGoogleActivity.class);
                        toActivity(intent);
                    } else {
                        intent = new Intent(context, AddDateCarActivity.class);
                        toActivity(intent);
                    }
                }
            }



        });


        //班车信息
        view.findViewById(R.id.schedule_bus).setOnClickListener(v -> {


            // No phone check here. The shuttle page opens in a web view with a fixed title, and
            // its URL is the cached user's shuttle path.
            intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, "班车");
            intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, user.getShuttle_path());
            toActivity(intent);

        });

        //二手件
        view.findViewById(R.id.second_hand).setOnClickListener(v -> {

            intent = new Intent(context, GreenJoyMainActivity.class);
            toActivity(intent);

        });

        //消息
        view.findViewById(R.id.message_btn).setOnClickListener(v -> {
            intent = new Intent(context, MyMessageActivity.class);
            toActivity(intent);

        });

    }

    /**
     * Shows a confirm or cancel dialog. Confirm opens UserInfoActivity so the number can be filled
     * in. Cancel has a null listener, so it only closes the dialog.
     */
    private void completeInfo() {
        new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.complete_info)).setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> {
            Intent intent = new Intent(context, UserInfoActivity.class);
            toActivity(intent);
        }).setNegativeButton(getResources().getString(R.string.cancel), null).show();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void SuccessCallback(Object... data) {

        // Only CarPoolPicBean results are handled. Any other first argument is ignored.
        if (data[0] instanceof CarPoolPicBean) {

            Pic = (CarPoolPicBean) data[0];
            // An empty list hides the banner. startTurning is also skipped, and onResume's size
            // check keeps it from starting later.
            if (Pic.getLists().size() > 0) {


                //设置轮播图片
                convenientBanner.setPages(
                                new CBViewHolderCreator() {
                                    @Override
                                    public Holder createHolder(View itemView) {
                                        // Each page holder is given the total page count along
                                        // with its view.
                                        return new TopImageHolderView(itemView, Pic.getLists().size());
                                    }

                                    @Override
                                    public int getLayoutId() {
                                        return R.layout.item_index_top_pic;
                                    }
                                }, Pic.getLists())
                        //设置指示器图片
                        .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});


                //开始自动翻页
                convenientBanner.startTurning();


                // The click position indexes into Pic.getLists(), the same list that was given to
                // setPages.
                convenientBanner.setOnItemClickListener(position -> {


                    // link_type 1 opens the item's link in a web view, titled with the item's
                    // title.
                    if (Pic.getLists().get(position).getLink_type() == 1) {
                        intent = new Intent(getActivity(), NormalWebViewActivity.class);
                        intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, Pic.getLists().get(position).getTitle());
                        intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, Pic.getLists().get(position).getLink());
                        toActivity(intent);
                    } else if (Pic.getLists().get(position).getLink_type() == 2) {

                        // For link_type 2 the link is a code, not a URL. These two codes open
                        // GreenJoyMainActivity and MallMainActivity. Any other code, or any other
                        // link_type, does nothing.
                        if (Pic.getLists().get(position).getLink().equals("ESSC")) {
                            intent = new Intent(context, GreenJoyMainActivity.class);
                            toActivity(intent);
                        } else if (Pic.getLists().get(position).getLink().equals("JFCJ")) {
                            intent = new Intent(context, MallMainActivity.class);
                            toActivity(intent);
                        }
                    }

                });


            } else {
                convenientBanner.setVisibility(View.GONE);
            }

        }


    }

    /**
     * A failed banner load is ignored. The banner keeps its current state.
     */
    @Override
    public void FailCallback(String msg) {

    }


    @Override
    public void onStop() {
        super.onStop();

        // The null check covers onStop arriving before initView has found the banner. Turning
        // stops here and restarts in onResume.
        if(null != convenientBanner){
            //停止自动翻页
            convenientBanner.stopTurning();
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        user =CacheManager.getInstance().get(User.class,"User");

        // Turning restarts only when a non-empty banner result exists, so an empty or
        // not-yet-loaded banner does not start scrolling.
        if(null != convenientBanner && null != Pic && Pic.getLists().size() > 0){
            //开始自动翻页
        convenientBanner.startTurning();
        }

        // Overseas mode hides tab_in_china_1 and leaves tab_in_china_2 as it is. Otherwise both
        // tabs are made visible.
        if ((boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
            findView(R.id.tab_in_china_1).setVisibility(View.GONE);
        } else {
            findView(R.id.tab_in_china_1).setVisibility(View.VISIBLE);
            findView(R.id.tab_in_china_2).setVisibility(View.VISIBLE);
        }


    }
}
