/*
 * Fetches the user's saved addresses and saves one address through CarPoolApi, then passes each
 * result to the attached SelectCityView. Successes go to listener, where data[0] is a
 * MyAddressBean or a NewAddressBean so the view can tell them apart. Failures go to showError with
 * the exception's message.
 */
package com.symebex.carpool.ui.carpool;

import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.MyAddressBean;
import com.symebex.carpool.bean.NewAddressBean;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.example.jacky.http.model.Response;
import com.example.jacky.mvp.presenter.Presenter;

import java.util.HashMap;
import java.util.Map;

/**
 * My addresses and saving the home/company address, on CarPoolApi.
 */
public class SelectCityPresenter extends Presenter<SelectCityView> {

    /**
     * One API object per presenter, shared by both requests.
     */
    CarPoolApi carPoolApi = new CarPoolApi();

    public void loadMyAddress() {
        carPoolApi.getMyAddress(new HashMap<String, Object>(), new ToastDialogCallback<BaseBean<MyAddressBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<MyAddressBean>> response) {
                // The view may have detached before the reply arrives, so the result is dropped
                // rather than sent to a null view.
                if (getView() != null) {
                    getView().listener(response.body().data);
                }
            }

            @Override
            public void onError(Response<BaseBean<MyAddressBean>> response) {
                super.onError(response);
                if (getView() != null) {
                    getView().showError(response.getException().getMessage());
                }
            }
        });
    }

    /**
     * from is handed back with the saved address.
     */
    public void updatePassport(Map<String, Object> params, String passportId, final String from) {
        // The saved address reaches the view as data[0] and from as data[1], so the screen knows
        // which request the answer belongs to.
        carPoolApi.updatePassport(params, passportId, new ToastDialogCallback<BaseBean<NewAddressBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<NewAddressBean>> response) {
                if (getView() != null) {
                    getView().listener(response.body().data, from);
                }
            }

            @Override
            public void onError(Response<BaseBean<NewAddressBean>> response) {
                super.onError(response);
                if (getView() != null) {
                    getView().showError(response.getException().getMessage());
                }
            }
        });
    }
}
