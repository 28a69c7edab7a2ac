/*
 * Turns CarPoolApi responses into view calls. The callback type picked for each call decides the
 * extra behaviour: the Toast and Dialog callback variants come from the library, while
 * AbstractJsonCallback and TypedCallback calls override onError to reach the view.
 * updateTrip(params, path) and joinTrip first check the response code through refused. Paged loads
 * share pageParams.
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
import com.symebex.carpool.bean.HistoryTripBeanV2;
import com.symebex.carpool.bean.PassengerBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.callback.AbstractJsonCallback;
import com.symebex.carpool.callback.DialogCallback;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.callback.ToastDialogTypedCallback;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.model.Response;
import com.example.jacky.mvp.presenter.Presenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method makes one CarPoolApi call and hands the outcome to the view: results through
 * onDataReceived (lists as ArrayList, pages with their page number), errors through showMessage
 * with the exception message. Results are dropped whenever getView() returns null.
 */
public class CarPoolPresenter extends Presenter<CarPoolView> {

    /**
     * One api instance per presenter; every request goes through it.
     */
    CarPoolApi carPoolApi = new CarPoolApi();

    /**
     * Requires an error response that carries an exception; its message is forwarded as is.
     */
    private void error(Response<?> response) {
        if (getView() != null) {
            getView().showMessage(response.getException().getMessage());
        }
    }

    /**
     * Varargs packs the arguments into one Object[] for onDataReceived; e.g. result(list, 2) sends
     * {list, 2}.
     */
    private void result(Object... data) {
        if (getView() != null) {
            getView().onDataReceived(data);
        }
    }

    /**
     * A BaseBeanMessageBean with a non-0 code only carries its desc, shown as a toast.
     */
    private boolean refused(BaseBeanMessageBean<?> bean) {
        // Returns true when the caller should stop. For example, code 0 returns false with no
        // toast, while code 1 toasts desc and returns true.
        if (bean.code != 0) {
            ToastUtils.INSTANCE.show2(bean.getDesc());
        }
        return bean.code != 0;
    }

    /**
     * page is stored as an int but pagesize as the string "10"; e.g. pageParams(3) yields page=3,
     * pagesize="10".
     */
    private Map<String, Object> pageParams(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", "10");
        return params;
    }

