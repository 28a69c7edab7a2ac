/*
 * Turns login-screen requests into calls on the LoginView. Each public method starts one request:
 * the methods up to UpdateMobile go through LoginModel, and the rest go through LoginApi. Each
 * request gets an anonymous callback whose onSuccess passes the reply data or a fixed message to
 * getMvpView().SuccessCallback. FailCallback is reached only where a callback overrides onError to
 * call it, or in ActLogin when the body's code is not 0; elsewhere the callback's superclass
 * handles failures. The two fields, loginModel and loginApi, are created with the presenter and
 * are its only state.
 */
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
import com.symebex.carpool.callback.DialogCallback;
import com.symebex.carpool.callback.DialogTypedCallback;
import com.symebex.carpool.callback.ToastDialogCallback;
import com.symebex.carpool.callback.ToastDialogTypedCallback;

import java.util.Map;

import okhttp3.FormBody;

public class LoginPresenter extends BaseMvpPresenter<LoginView> {

    /**
     * LoginModel holds no fields, so this one instance serves every request the presenter makes.
     */
    LoginModel loginModel = new LoginModel();

    LoginApi loginApi = new LoginApi();

    public void ActLogin(Map<String, Object> params, HttpHeaders headers) {
        loginModel.ActLogin(params, headers, new ToastDialogCallback<BaseBean<LoginData>>() {
            @Override
            public void onSuccess(Response<BaseBean<LoginData>> response) {
                // A delivered reply can still report failure. Code 0 sends getData() to
                // SuccessCallback, and any other code, for example 1, sends the body's desc text
                // to FailCallback instead.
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
                // The data field goes straight to the view; the body's code is not consulted here,
                // unlike in ActLogin.
                getMvpView().SuccessCallback(response.body().data);
            }
        });
    }

