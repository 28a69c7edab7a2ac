/*
 * Bridges the carpool screen and CarpoolModel. Each public method forwards its arguments to the
 * matching model call with an anonymous callback. That callback turns the reply into a
 * SuccessCallback or FailCallback on the attached view. Every delivery to the view is guarded by a
 * null check on getMvpView(), so replies that land after the view is gone are dropped. List
 * requests carry the caller's page number through unchanged. Other requests tag their result with
 * fixed text or the caller's from value, so one view can tell replies apart. Error handling
 * varies: some handlers report the exception message, some rely on the callback base class, and
 * two override it with an empty body.
 */
package com.symebex.carpool.ui.carpool;

import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.BaseBeanMessageBean;
import com.symebex.carpool.bean.CarPoolBean;
import com.symebex.carpool.bean.CarPoolCommonList;
import com.symebex.carpool.bean.CarpoolDetailBean;
import com.symebex.carpool.bean.CheckResultBean;
import com.symebex.carpool.bean.HistoryTripBean;
import com.symebex.carpool.bean.PassengerBean;
import com.symebex.carpool.bean.SiteListBean;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.httpcallback.DialogJsonNormalCallback;
import com.symebex.carpool.callback.AbstractJsonCallback;
import com.symebex.carpool.httpcallback.JsonNormalCallback;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.model.Response;
import com.example.jacky.mvp.presenter.BaseMvpPresenter;

import java.util.List;
import java.util.Map;

public class CarpoolPresenter extends BaseMvpPresenter<CarpoolView> {

    /**
     * The model has no fields, so overlapping requests share nothing through this instance.
     */
    CarpoolModel carpoolModel = new CarpoolModel();

