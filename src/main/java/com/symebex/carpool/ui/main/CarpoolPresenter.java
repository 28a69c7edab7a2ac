/*
 * Loads the discover tab's banner pictures and its trip badge count through CarpoolApi. Each
 * result goes to the attached CarpoolView's updateData, which tells them apart by type. Banner
 * failures go to showError, while the badge has no error path here.
 */
package com.symebex.carpool.ui.main;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CarPoolPicBean;
import com.symebex.carpool.bean.TripNumBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.utils.CacheManager;
import com.example.jacky.http.model.Response;
import com.example.jacky.mvp.presenter.Presenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the discover tab: the banner pictures and the trip badge.
 */
public class CarpoolPresenter extends Presenter<CarpoolView> {
    CarpoolApi carpoolApi = new CarpoolApi();

    // 轮播图
    public void loadCarPoolPics() {
        carpoolApi.loadAds(new ToastDialogCallback<BaseBean<CarPoolPicBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolPicBean>> response) {
                // Dropped if the view has detached before the reply arrives.
                if (getView() != null) {
                    getView().updateData(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<CarPoolPicBean>> response) {
                super.onError(response);
                if (getView() != null) {
                    getView().showError(response.getException().getMessage());
                }
            }
        });
    }

    // 我的行程角标
    public void loadTripNum() {
        // The badge needs the cached user's uid; with no cached User, no request is made and the
        // badge stays as it is.
        User user = CacheManager.getInstance().get(User.class, "User");
        if (user == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", user.getUid());
        // Only success is handled, so a failed count request leaves the badge unchanged.
        carpoolApi.loadUnreadCount(params, new TypedCallback<BaseBean<TripNumBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<TripNumBean>> response) {
                if (getView() != null) {
                    getView().updateData(response.body().data);
                }
            }
        });
    }
}