    public void ActSendMsg(String phone) {
        loginModel.ActGetCode(phone, new DialogJsonNormalCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                // The text is looked up through the application instance's resources rather than
                // through the view. The two other code-request methods below use the same resource
                // string.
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
     * Overloads the String version but posts a map through ActPosForgetCode; on success the view
     * gets a fixed literal rather than a string resource.
     */
    public void ActSendMsgReset(Map<String,Object> params) {
        loginModel.ActPosForgetCode(params, new DialogJsonNormalCallback<BaseBean<Object>>() {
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

    public void Reset_Pwd(Map<String, Object> params) {
        loginModel.Reset_Pwd(params, new ToastDialogCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess( Response<BaseBean<Object>> response) {
                // The view receives the plain string "success", not anything from the reply body.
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

    /*
     * The methods below are the ones the screens call; they go through LoginApi. Dialog callbacks
     * pass the error text on to FailCallback, the Toast ones show it themselves.
     */

    public void sendCode(String phone) {
        // sendCode, verifyPhone and checkPhone differ only in which LoginApi call they make. All
        // three share codeSentCallback, so the view sees the same sent-code text and the same
        // error path.
        loginApi.sendRegisterSmsCode(phone, codeSentCallback());
    }

    public void verifyPhone(String phone) {
        loginApi.requestBindingCodeByPhone(phone, codeSentCallback());
    }

    public void checkPhone(String phone) {
        loginApi.requestResetCodeByPhone(phone, codeSentCallback());
    }

    /**
     * Sends the pay-password code to the cached user's phone, for opening the pay code.
     */
    public void logout() {
        loginApi.fetchSmsLimits(codeSentCallback());
    }

    /**
     * Sends the pay-password code to the cached user's phone, for a forgotten pay password.
     */
    public void exit() {
        loginApi.fetchSmsRules(codeSentCallback());
    }

    /**
     * Returns a new callback on every call, so no two requests share an instance. Success shows
     * the sent-code resource text.
     */
    private DialogCallback<BaseBean<Object>> codeSentCallback() {
        return new DialogCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                getMvpView().SuccessCallback(MyApplication.getInstance().getResources().getString(R.string.vercode_sent_to_phone));
            }

            @Override
            public void onError(Response<BaseBean<Object>> response) {
                // super.onError runs first, so the base class's own error handling happens before
                // the view gets the exception's message through FailCallback.
                super.onError(response);
                getMvpView().FailCallback(response.getException().getMessage());
            }
        };
    }

    public void loginByCode(Map<String, Object> params, HttpHeaders headers) {
        // On success the LoginData from getData() goes to the view. On error the exception message
        // goes to FailCallback after super.onError.
        loginApi.login(params, headers, new DialogTypedCallback<BaseBean<LoginData>>() {
            @Override
            public void onSuccess(Response<BaseBean<LoginData>> response) {
                getMvpView().SuccessCallback(response.body().getData());
            }

            @Override
            public void onError(Response<BaseBean<LoginData>> response) {
                super.onError(response);
                getMvpView().FailCallback(response.getException().getMessage());
            }
        });
    }

    public void loginByBody(FormBody body) {
        // Handles the reply the same way as loginByCode, but the request carries a prebuilt okhttp
        // FormBody instead of a map and headers.
        loginApi.verifySmsCode(body, new DialogCallback<BaseBean<LoginData>>() {
            @Override
            public void onSuccess(Response<BaseBean<LoginData>> response) {
                getMvpView().SuccessCallback(response.body().getData());
            }

            @Override
            public void onError(Response<BaseBean<LoginData>> response) {
                super.onError(response);
                getMvpView().FailCallback(response.getException().getMessage());
            }
        });
    }

    /**
     * Binds the WeChat code to an account; the reply is a login like loginByCode.
     */
    public void loginByPassword(Map<String, Object> params, HttpHeaders headers) {
        // The reply and error handling match loginByCode exactly; only the LoginApi call differs.
        loginApi.bindOpenAccount(params, headers, new DialogTypedCallback<BaseBean<LoginData>>() {
            @Override
            public void onSuccess(Response<BaseBean<LoginData>> response) {
                getMvpView().SuccessCallback(response.body().getData());
            }

            @Override
            public void onError(Response<BaseBean<LoginData>> response) {
                super.onError(response);
                getMvpView().FailCallback(response.getException().getMessage());
            }
        });
    }

    public void resetIm(Map<String, Object> params) {
        // Only onSuccess is overridden, so failures are left entirely to ToastDialogTypedCallback.
        loginApi.refreshImToken(params, new ToastDialogTypedCallback<BaseBean<ImResetBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<ImResetBean>> response) {
                getMvpView().SuccessCallback(response.body().getData());
            }
        });
    }

    /**
     * Resets the password of an account by its old kiosk password.
     */
    public void bindAccount(Map<String, Object> params) {
        loginApi.resetPassword(params, new ToastDialogTypedCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                // The view gets the literal "success", whatever data the reply holds.
                getMvpView().SuccessCallback("success");
            }
        });
    }

    /**
     * Changes the logged-in user's password.
     */
    public void updateUser(Map<String, Object> params) {
        loginApi.changePassword(params, successCallback());
    }

    public void changePassword(Map<String, Object> params) {
        // This is the same LoginApi call with the same kind of callback as updateUser, so the two
        // methods are interchangeable.
        loginApi.changePassword(params, successCallback());
    }

    /**
     * Binds the phone (step "0" with its SMS code) to the logged-in user.
     */
    public void resetPassword(Map<String, Object> params) {
        loginApi.changeMobile(params, successCallback());
    }

    public void submitInfo(Map<String, Object> params) {
        // This issues the same changeMobile request as resetPassword.
        loginApi.changeMobile(params, successCallback());
    }

    /**
     * Shared by the password and mobile methods. It overrides only onSuccess, so errors stay with
     * ToastDialogCallback.
     */
    private ToastDialogCallback<BaseBean<Object>> successCallback() {
        return new ToastDialogCallback<BaseBean<Object>>() {
            @Override
            public void onSuccess(Response<BaseBean<Object>> response) {
                getMvpView().SuccessCallback("success");
            }
        };
    }
}
