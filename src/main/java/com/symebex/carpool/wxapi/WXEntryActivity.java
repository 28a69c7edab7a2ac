/*
 * Receives results that the WeChat SDK sends back to the app and turns them into share,
 * account-binding or login outcomes. onCreate and onNewIntent hand each incoming intent to the
 * SDK, which calls onReq or onResp. A successful login authorization goes to the server either as
 * a binding for the cached user or as a login. A completed login then signs into the IM service
 * through loginIm before opening the login screen.
 */
package com.symebex.carpool.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.BindingBean;
import com.symebex.carpool.bean.LoginData;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.callback.DialogTypedCallback;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.ui.login.AccountBindingActivity;
import com.symebex.carpool.ui.login.LoginActivityIndexV2;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.symebex.carpool.utils.LoginHelper;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.http.HttpClient;
import com.example.jacky.http.model.Response;
import com.igexin.sdk.PushManager;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Cached user read in onCreate. Null means nobody is signed in, which makes onResp log in
     * instead of binding.
     */
    User user;
    private IWXAPI api;
    /**
     * Kept in a field because the IM callbacks in loginIm pass it to LoginHelper after the server
     * login returns.
     */
    private LoginData loginData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = CacheManager.getInstance().getObject(User.class, "User");
        api = WXAPIFactory.createWXAPI(this, MyApplication.WX_APP_ID, true);
        api.registerApp(MyApplication.WX_APP_ID);
        // Parses the launch intent and dispatches to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance receives later SDK results here rather than in onCreate, so they are
        // dispatched the same way.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any error code other than ERR_OK, such as a user cancel, ends in the failure toast and
        // finish below.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                //分享
                finish();
            } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp instanceof SendAuth.Resp) {
                //登录回调
                final SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                // The request body is built per branch, and both branches send the authorization
                // code from the response.
                Map<String, Object> map = new HashMap<>();
                if (user != null) {
                /*已登录 绑定微信*/
                    map.put("open_type","1");
                    map.put( "uid",user.getUid());
                    map.put("code", resp.code);
                    // Signed over the authorization code and sent with the token headers of the
                    // signed-in user.
                    HttpClient.post("https://app-server.example/api/v1/user/open_binding")
                            .headers(HttpHeaderUtils.signedHeaders(1, resp.code))
                            .headers(HttpHeaderUtils.tokenHeaders())
                            .upGetRuleJson(map).
                            execute(new TypedCallback<BaseBean<BindingBean>>() {
                                @Override
                                public void onSuccess(Response<BaseBean<BindingBean>> response) {
                                    // Stores the returned identifier on the user and writes it
                                    // back to the cache, so later reads of the cached User see the
                                    // binding.
                                    user.setOpen_id_type_1(response.body().data.getIdentifier());
                                    CacheManager.getInstance().put(User.class, user, "User");
                                    ToastHelper.showToast(WXEntryActivity.this,"绑定成功");
                                    finish();
                                }

                                @Override
                                public void onError(Response<BaseBean<BindingBean>> response) {
                                    // After the base callback's own error handling, the activity
                                    // closes with the cached user unchanged.
                                    super.onError(response);
                                    finish();
                                }
                            });
                } else {
                /*未登录登录*/
                    map.put("type","1");
                    map.put( "client","android");
                    map.put( "code", resp.code);
                    // Sends this device's push client id along with the login.
                    map.put("getui_id", PushManager.getInstance().getClientid(getApplicationContext()));
                    // Signed over the authorization code only, with no token headers, as there is
                    // no signed-in user.
                    HttpClient.post("https://app-server.example/api/v1/user/login")
                            .headers(HttpHeaderUtils.signedHeaders(1, resp.code))
                            .upGetRuleJson(map).execute(new DialogTypedCallback<BaseBean<LoginData>>() {
                        @Override
                        public void onSuccess(Response<BaseBean<LoginData>> response) {
                            // Code 10002 sends the user to AccountBindingActivity with the code
                            // the server returned, instead of finishing the login.
                            if(response.body().code==10002){
                                Intent intent = new Intent(WXEntryActivity.this, AccountBindingActivity.class);
                                intent.putExtra("code",response.body().data.getCode());
                                startActivity(intent);
                                finish();
                            }else {
                                // Any other code is taken as a login. The data is saved to the
                                // field before loginIm is called, because its callbacks need it.
                                loginData = response.body().data;
                                loginIm(loginData.getUser().getIm_id(), loginData.getUser().getIm_md5password());
                            }
                        }

                        @Override
                        public void onError(Response<BaseBean<LoginData>> response) {
                            super.onError(response);
                            // Shows the exception message from the failed response before closing.
                            ToastUtils.INSTANCE.show2(response.getException().getMessage());
                            finish();
                        }
                    });
                }
            }
        } else {
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.operate_fail));
            finish();
        }
    }

    private void loginIm(String id, String token){
        // The IM credentials are the IM id and password value returned by the server login.
        LoginInfo loginInfo = new LoginInfo(id, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        handleLoginSuccess(param);
                    }

                    // Completes the app login with the IM login info and opens
                    // LoginActivityIndexV2 flagged with loginSuccess.
                    public void handleLoginSuccess(LoginInfo param) {
                        LoginHelper.INSTANCE.onLoginSuccess(WXEntryActivity.this, loginData, param);
                        Intent intent = new Intent(WXEntryActivity.this, LoginActivityIndexV2.class);
                        intent.putExtra("loginInfo", "loginSuccess");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        // An IM failure does not block the app login: it completes the same way,
                        // with null login info.
                        LoginHelper.INSTANCE.onLoginSuccess(WXEntryActivity.this, loginData, null);
                        Intent intent = new Intent(WXEntryActivity.this, LoginActivityIndexV2.class);
                        intent.putExtra("loginInfo", "loginSuccess");
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void onException(Throwable exception) {
                        // An exception is handled the same way as onFailed.
                        LoginHelper.INSTANCE.onLoginSuccess(WXEntryActivity.this, loginData, null);
                        Intent intent = new Intent(WXEntryActivity.this, LoginActivityIndexV2.class);
                        intent.putExtra("loginInfo", "loginSuccess");
                        startActivity(intent);
                        finish();
                    }
                };

        // Login runs asynchronously, and one of the three callbacks above receives the result.
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }
}