    /**
     * page is final so the anonymous callback can capture it. A call with page 3 later delivers
     * the reply's list together with 3.
     */
    public void getTopSchedule(Map<String, Object> params, final int page) {

        carpoolModel.getTopSchedule(params, new JsonNormalCallback<BaseBean<CarPoolBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<CarPoolBean>> response) {
                // The view may have detached while the request was in flight; without this check
                // the call would dereference a null view.
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data.getLists(), page);
                }
            }

            @Override
            public void onError(Response<BaseBean<CarPoolBean>> response) {
                // super.onError runs first, so the base callback's own error handling happens
                // before the view is told. The view receives only the exception's message text.
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }

        });

    }

    /**
     * Same pattern as getTopSchedule, using the history endpoint. The page value is again echoed
     * beside the list.
     */
    public void getHistoryTrip(Map<String, Object> params, final int page) {

        carpoolModel.getHistoryTrip(params, new JsonNormalCallback<BaseBean<CarPoolBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data.getLists(), page);
                }
            }

            @Override
            public void onError(Response<BaseBean<CarPoolBean>> response) {
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }

        });
    }

    /**
     * Same list-and-page delivery as the two methods above, for the trips info endpoint.
     */
    public void getPassengerNeedle(Map<String, Object> params, final int page) {

        carpoolModel.getPassengerNeedle(params, new JsonNormalCallback<BaseBean<CarPoolBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data.getLists(), page);
                }
            }

            @Override
            public void onError(Response<BaseBean<CarPoolBean>> response) {
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }

        });
    }

    /**
     * Same list-and-page delivery, for the wall endpoint.
     */
    public void getEmptySeat(Map<String, Object> params, final int page) {

        carpoolModel.getEmptySeat(params, new JsonNormalCallback<BaseBean<CarPoolBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data.getLists(), page);
                }
            }

            @Override
            public void onError(Response<BaseBean<CarPoolBean>> response) {
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }

        });
    }

    public void getPassengerEmptySeat(String wall_id) {
        carpoolModel.getPassengerEmptySeat(wall_id,new JsonNormalCallback<BaseBean<PassengerBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<PassengerBean>> response) {
                if (getMvpView() != null) {
                    // Unlike the list calls there is no page here; the whole PassengerBean goes to
                    // the view.
                    getMvpView().SuccessCallback(response.body().data);
                }
            }
            @Override
            public void onError(Response<BaseBean<PassengerBean>> response) {
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }

        });

    }

    public void getCommonList(Map<String, Object> params) {

        // Uses AbstractJsonCallback to match the model's signature. Success reads getList(), not
        // getLists() as the trip lists do.
        carpoolModel.getCommonList(params, new AbstractJsonCallback<BaseBean<CarPoolCommonList>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolCommonList>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data.getList());
                }
            }

            @Override
            public void onError(Response<BaseBean<CarPoolCommonList>> response) {
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }

        });

    }

    /**
     * headers go unchanged to the model, which adds the token headers after them.
     */
    public void AddCommon(Map<String, Object> params, HttpHeaders headers) {

        carpoolModel.AddCommon(params, headers, new ToastDialogCallback<BaseBean<CarPoolBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolBean>> response) {
                if (getMvpView() != null) {
                    // The view gets fixed confirmation text, not anything from the response body.
                    getMvpView().SuccessCallback("评论成功");
                }
            }

            @Override
            public void onError(Response<BaseBean<CarPoolBean>> response) {
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }

        });

    }

    public void GetOnCar(Map<String, Object> params, String type) {
        // There is no onError override, so failures are handled only by DialogJsonNormalCallback
        // and the view is never told.
        carpoolModel.GetOnCar(params, type, new DialogJsonNormalCallback<BaseBeanMessageBean<String>>() {
            @Override
            public void onSuccess(Response response) {
                if (getMvpView() != null) {
                    // Echoes the "type" entry of the request map, not the type argument. A map
                    // holding type=2 delivers 2. params is captured as effectively final.
                    getMvpView().SuccessCallback(params.get("type"));
                }


            }


        });


    }

    public void getCarpoolDetail(String WallId) {
        // WallId becomes the path after trips/. Failures again fall to the base callback alone.
        carpoolModel.getCarpoolDetail(WallId, new DialogJsonNormalCallback<BaseBean<CarpoolDetailBean>>() {

            @Override
            public void onSuccess(Response<BaseBean<CarpoolDetailBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data);
                }
            }
           
            
        });
    }

    public void posEmptySeat(String url, Map<String, Object> params) {
        carpoolModel.posEmptySeat(url, params, new DialogJsonNormalCallback<BaseBeanMessageBean<BaseBean>>() {

            @Override
            public void onSuccess(Response<BaseBeanMessageBean<BaseBean>> response) {
                if (getMvpView() != null) {
                    // The success text comes from a string resource read through the application
                    // instance, so it follows the app's locale.
                    getMvpView().SuccessCallback(MyApplication.getInstance().getResources().getString(R.string.Sent_successfully));
                }
            }
            

        });

    }

    public void getHistoryLocal(Map<String, Object> map) {
        // Only onSuccess is overridden; errors go through ToastDialogCallback's own handling.
        carpoolModel.getHistoryLocal(map, new ToastDialogCallback<BaseBean<List<HistoryTripBean>>>() {

            @Override
            public void onSuccess(Response<BaseBean<List<HistoryTripBean>>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

        });
    }

    public void getSiteList(Map<String, Object> map) {
        // Same as getHistoryLocal, delivering the site list as-is.
        carpoolModel.getSiteList(map, new ToastDialogCallback<BaseBean<List<SiteListBean>>>() {

            @Override
            public void onSuccess(Response<BaseBean<List<SiteListBean>>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data);
                }
            }

        });
    }

    public void getEmptyCity() {
        carpoolModel.getEmptyCity(new DialogJsonNormalCallback<BaseBean<List<String>>>() {
            // The empty body replaces the base onError without calling super. Errors are neither
            // handled by the base class nor passed to the view.
            @Override
            public void onError(Response<BaseBean<List<String>>> response) {
            }

            @Override
            public void onSuccess(Response<BaseBean<List<String>>> response) {
                if (getMvpView() != null) {
                    // The "city" tag separates this list from other list deliveries to the same
                    // view.
                    getMvpView().SuccessCallback(response.body().data, "city");
                }
            }
        });
    }

    /**
     * 更新用户信息
     */
    public void UpdateUserInfo(Map<String, Object> map, String type, String from) {
        // from is never sent to the server; it is only captured and echoed back on success.
        carpoolModel.UpdateUserInfo(map, type, new DialogJsonNormalCallback<BaseBean<Object>>() {

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                if (getMvpView() != null) {
                    getMvpView().FailCallback(response.getException().getMessage());
                }
            }

            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                if (getMvpView() != null) {
                    // Fixed confirmation text plus from, so the view can tell which caller's
                    // update finished.
                    getMvpView().SuccessCallback("修改成功",from);
                }
            }
        });


    }
    /**
     * 检查结果
     */
    public void CheckResult(Map<String, Object> map) {
        carpoolModel.CheckResult(map, new ToastDialogCallback<BaseBean<CheckResultBean>>() {
            // As in getEmptyCity, the empty override skips base error handling and leaves the view
            // unaware of failures.
            @Override
            public void onError(Response<BaseBean<CheckResultBean>> response) {
            }

            @Override
            public void onSuccess(Response<BaseBean<CheckResultBean>> response) {
                if (getMvpView() != null) {
                    getMvpView().SuccessCallback(response.body().data);
                }
            }
        });

    }



}
