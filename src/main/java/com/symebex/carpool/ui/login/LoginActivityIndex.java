/*
 * Login landing screen that offers account, phone and WeChat login and starts the push and
 * device-id services when it is created. The account and phone entries start LoginActivity for a
 * result, and this screen closes when that returns RESULT_OK. A "loginSuccess" marker arriving
 * through onNewIntent instead opens MainActivity. WeChat login only sends an auth request through
 * the shared API object; this class does not handle the reply. onResume hides the phone entry and
 * the in_chain view for overseas users and for the google_play channel.
 */
package com.symebex.carpool.ui.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.service.GTPushIntentService;
import com.symebex.carpool.service.GTPushService;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.ui.webview.NormalWebViewActivity;
import com.symebex.carpool.utils.ToastUtils;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.utils.ManifestUtils;
import com.symebex.carpool.utils.Logger;
import com.symebex.carpool.utils.DeviceIdFetcher;
import com.example.jacky.mvp.view.AbstractMvpTranSparencyAppCompatActivity;
import com.example.jacky.utils.KeyValueStore;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

public class LoginActivityIndex extends AbstractMvpTranSparencyAppCompatActivity<LoginView, LoginPresenter> implements LoginView {
    /**
     * Request code shared by both LoginActivity launches and checked again in onActivityResult.
     */
    private final int loginRequestCode = 10052;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_index);

        initEvent();

        // On the "meizu" channel the privacy policy page opens once: isFirstEnter is stored as
        // true before the page is shown, so later launches skip it.
        if (ManifestUtils.getMetaDataString(LoginActivityIndex.this, "CHANNEL") != null &&
                ManifestUtils.getMetaDataString(LoginActivityIndex.this, "CHANNEL").equals("meizu")) {
            Boolean isfirstEnter = (Boolean) PreferenceUtils.getPreference("isFirstEnter", false);
            if (!isfirstEnter) {
                PreferenceUtils.putPreference("isFirstEnter", true);
                Intent intent = new Intent(getContext(), NormalWebViewActivity.class);
                intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, getResources().getString(R.string.privacy_policy));
                intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://help.example/docs.html#/carpool_disclaimer");
                openActivity(intent);
            }
        }

        // 注册Push服务
        PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);
        // 注册通道服务
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GTPushIntentService.class);

        //获取deviceId
        DeviceIdFetcher deviceIdFetcher = new DeviceIdFetcher((deviceId) -> {
            // Runs when DeviceIdFetcher delivers an id, and keeps that id in KeyValueStore under
            // "device_id".
            KeyValueStore.put("device_id", deviceId);
            Logger.INSTANCE.logDebug("------  loginIndex 联盟id:"+deviceId);
        });
        deviceIdFetcher.fetch(LoginActivityIndex.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // Opens a help web page titled with the login_tip string.
        findView(R.id.password_forget).setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), NormalWebViewActivity.class);
            intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, getResources().getString(R.string.login_tip));
            intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://help.example/docs.html#/10");
            openActivity(intent);
        });

        findView(R.id.rl_1).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("value", "account");
            // The "value" extra picks the form LoginActivity shows; "account" gives the password
            // form.
            toActivity(intent, loginRequestCode);

        });
        findView(R.id.rl_2).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("value", "phone");
            // Any value other than "account", here "phone", gives the code form.
            toActivity(intent, loginRequestCode);

        });

        findView(R.id.wetchar_login).setOnClickListener(view -> {
            // The check comes first, so no auth request goes out when WeChat is absent.
            if (!isWechatInstalled()) {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.no_wechat));
                return;
            }

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The scope and state values are the same fixed strings on every request.
            req.state = "diandi_wx_login";
            MyApplication.wxApi.sendReq(req);
        });
    }

    @Override
    public void SuccessCallback(Object... data) {


    }

    @Override
    public void FailCallback(String message) {

    }

    /**
     * Scans every installed package for the WeChat package name; a null list counts as not
     * installed.
     */
    public boolean isWechatInstalled() {
        List<PackageInfo> packageInfos = mContext.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overseas preference is read again on each resume, so a change made on another screen
        // shows up on return.
        if ((Boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
            findViewById(R.id.rl_2).setVisibility(View.GONE);
             findViewById(R.id.in_chain).setVisibility(View.GONE);
        } else {
             findViewById(R.id.rl_2).setVisibility(View.VISIBLE);
             findViewById(R.id.in_chain).setVisibility(View.VISIBLE);
        }
        // Checked after the overseas branch, so the google_play channel hides both views even when
        // the preference would show them.
        if (ManifestUtils.getMetaDataString(this, "CHANNEL").equals("google_play")) {
             findViewById(R.id.in_chain).setVisibility(View.GONE);
             findViewById(R.id.rl_2).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // LoginActivity sets RESULT_OK only on its completion paths, so this screen closes only
        // after a finished login.
        if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String loginInfo = intent.getStringExtra("loginInfo");
        // Only the "loginSuccess" value opens MainActivity; any other or missing extra leaves this
        // screen as it is.
        if (loginInfo != null && loginInfo.equals("loginSuccess")) {
            startActivity(new Intent(LoginActivityIndex.this, MainActivity.class));
            finish();
        }
    }
}
