/*
 * Binds a phone number that is only checked for being non-blank, sending it as "mobile" to the
 * presenter's submitInfo. On success, the User read from the cache in onCreate is updated and
 * written back, and the screen returns RESULT_OK.
 */
package com.symebex.carpool.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.symebex.carpool.ActivityPhoneBindingAbroadBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.PreferenceUtils;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.common_utils.KeyboardUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.example.jacky.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

@BindPresenter(LoginPresenter.class)
public class PhoneBindingAbroadActivity extends AbstractMvpAppCompatActivity<LoginView, LoginPresenter> implements LoginView, BoolCallback {

    ActivityPhoneBindingAbroadBinding binding;

    /**
     * Read once in onCreate; SuccessCallback modifies and stores this same object.
     */
    User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_binding_abroad,this);
        binding = (ActivityPhoneBindingAbroadBinding) getBaseBinding();
        user= CacheManager.getInstance().get(User.class,"User");
        initEvent();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        binding.button.setOnClickListener(v -> {
            // Hides the keyboard on every click, whether or not the input passes the check.
            KeyboardUtils.hideKeyboard(binding.accountInput, context);
                // Only emptiness after trimming is checked; the trimmed text is what gets sent and
                // later stored.
                if (!StringUtils.isEmpty(binding.accountInput.getText().toString().trim())) {
                    Map<String, Object> map = new HashMap<>();//绑定海外手机号
                    map.put("mobile", binding.accountInput.getText().toString().trim());
                    getPresenter().submitInfo(map);
                } else {
                    ToastUtils.INSTANCE.show2(getResources().getString(R.string.input_null));
                }
        });
    }

    @Override
    public void SuccessCallback(Object... result) {
            // Only a String first result counts as success.
            if (result[0] instanceof String) {
                // The In_OverSeas preference, which defaults to false, decides whether the number
                // goes into the User's mobile field or its phone field.
                if ((Boolean) PreferenceUtils.getPreference("In_OverSeas", false)) {
                    user.setMobile(binding.accountInput.getText().toString().trim());
                } else {
                    user.setPhone(binding.accountInput.getText().toString().trim());
                }
                CacheManager.getInstance().put(User.class, user, "User");
                setResult(RESULT_OK);
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.reset_success));
                finish();
            }

    }

    @Override
    public void FailCallback(String errorResult) {
    }

    @Override
    public void onStateChanged(boolean isConnected) {
        if(!isConnected)
            finish();
    }
}
