/*
 * Resets or changes a password, depending on whether a User is cached. Without one, the account
 * row is shown and the request goes to bindAccount with the account name, the old password and the
 * encoded new password. With one, the form is relabelled for the old password and the request goes
 * to updateUser. Both cases share the same input checks. A String reply in SuccessCallback shows a
 * success toast and closes the screen.
 */
package com.symebex.carpool.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.symebex.carpool.R;
import com.symebex.carpool.ActivityPasswordForgetAbroadBinding;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.utils.ToastUtils;
import com.symebex.carpool.utils.CacheManager;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.common_utils.KeyboardUtils;
import com.example.jacky.common_utils.crypto.PasswordUtils;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.example.jacky.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

@BindPresenter(LoginPresenter.class)
public class PasswordForgetAbroadActivity extends AbstractMvpAppCompatActivity<LoginView, LoginPresenter> implements LoginView, BoolCallback {
    ActivityPasswordForgetAbroadBinding binding;
    /**
     * Read once from CacheManager under "User"; null selects the account-based reset form.
     */
    User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_forget_abroad,this);
        binding = (ActivityPasswordForgetAbroadBinding) getBaseBinding();

        user = CacheManager.getInstance().get(User.class, "User");

        if (user == null) {
            binding.accountRow.setVisibility(View.VISIBLE);
        } else {
            binding.accountRow.setVisibility(View.GONE);
            binding.passwordLabel.setText(getResources().getString(R.string.old_pwd));
            binding.oldPasswordInput.setHint(getResources().getString(R.string.hint_old_pwd));
        }


        initEvent();
    }


    @Override
    public void initEvent() {
        super.initEvent();

        binding.submitButton.setOnClickListener(view -> {
            // The keyboard is hidden on every tap, even when validation then stops.
            KeyboardUtils.hideKeyboard(binding.confirmPasswordInput, context);

            // Checks run in order, and each failure shows one toast and stops: an empty field, new
            // equal to old, then new different from the confirmation. Old "a", new "b", confirm
            // "c" passes the first two checks and stops at the third.
            if (StringUtils.isEmpty(binding.oldPasswordInput.getText().toString().trim())
                    || StringUtils.isEmpty(binding.newPasswordInput.getText().toString().trim())
                    || StringUtils.isEmpty(binding.confirmPasswordInput.getText().toString().trim())) {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.input_null));
                return;
            }

            if (binding.newPasswordInput.getText().toString().trim().equals(binding.oldPasswordInput.getText().toString().trim())) {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.pwd_old_new_same));
                return;
            }

            if (!binding.newPasswordInput.getText().toString().trim().equals(binding.confirmPasswordInput.getText().toString().trim())) {
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.pwd_new_ensure));
                return;
            }

            if (user == null) {

                // Only the reset form needs an account, so a cached User skips this check.
                if (StringUtils.isEmpty(binding.accountInput.getText().toString().trim())) {
                    ToastUtils.INSTANCE.show2(getResources().getString(R.string.account_null));
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                // Only the new password goes through PasswordUtils here; the old one is sent
                // trimmed as typed.
                map.put("kiosk_password", binding.oldPasswordInput.getText().toString().trim());
                // The encoded value comes from the confirmation field, which the earlier check
                // showed equal to the new password after trimming.
                map.put("n_password", PasswordUtils.encode(binding.confirmPasswordInput.getText().toString().trim()));
                map.put("loginname", binding.accountInput.getText().toString().trim());

                getPresenter().bindAccount(map);
            } else {
                Map<String, Object> map = new HashMap<>();
                // The logged-in change sends old, new and confirmation under their own keys
                // without PasswordUtils.
                map.put("password", binding.oldPasswordInput.getText().toString().trim());
                map.put("pw_new", binding.newPasswordInput.getText().toString().trim());
                map.put("pw_confirm", binding.confirmPasswordInput.getText().toString().trim());

                getPresenter().updateUser(map);
            }
        });
    }



    @Override
    public void SuccessCallback(Object... objects) {

        // Only String replies count as success; other types leave the screen open.
        if (objects[0] instanceof String) {
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.reset_pwd_success));
            finish();
        }
    }

    @Override
    public void FailCallback(String message) {

    }

    @Override
    public void onStateChanged(boolean isReg) {
        // Closes the screen when the state callback reports false.
        if (!isReg) {
            finish();
        }
    }
}
