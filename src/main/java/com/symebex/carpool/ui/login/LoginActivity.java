/*
 * Handles two login forms, chosen by the "value" extra: account plus password, or phone plus SMS
 * code. submitLogin sends the form through LoginPresenter. SuccessCallback then branches on the
 * reply type: a String confirms the code was sent and starts a 60-second resend lock, a LoginData
 * starts the IM login, and an ImResetBean follows a reset of the IM credentials. When the IM login
 * fails with code 302, loginIm asks the server to reset the IM credentials. Otherwise it completes
 * the app login, with or without a LoginInfo, and opens MainActivity.
 */
package com.symebex.carpool.ui.login;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.View;

import com.symebex.carpool.R;
import com.symebex.carpool.ActivityLoginBinding;
import com.symebex.carpool.bean.ImResetBean;
import com.symebex.carpool.bean.LoginData;
import com.symebex.carpool.bean.TokenBean;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.utils.ManifestUtils;
import com.symebex.carpool.utils.ToastUtils;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.symebex.carpool.utils.Logger;
import com.symebex.carpool.utils.LoginHelper;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.common_utils.crypto.PasswordUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpTranSparencyAppCompatActivity;
import com.example.jacky.utils.StringUtils;
import com.igexin.sdk.PushManager;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

@BindPresenter(LoginPresenter.class)
public class LoginActivity extends AbstractMvpTranSparencyAppCompatActivity<LoginView, LoginPresenter> implements LoginView, BoolCallback {
    ActivityLoginBinding binding;
    LoginData loginData;
    TokenBean token;
    CountDownTimer codeTimer;
    private final int requestCode = 110;//权限声明
    /**
     * Counts ImResetBean replies since the last LoginData; it goes back to 0 on each new
     * LoginData.
     */
    private int resetCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login,this);
        binding = (ActivityLoginBinding) getBaseBinding();

        initView();
        initData();
        initEvent();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        super.initView();

        requestPermissions();
        // Any value other than "account" selects the phone-and-code form.
        if (getIntent().getStringExtra("value").equals("account")) {
            binding.passwordRow.setVisibility(View.VISIBLE);
            binding.codeRow.setVisibility(View.GONE);
        } else {
            binding.forgetPasswordText.setVisibility(View.GONE);
            binding.accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
            binding.accountInput.setHint(R.string.login_phone_hint);

            // INVISIBLE rather than GONE keeps the password row's space in the layout.
            binding.passwordRow.setVisibility(View.INVISIBLE);
            binding.codeRow.setVisibility(View.VISIBLE);
            binding.accountIcon.setImageResource(R.mipmap.phonenumber);
        }
        token = new TokenBean();

        // Locks the get-code button for 60 seconds. The label shows whole seconds rounded down, so
        // 59999 ms left shows "59s".
        codeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.getCodeButton.setText(millisUntilFinished / 1000 + "s");
                // Disabling on every tick keeps the button locked; onFinish is the only place that
                // enables it again.
                binding.getCodeButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                binding.getCodeButton.setEnabled(true);
                binding.getCodeButton.setText(getResources().getString(R.string.get_ver_code));
            }
        };

    }

    @Override
    public void initEvent() {
        super.initEvent();

        binding.loginButton.setOnClickListener(view -> {
            submitLogin();
        });

        binding.forgetPasswordText.setOnClickListener(view -> {

            // The channel meta-data picks the reset screen: "google_play" gets the abroad variant,
            // and every other channel gets the regular one.
            if (ManifestUtils.getMetaDataString(LoginActivity.this, "CHANNEL").equals("google_play")) {
                openActivity(new Intent(mContext, PasswordForgetAbroadActivity.class));
            } else {
                openActivity(new Intent(mContext, PasswordForgetActivity.class));
            }


        });
        binding.getCodeButton.setOnClickListener(view -> {

            // The code request uses the raw input with spaces included, whereas submitLogin strips
            // spaces before sending.
            if (StringUtils.isNotEmpty(binding.accountInput.getText().toString(), true)) {
                getPresenter().sendCode(binding.accountInput.getText().toString());
            } else {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.phone_empty));
            }
        });
    }

    @Override
    public void SuccessCallback(Object... data) {
        if (data[0] instanceof LoginData) {
            // A successful login stops the resend countdown, and resetCount starts over so a later
            // IM reset again gets its one retry.
            codeTimer.cancel();
            resetCount = 0;
            loginData = (LoginData) data[0];
            loginIm(loginData.getUser().getIm_id(), loginData.getUser().getIm_md5password());

        } else if (data[0] instanceof ImResetBean){
            // Counts reset replies. Only the first one retries the IM login; a later reply finishes
            // app login with a null LoginInfo.
            resetCount++;

            if (resetCount < 2) {
                ImResetBean someBean = (ImResetBean) data[0];
                loginIm(someBean.getIm_id(), someBean.getIm_md5password());
            } else {
                LoginHelper.INSTANCE.onLoginSuccess(LoginActivity.this, loginData, null);
                setResult(RESULT_OK);
                mIntent = new Intent(mContext, MainActivity.class);
                openActivity(mIntent);
                finish();
            }

        } else if (data[0] instanceof String) {
            // A String reply is taken as confirmation that the code was sent; only then does the
            // resend lock start.
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.send_code_success));
            codeTimer.start();
        }
    }

    @Override
    public void FailCallback(String message) {
        ToastUtils.INSTANCE.show2(message);
    }

    @Override
    public void onStateChanged(boolean isReg) {
        // Closes the screen when the state callback reports false.
        if (!isReg) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick touches the binding after the activity is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    private void submitLogin() {
        // The "value" extra is read again here, so the request matches the form initView chose.
        if (getIntent().getStringExtra("value").equals("account")) {
            // Spaces are stripped from the account, so "12 34" is sent as "1234".
            String number = binding.accountInput.getText().toString().replace(" ", "");

            if (StringUtils.isNotEmpty(number, true)
                    && StringUtils.isNotEmpty(binding.passwordInput.getText().toString(), true)) {

                Map<String, Object> map = new HashMap<>();
                map.put("type", "0");
                map.put("client", "android");
                map.put("account", number);
                // Only the password goes through PasswordUtils.encode, and it is not trimmed
                // first.
                map.put("token", PasswordUtils.encode(binding.passwordInput.getText().toString()));



                // The push client id is added only when it is non-null and non-empty; otherwise
                // the login goes ahead without it.
                if(PushManager.getInstance().getClientid(mContext)!=null &&PushManager.getInstance().getClientid(mContext).length()>0){
                    map.put("getui_id", PushManager.getInstance().getClientid(mContext));

                    Logger.INSTANCE.logDebug("-------loginActivity 1 个推id :"+PushManager.getInstance().getClientid(mContext));

                }else {
                    Logger.INSTANCE.logDebug("-------loginActivity 1 个推id is null");
                }


                // The signed headers cover "0" followed by the account, so account 1234 gives
                // "01234". The prefix is the same "0" placed in the type field.
                getPresenter().loginByCode(map, HttpHeaderUtils.signedHeaders("0" + number));
            } else {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.account_empty));
            }

        } else {
            String phone = binding.accountInput.getText().toString().replace(" ", "");
            if (StringUtils.isNotEmpty(phone, true)
                    && StringUtils.isNotEmpty(binding.codeInput.getText().toString(), true)) {

                // The code form goes out as a form body through loginByBody instead of a map, with
                // usage fixed at "100".
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("phone", phone);
                builder.add("code", binding.codeInput.getText().toString());
                builder.add("client", "android");
                builder.add("usage", "100");




                if(PushManager.getInstance().getClientid(mContext)!=null &&PushManager.getInstance().getClientid(mContext).length()>0){
                    builder.add("getui_id", PushManager.getInstance().getClientid(mContext));
                    Logger.INSTANCE.logDebug("-------loginActivity 2 个推id :"+PushManager.getInstance().getClientid(mContext));
                }else {
                    Logger.INSTANCE.logDebug("-------loginActivity 2 个推id is null");
                }



                FormBody body = builder.build();
                getPresenter().loginByBody(body);
            } else {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.code_empty));
            }
        }
    }

    /**
     * Logs in to the IM service. Every path either retries through a reset or ends in
     * LoginHelper.onLoginSuccess, setResult(RESULT_OK), opening MainActivity and finishing.
     */
    private void loginIm(String account, String password) {
        Logger.INSTANCE.logDebug("------loginactivity 云信 登陆 account:"+account);

        LoginInfo info = new LoginInfo(account, password);
        RequestCallback callback =
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {

                        LoginInfo loginInfo = (LoginInfo) param;
                        handleLoginSuccess(loginInfo);
                    }

                    public void handleLoginSuccess(LoginInfo loginInfo) {
                        LoginHelper.INSTANCE.onLoginSuccess(LoginActivity.this, loginData, loginInfo);
                        // RESULT_OK lets LoginActivityIndex, which starts this screen for a
                        // result, close as well.
                        setResult(RESULT_OK);
                        mIntent = new Intent(mContext, MainActivity.class);
                        openActivity(mIntent);
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {

                        Log.e("----","正在重试 code:"+code);

                        // Only code 302 asks the presenter to reset the IM account; the
                        // ImResetBean reply comes back through SuccessCallback. Trace: a first 302
                        // leads to a reset, resetCount 1 and a retry. A second 302 leads to
                        // another reset, resetCount 2, and the login then finishes without a
                        // LoginInfo.
                        if (code == 302) {
                            Map<String, Object> map = new HashMap<>();
                            // Relies on loginData, which SuccessCallback sets before loginIm is
                            // called.
                            map.put("im_id", loginData.getUser().getIm_id());
                            map.put("im_md5password", loginData.getUser().getIm_md5password());

                            getPresenter().resetIm(map);

                        } else {
                            // Any other failure code still completes the app login, with a null
                            // LoginInfo.
                            LoginHelper.INSTANCE.onLoginSuccess(LoginActivity.this, loginData, null);
                            setResult(RESULT_OK);
                            mIntent = new Intent(mContext, MainActivity.class);
                            openActivity(mIntent);
                            finish();
                        }

                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions end the same way as non-302 failures.
                        LoginHelper.INSTANCE.onLoginSuccess(LoginActivity.this, loginData, null);
                        setResult(RESULT_OK);
                        mIntent = new Intent(mContext, MainActivity.class);
                        openActivity(mIntent);

                        finish();


                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback); // 设置回调，观察登录状态
    }


    //6.0动态权限申请相关
    private void requestPermissions() {
        // Requests storage and audio permissions under request code 110.
        // onRequestPermissionsResult passes the results back to MPermission.
        MPermission.with(this)
                .setRequestCode(requestCode)
                .permissions(permissions)
                .request();
    }

    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
