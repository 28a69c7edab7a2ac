/*
 * Final step of the password reset: it checks the new password locally, then sends it to the
 * presenter's changePassword together with the phone and code received from
 * PasswordForgetCodeActivity. Success returns RESULT_OK so that both earlier screens close.
 */
package com.symebex.carpool.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.symebex.carpool.ActivityPasswordResetBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@BindPresenter(LoginPresenter.class)
public class PasswordResetActivity extends AbstractMvpAppCompatActivity<LoginView, LoginPresenter> implements LoginView, BoolCallback {

    ActivityPasswordResetBinding binding;

    /**
     * Requires at least one ASCII letter and one digit, only letters and digits, and six or more
     * characters in total: abc123 passes, while abcdef and abc12! fail.
     */
    String passwordPattern = "^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]{6,}$";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset,this);
        binding = (ActivityPasswordResetBinding) getBaseBinding();
        initEvent();
        initView();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        binding.submitButton.setOnClickListener(v -> {
            if(Pattern.compile(passwordPattern).matcher(binding.passwordInput.getText().toString()).find()){
                Map<String, Object> params = new HashMap<>();
                params.put("phone", getIntent().getStringExtra("phone"));
                params.put("code", getIntent().getStringExtra("code"));
                // Here step is an Integer 0, while the code screen sends step as a String.
                params.put("step",0);
                params.put("password", binding.passwordInput.getText().toString());
                getPresenter().changePassword(params);
            }else {
                // The toast restates the pattern's rule: letters and digits, at least six
                // characters.
                ToastUtils.INSTANCE.show2("密码中需包含数字字母长度不少于6位");
            }
        });
    }

    @Override
    public void SuccessCallback(Object... result) {
        // The server's reply is not inspected; any success callback counts as a completed reset.
        ToastUtils.INSTANCE.show2(getResources().getString(R.string.reset_pwd_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void FailCallback(String errorResult) {
    }

    @Override
    public void onStateChanged(boolean isConnected) {
        if(!isConnected)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
