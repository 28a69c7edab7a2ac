/*
 * Turns payment-screen actions into requests. Each public method builds a HashMap of fields,
 * always adds the cached user's uid, calls one PayApi method and routes the outcome to the
 * attached SetPayPwdView through onSuccess or onError. onCreate must run before any request
 * method, because it loads the User from CacheManager and every request dereferences it. Each
 * callback checks getView() first, so a response that arrives after the view is detached is
 * dropped. Error callbacks run super.onError before forwarding the exception message, or a short
 * code derived from it in submitPayment.
 */
package com.symebex.carpool.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.symebex.carpool.R;
import com.symebex.carpool.callback.DialogTypedCallback;
import com.symebex.carpool.callback.TypedBeanCallback;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.PayBean;
import com.symebex.carpool.bean.PayResultBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.bean.UserInfo;
import com.symebex.carpool.utils.CacheManager;
import com.example.jacky.mvp.presenter.Presenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayPresenter extends Presenter<SetPayPwdView> {
    /**
     * One PayApi per presenter. It holds no state, so concurrent requests do not interfere.
     */
    PayApi payApi = new PayApi();
    /**
     * Stays null until onCreate loads it under the cache key "User". Every request reads its uid.
     */
    public User user;

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        user = CacheManager.getInstance().get(User.class, "User");
    }

    //支付验证
    public void submitPayment(String device_token, String single_key, String single_vi,
                              String platform, String device_model, Long page_time, String pay_pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("device_token", device_token);
        map.put("single_key", single_key);
        map.put("single_vi", single_vi);
        map.put("platform", platform);
        map.put("device_model", device_model);
        map.put("page_time", page_time);
        // An empty password leaves pay_pwd out of the request entirely rather than sending "".
        // pay_pwd must not be null, since length() is called on it.
        if (pay_pwd.length() > 0) {
            map.put("pay_pwd", pay_pwd);
        }
        map.put("uid", user.getUid());
        payApi.checkPayment(map, new TypedBeanCallback<BaseBean<PayBean>>() {
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<BaseBean<PayBean>> response) {
                if (getView() != null) {
                    Log.e("----","pay suc:" + String.valueOf(response.body().data));
                    // Passes the server's code along with the data so the view can tell result
                    // kinds apart without parsing the bean.
                    getView().onSuccess(response.body().data, response.body().code);
                }
            }

            @Override
            public void onError(com.example.jacky.http.model.Response<BaseBean<PayBean>> response) {
                super.onError(response);
                if (getView() != null) {
                    // The error is classified by comparing the exception message with localized
                    // resource strings. A match on one of the five http_ strings sends that bare
                    // code, so a message equal to R.string.http_30001 reaches the view as "30001".
                    // Both network strings map to the same fixed text.
                    if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_20004))) {
                        getView().onError("20004");
                    } else if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_30001))) {
                        getView().onError("30001");
                    } else if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_20002))) {
                        getView().onError("20002");
                    } else if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_20005))) {
                        getView().onError("20005");
                    } else if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_30006))) {
                        getView().onError("30006");
                    } else if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.network_error))) {
                        getView().onError("网络失败");
                    } else if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.network_load_error))) {
                        getView().onError("网络失败");
                    } else {
                        // Any message that matches none of the seven strings is reported as
                        // "serviceCheckErr", so the view always receives some error.
                        getView().onError("serviceCheckErr");
                    }
                }
            }
        });
    }


    //获取交易结果
    public void fetchPayResult(Long page_time) {
        Map<String, Object> map = new HashMap<>();
        // page_time identifies the payment attempt and is sent together with the uid.
        map.put("page_time", page_time);
        map.put("uid", user.getUid());

        payApi.getOrderResult(map, new com.symebex.carpool.callback.TypedCallback<BaseBean<PayResultBean>>() {
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<BaseBean<PayResultBean>> response) {
                if (getView() != null) {
                    getView().onSuccess(response.body().data);
                }
            }

            @Override
            public void onError(com.example.jacky.http.model.Response<BaseBean<PayResultBean>> response) {
                super.onError(response);
                if (getView() != null) {
                    // A failure whose message equals R.string.http_20002 is not forwarded, so the
                    // view gets neither onSuccess nor onError for it. Every other message is
                    // passed on unchanged.
                    if (!response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_20002))) {
                        getView().onError(response.getException().getMessage());
                    }
                }
            }
        });
    }


    //设置支付密码
    public void setPayPassword(String k_pwd, String device_token, String sms_code, String pay_pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("device_token", device_token);
        map.put("k_pwd", k_pwd);
        map.put("pay_pwd", pay_pwd);
        map.put("sms_code", sms_code);
        map.put("uid", user.getUid());
        // Creating the wallet also sets the pay password. On success the server's data string is
        // wrapped in a one-element array for the view.
        payApi.registerWallet(map, new DialogTypedCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<BaseBean<String>> response) {
                if (getView() != null) {
                    getView().onSuccess(new Object[]{response.body().data});
                }
            }

            @Override
            public void onError(com.example.jacky.http.model.Response<BaseBean<String>> response) {
                super.onError(response);
                if (getView() != null) {
                    getView().onError(response.getException().getMessage());
                }
            }
        });
    }

    //重置支付密码
    public void resetPayPassword(String k_pwd, String device_token, String type, String sms_code, String n_pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("k_pwd", k_pwd);
        map.put("n_pwd", n_pwd);
        map.put("device_token", device_token);
        map.put("sms_code", sms_code);
        map.put("type", type);
        map.put("uid", user.getUid());

        // The reset flow proves identity with k_pwd and sms_code instead of the old password, and
        // reports the server's data string on success.
        payApi.updatePayPassword(map, new DialogTypedCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<BaseBean<String>> response) {
                if (getView() != null) {
                    getView().onSuccess(new Object[]{response.body().data});
                }
            }

            @Override
            public void onError(com.example.jacky.http.model.Response<BaseBean<String>> response) {
                super.onError(response);
                if (getView() != null) {
                    getView().onError(response.getException().getMessage());
                }
            }
        });
    }

    //修改支付密码
    public void changePayPassword(String o_pwd, String n_pwd, String device_token, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("o_pwd", o_pwd);
        map.put("n_pwd", n_pwd);
        map.put("device_token", device_token);
        map.put("type", type);
        map.put("uid", user.getUid());

        // The change flow proves identity with the old password o_pwd. Its type field goes to the
        // same endpoint that reset uses.
        payApi.updatePayPassword(map, new DialogTypedCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<BaseBean<String>> response) {
                if (getView() != null) {
                    // Success reports a fixed message rather than the server's data, so the view
                    // sees the same text whatever the server returns.
                    getView().onSuccess(new Object[]{"支付密码重置成功"});
                }
            }

            @Override
            public void onError(com.example.jacky.http.model.Response<BaseBean<String>> response) {
                super.onError(response);
                if (getView() != null) {
                    getView().onError(response.getException().getMessage());
                }
            }
        });
    }

    //开通、关闭钱包：mode 开通 1， 关闭-1
    public void updatePayStatus(String mode, String pay_pwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", user.getUid());
        map.put("mode", mode);
        map.put("pay_pwd", pay_pwd);

        payApi.updateWalletStatus(map, new DialogTypedCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<BaseBean<String>> response) {
                if (getView() != null) {
                    // Only the exact strings "1" and "-1" produce "openPay" and "closePay". Any
                    // other mode succeeds without calling the view at all.
                    if(mode.equals("1")) {
                        getView().onSuccess(new Object[]{"openPay"});
                    }else if(mode.equals("-1")) {
                        getView().onSuccess(new Object[]{"closePay"});
                    }
                }
            }

            @Override
            public void onError(com.example.jacky.http.model.Response<BaseBean<String>> response) {
                super.onError(response);
                if (getView() != null) {
                    getView().onError(response.getException().getMessage());
                }
            }
        });
    }

    //获取交易记录
    public void fetchOrderList(String year, String month) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", user.getUid());
        // year and month are sent as the caller's strings, with no formatting or validation here.
        map.put("year", year);
        map.put("month", month);

        payApi.getOrderList(map, new com.symebex.carpool.callback.TypedCallback<BaseBean<List<PayResultBean>>>() {
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<BaseBean<List<PayResultBean>>> response) {
                if (getView() != null) {
                    getView().onSuccess(response.body().data);
                }
            }

            @Override
            public void onError(com.example.jacky.http.model.Response<BaseBean<List<PayResultBean>>> response) {
                super.onError(response);
                if (getView() != null) {
                    getView().onError(response.getException().getMessage());
                }
            }
        });
    }

    //获取用户信息
    public void fetchUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", user.getUid());
        // Sends only the uid.
        payApi.getUserInfo(map, new com.symebex.carpool.callback.TypedCallback<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(com.example.jacky.http.model.Response<BaseBean<UserInfo>> response) {
                if (getView() != null) {
                }
            }

            @Override
            public void onError(com.example.jacky.http.model.Response<BaseBean<UserInfo>> response) {
                // The base callback's onError still runs on failure, as it does in the other
                // requests.
                super.onError(response);
                if (getView() != null) {
                }
            }
        });
    }

}