    /**
     * Posts a comment; the view gets "评论成功".
     */
    public void updateTrip(Map<String, Object> params, HttpHeaders commentHeader) {
        // The response body is never read, so any success reports the fixed text. The two
        // updateTrip overloads differ only by their argument types.
        carPoolApi.postComment(params, commentHeader, new ToastDialogTypedCallback<BaseBean<CarPoolBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolBean>> response) {
                result("评论成功");
            }
        });
    }

    /**
     * path is "/info/{id}" or "/wall/{id}"; the view gets the type sent back.
     */
    public void updateTrip(Map<String, ?> params, String path) {
        // Copies params into a mutable Object map. This widens the value type for the api and
        // keeps a copy whose "type" entry is read back on success.
        final Map<String, Object> args = new HashMap<>(params);
        carPoolApi.updateTrip(args, path, new ToastDialogCallback<BaseBeanMessageBean<String>>() {
            @Override
            public void onSuccess(Response<BaseBeanMessageBean<String>> response) {
                if (refused(response.body())) return;
                // If the caller sent no "type", get returns null and the view receives a null
                // element.
                result(args.get("type"));
            }
        });
    }

    /**
     * type "1" seat posts, "2" ride requests, of the cached user.
     */
    public void loadTripsHistoryV2(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // Requires a cached "User". If the cache returns null, getUid() throws
        // NullPointerException before any request is sent.
        params.put("uid", CacheManager.getInstance().get(User.class, "User").getUid());
        carPoolApi.getTripsHistoryV2(params, new ToastDialogTypedCallback<BaseBean<List<HistoryTripBeanV2>>>() {
            @Override
            public void onSuccess(Response<BaseBean<List<HistoryTripBeanV2>>> response) {
                // The data list is copied into a new ArrayList for the view; a null data list
                // throws NullPointerException in the constructor.
                result(new ArrayList<>(response.body().data));
            }
        });
    }

    /**
     * Passes the caller's params through unchanged and delivers the data as a new ArrayList.
     */
    public void loadTripsHistory(Map<String, Object> params) {
        carPoolApi.getTripsHistory(params, new ToastDialogTypedCallback<BaseBean<List<HistoryTripBean>>>() {
            @Override
            public void onSuccess(Response<BaseBean<List<HistoryTripBean>>> response) {
                result(new ArrayList<>(response.body().data));
            }
        });
    }

    /**
     * tripType is "info" or "wall"; the view gets the success message.
     */
    public void joinTrip(String tripType, Map<String, Object> params) {
        carPoolApi.postTrip(tripType, params, new ToastDialogCallback<BaseBeanMessageBean<BaseBean>>() {
            @Override
            public void onSuccess(Response<BaseBeanMessageBean<BaseBean>> response) {
                if (refused(response.body())) return;
                // Falls back to the localized Sent_successfully string when the server sends no
                // desc.
                String desc = response.body().getDesc();
                result(desc != null ? desc : MyApplication.getAppContext().getString(R.string.Sent_successfully));
            }
        });
    }

    /**
     * tripId is "info/{id}" or "wall/{id}".
     */
    public void loadTripDetail(String tripId) {
        // Errors are routed to the view through error(), while success sends the detail bean as
        // is, possibly null.
        carPoolApi.getTripDetail(tripId, new AbstractJsonCallback<BaseBean<CarpoolDetailBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarpoolDetailBean>> response) {
                result(response.body().data);
            }

            @Override
            public void onError(Response<BaseBean<CarpoolDetailBean>> response) {
                error(response);
            }
        });
    }

    /**
     * A failure reaches the view as "checkResultError".
     */
    public void loadCheckResult(Map<String, Object> params) {
        // onError is replaced without calling super, unlike loadUnreadCount, so the view sees only
        // the fixed tag and never the exception message.
        carPoolApi.getCheckResult(params, new TypedCallback<BaseBean<CheckResultBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CheckResultBean>> response) {
                result(response.body().data);
            }

            @Override
            public void onError(Response<BaseBean<CheckResultBean>> response) {
                if (getView() != null) {
                    getView().showMessage("checkResultError");
                }
            }
        });
    }

    /**
     * The city names come with "city" second; a failure reaches the view as "cityError".
     */
    public void loadCitys() {
        carPoolApi.getCitys(new AbstractJsonCallback<BaseBean<List<String>>>() {
            @Override
            public void onSuccess(Response<BaseBean<List<String>>> response) {
                // The second element "city" marks the payload; the view gets {list, "city"}.
                result(new ArrayList<>(response.body().data), "city");
            }

            @Override
            public void onError(Response<BaseBean<List<String>>> response) {
                if (getView() != null) {
                    getView().showMessage("cityError");
                }
            }
        });
    }

    /**
     * city and keyword go in as given; HashMap accepts null values, so a null keyword is still
     * sent as a key.
     */
    public void loadWallTrips(String city, final int page, String keyword) {
        Map<String, Object> params = pageParams(page);
        params.put("city", city);
        params.put("keyword", keyword);
        carPoolApi.getWallTrips(params, new AbstractJsonCallback<BaseBean<CarPoolBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolBean>> response) {
                // getLists() is copied into an ArrayList and paired with page. A null data or null
                // list throws NullPointerException here.
                result(new ArrayList<>(response.body().data.getLists()), page);
            }

            @Override
            public void onError(Response<BaseBean<CarPoolBean>> response) {
                error(response);
            }
        });
    }

    /**
     * Same shape as loadWallTrips, but with only the paging parameters.
     */
    public void loadTripHistory(final int page) {
        carPoolApi.getTripHistory(pageParams(page), new AbstractJsonCallback<BaseBean<CarPoolBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolBean>> response) {
                result(new ArrayList<>(response.body().data.getLists()), page);
            }

            @Override
            public void onError(Response<BaseBean<CarPoolBean>> response) {
                error(response);
            }
        });
    }

    /**
     * type is the only parameter; the view receives the data as a plain String.
     */
    public void loadUnreadCount(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        carPoolApi.getUnreadCount(params, new TypedCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(Response<BaseBean<String>> response) {
                result(response.body().data);
            }

            @Override
            public void onError(Response<BaseBean<String>> response) {
                // Calls super.onError before forwarding the message, so the base callback's
                // handling still runs.
                super.onError(response);
                error(response);
            }
        });
    }

    /**
     * No trips (an empty page or http_20002) reach the view as "emptySchedule".
     */
    public void loadTrips(final int page) {
        carPoolApi.getTrips(pageParams(page), new AbstractJsonCallback<BaseBean<CarPoolBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolBean>> response) {
                CarPoolBean bean = response.body().data;
                // Null data and a null list count as empty too; e.g. a page with zero items yields
                // "emptySchedule" rather than an empty result. Unlike the other paged loads, the
                // whole CarPoolBean is sent, not a copied list.
                if (bean == null || bean.getLists() == null || bean.getLists().isEmpty()) {
                    if (getView() != null) {
                        getView().showMessage("emptySchedule");
                    }
                } else {
                    result(bean, page);
                }
            }

            @Override
            public void onError(Response<BaseBean<CarPoolBean>> response) {
                String msg = response.getException().getMessage();
                if (getView() != null) {
                    // The message is compared with the localized http_20002 string. A match
                    // becomes "emptySchedule" and anything else is shown as is; a null msg makes
                    // equals return false.
                    getView().showMessage(MyApplication.getAppContext().getString(R.string.http_20002).equals(msg) ? "emptySchedule" : msg);
                }
            }
        });
    }

    public void loadTripInfo(final int page) {
        carPoolApi.getTripInfo(pageParams(page), new AbstractJsonCallback<BaseBean<CarPoolBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolBean>> response) {
                // Sends data without any check, so the view may receive null, along with page.
                result(response.body().data, page);
            }

            @Override
            public void onError(Response<BaseBean<CarPoolBean>> response) {
                error(response);
            }
        });
    }

    /**
     * The comment list is copied from data.getList(); null data throws NullPointerException.
     */
    public void getCommentList(Map<String, Object> params) {
        carPoolApi.getCommentList(params, new TypedCallback<BaseBean<CarPoolCommonList>>() {
            @Override
            public void onSuccess(Response<BaseBean<CarPoolCommonList>> response) {
                result(new ArrayList<>(response.body().data.getList()));
            }

            @Override
            public void onError(Response<BaseBean<CarPoolCommonList>> response) {
                super.onError(response);
                error(response);
            }
        });
    }

    /**
     * type is "cancel" to kick the passenger entry id out; the view gets the type back.
     */
    public void operatePassenger(final String type, Integer id) {
        // Sends an empty params map, with id and type as separate arguments. Because id is an
        // Integer, a null id reaches the api unchanged.
        carPoolApi.updateTripInfo(new HashMap<String, Object>(), id, type, new DialogCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                // The view gets the operation type string back, e.g. "cancel".
                result(type);
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
                error(response);
            }
        });
    }

    /**
     * tripId goes straight to getPassengers, and the view receives the whole PassengerBean, which
     * may be null.
     */
    public void getPassengerList(String tripId) {
        carPoolApi.getPassengers(tripId, new AbstractJsonCallback<BaseBean<PassengerBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<PassengerBean>> response) {
                result(response.body().data);
            }

            @Override
            public void onError(Response<BaseBean<PassengerBean>> response) {
                error(response);
            }
        });
    }
}
