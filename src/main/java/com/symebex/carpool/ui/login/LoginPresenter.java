package com.symebex.carpool.ui.login;

import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.ImResetBean;
import com.symebex.carpool.bean.LoginData;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.httpcallback.DialogJsonNormalCallback;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.model.Response;
import com.example.jacky.mvp.presenter.BaseMvpPresenter;

import java.util.Map;

/**
 * Bridges LoginModel results to LoginView. Each method makes one request and forwards the outcome
 * to the attached view.
 */
public class LoginPresenter extends BaseMvpPresenter<LoginView> {

    LoginModel loginModel = new LoginModel();

    public void ActLogin(Map<String, Object> params, HttpHeaders headers) {
        loginModel.ActLogin(params, headers, new ToastDialogCallback<BaseBean<LoginData>>() {
            @Override
            public void onSuccess(Response<BaseBean<LoginData>> response) {
                // Only login checks the body code. A code of 0 passes the LoginData on, and any
                // other code sends the server's desc to FailCallback. The other success handlers
                // here forward without looking at code.
                if (response.body().code == 0)
                    getMvpView().SuccessCallback(response.body().getData());
                else
                    getMvpView().FailCallback(response.body().getDesc());
            }
        });
    }

    public void RefleshImPwd(Map<String, Object> params) {
        loginModel.RefleshImPwd(params, new ToastDialogCallback<BaseBean<ImResetBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<ImResetBean>> response) {
                getMvpView().SuccessCallback(response.body().data);
            }
        });
    }

    /**
     * The three send-code methods differ only in the endpoint they call. All three report the same
     * localized string from resources, not the server's reply.
     */
    public void ActSendMsg(String phone) {
        loginModel.ActGetCode(phone, new DialogJsonNormalCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                getMvpView().SuccessCallback(MyApplication.getInstance().getResources().getString(R.string.vercode_sent_to_phone));
            }
        });
    }

    public void ActSendMsgReset(String phone) {
        loginModel.ActGetForgetCode(phone, new DialogJsonNormalCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                getMvpView().SuccessCallback(MyApplication.getInstance().getResources().getString(R.string.vercode_sent_to_phone));
            }
        });
    }

    public void ActGetBindingCode(String phone) {
        loginModel.ActGetBindingCode(phone, new DialogJsonNormalCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                getMvpView().SuccessCallback(MyApplication.getInstance().getResources().getString(R.string.vercode_sent_to_phone));
            }
        });
    }

    /**
     * Overload of the String version. This one posts the filled-in form to the 102 path instead of
     * requesting a code.
     */
    public void ActSendMsgReset(Map<String,Object> params) {
        loginModel.ActPosForgetCode(params, new DialogJsonNormalCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                // Fixed text rather than the server's desc. The binding post below reuses the same
                // text.
                getMvpView().SuccessCallback("修改密码成功");
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
            }
        });
    }

    public void ActPosBindingCode(Map<String,Object> params) {
        loginModel.ActPosBindingCode(params, new DialogJsonNormalCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                getMvpView().SuccessCallback("修改密码成功");
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
            }
        });
    }

    /**
     * On success the LoginData goes to the same SuccessCallback as a normal login, so the view
     * cannot tell the two apart by callback alone.
     */
    public void BindingAccount(Map<String, Object> params, HttpHeaders headers) {
        loginModel.BindingAccount(params, headers, new ToastDialogCallback<BaseBean<LoginData>>() {
            @Override
            public void onSuccess(Response<BaseBean<LoginData>> response) {
                getMvpView().SuccessCallback(response.body().data);
            }

            @Override
            public void onError(Response<BaseBean<LoginData>> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Reports the literal "success". The view receives no payload from the response.
     */
    public void Reset_Pwd(Map<String, Object> params) {
        loginModel.Reset_Pwd(params, new ToastDialogCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess( Response<BaseBean<Object>> response) {
                getMvpView().SuccessCallback("success");
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
            }
        });
    }

    public void UpdateMobile(Map<String, Object> params) {
        loginModel.UpdateMobile(params, new DialogJsonNormalCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                getMvpView().SuccessCallback("success");
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                super.onError(response);
            }
        });
    }


}
