/*
 * Binds an account to a login started elsewhere, using the "code" extra together with the account,
 * password and name typed by the user. Submitting sends these to LoginPresenter.loginByPassword
 * with signed headers. A LoginData reply in SuccessCallback is stored and used to log in to the IM
 * service through NIMClient. Whatever the IM outcome, LoginHelper records the app login, and
 * LoginActivityIndexV2 is opened with a "loginSuccess" marker before this screen finishes.
 */
package com.symebex.carpool.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;

import com.symebex.carpool.R;
import com.symebex.carpool.bean.LoginData;
import com.symebex.carpool.utils.ToastUtils;
import com.symebex.carpool.utils.HttpHeaderUtils;
import com.symebex.carpool.utils.LoginHelper;
import com.symebex.carpool.weights.PasswordEditText;
import com.example.jacky.common_utils.crypto.PasswordUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.example.jacky.utils.StringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

@BindPresenter(LoginPresenter.class)
public class AccountBindingActivity extends AbstractMvpAppCompatActivity<LoginView, LoginPresenter> implements LoginView {
    PasswordEditText passwordEdit;
    EditText nameEdit;
    EditText accountEdit;
    Button submitButton;
    String code;
    /**
     * Set in SuccessCallback before loginIm runs; the IM callbacks hand it to LoginHelper.
     */
    LoginData loginData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_binding);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        // Null when the launching intent has no "code"; the submit handler then shows an error
        // toast and sends nothing.
        code = getIntent().getStringExtra("code");
        passwordEdit = findView(R.id.pwd);
        nameEdit = findView(R.id.name);
        accountEdit = findView(R.id.number);
        submitButton = findView(R.id.submit_button);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initEvent() {
        super.initEvent();
        submitButton.setOnClickListener(view -> {

            if (code != null) {

                // All three fields must be non-empty after trimming; otherwise only a prompt to
                // complete the input is shown.
                if (!StringUtils.isEmpty(accountEdit.getText().toString().trim())
                        && !StringUtils.isEmpty(passwordEdit.getText().toString().trim())
                        && !StringUtils.isEmpty(nameEdit.getText().toString().trim())) {

                    Map<String, Object> map = new HashMap<>();
                    map.put("open_type", "1");
                    map.put("code", code);
                    map.put("account", accountEdit.getText().toString().trim());
                    // The password goes through PasswordUtils.encode untrimmed, while the other
                    // text fields are trimmed.
                    map.put("token", PasswordUtils.encode(passwordEdit.getText().toString()));
                    map.put("name", nameEdit.getText().toString().trim());
                    map.put("client", "1");

                    // The same code and trimmed account also feed HttpHeaderUtils.signedHeaders,
                    // so the headers are built from the values in the body.
                    getPresenter().loginByPassword(map, HttpHeaderUtils.signedHeaders(code, accountEdit.getText().toString().trim()));
                } else {
                    ToastUtils.INSTANCE.show2(getResources().getString(R.string.input_complete));
                }

            } else {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.err_try));
            }

        });
    }

    /**
     * Logs in to the IM service with the credentials taken from LoginData. All three outcomes end
     * the same way, by opening LoginActivityIndexV2 and finishing, except that only success hands
     * LoginHelper a LoginInfo.
     */
    private void loginIm(String account, String password) {
        LoginInfo info = new LoginInfo(account, password);
        RequestCallback callback =
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        LoginInfo loginInfo = (LoginInfo) param;
                        handleLoginSuccess(loginInfo);
                    }

                    // Not an override; only onSuccess calls it.
                    public void handleLoginSuccess(LoginInfo loginInfo) {
                        LoginHelper.INSTANCE.onLoginSuccess(AccountBindingActivity.this, loginData, loginInfo);
                        Intent intent = new Intent(AccountBindingActivity.this, LoginActivityIndexV2.class);
                        intent.putExtra("loginInfo", "loginSuccess");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {

                        // An IM failure does not block the app login: LoginHelper is called with a
                        // null LoginInfo and the flow continues as it would on success.
                        LoginHelper.INSTANCE.onLoginSuccess(AccountBindingActivity.this, loginData, null);
                        Intent intent = new Intent(AccountBindingActivity.this, LoginActivityIndexV2.class);
                        intent.putExtra("loginInfo", "loginSuccess");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions are handled exactly like failures.
                        LoginHelper.INSTANCE.onLoginSuccess(AccountBindingActivity.this, loginData, null);
                        Intent intent = new Intent(AccountBindingActivity.this, LoginActivityIndexV2.class);
                        intent.putExtra("loginInfo", "loginSuccess");
                        startActivity(intent);
                        finish();
                    }
                };
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);
    }

    @Override
    public void SuccessCallback(Object... objects) {
        // Only LoginData replies are acted on; any other reply type is ignored here.
        if (objects[0] instanceof LoginData) {
            loginData = (LoginData) objects[0];
            loginIm(loginData.getUser().getIm_id(), loginData.getUser().getIm_md5password());
        }
    }

    @Override
    public void FailCallback(String message) {
        ToastUtils.INSTANCE.show2(message);
    }
}
