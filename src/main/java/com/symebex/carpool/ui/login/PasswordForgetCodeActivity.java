/*
 * Second step of the reset and binding flows: it shows where the code was sent, runs a 60-second
 * resend countdown and submits the code as soon as six characters are typed. Any "type" extra
 * switches it to binding mode, where success stores the phone in the cached User and returns
 * RESULT_OK. Otherwise, success opens PasswordResetActivity with the phone and code and passes
 * that screen's RESULT_OK back up.
 */
package com.symebex.carpool.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.symebex.carpool.ActivityPasswordForgetCodeBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

@BindPresenter(LoginPresenter.class)
public class PasswordForgetCodeActivity extends AbstractMvpAppCompatActivity<LoginView, LoginPresenter> implements LoginView, BoolCallback {

    ActivityPasswordForgetCodeBinding binding;

    private boolean bindingMode=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_forget_code,this);
        binding = (ActivityPasswordForgetCodeBinding) getBaseBinding();
        // Only the presence of the extra matters, not its value.
        if(getIntent().getStringExtra("type")!=null){
            bindingMode=true;
            tvBaseTitle.setText(getResources().getString(R.string.bindingPhone));
        }
        initEvent();
        initView();
    }

    CountDownTimer countDownTimer;

    @Override
    public void initView() {
        super.initView();
        binding.phoneText.setText(getString(R.string.vercode_sent_to_phone) + getIntent().getStringExtra("phone"));
        // Counts 60,000 ms in 1,000 ms steps. onTick shows whole seconds by integer division, so
        // 45,300 ms left shows 45, and onFinish swaps the label for the resend button.
        countDownTimer=new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.countDownText.setText(millisUntilFinished/1000 + "s 后重新发送");
            }

            @Override
            public void onFinish() {
                binding.countDownText.setVisibility(View.GONE);
                binding.sendButton.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Restarts the same timer instance from 60 seconds and swaps the button back for the
        // countdown label.
        binding.sendButton.setOnClickListener(v -> {
            binding.countDownText.setVisibility(View.VISIBLE);
            binding.sendButton.setVisibility(View.GONE);
            countDownTimer.start();
        });

        binding.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly six characters, so deleting and retyping
                // a digit submits again.
                if (binding.codeInput.getText().toString().length() == 6) {
                    Map<String, Object> params = new HashMap<>();
                    // Reset mode sends step "1" through changePassword, and binding mode sends
                    // step "0" through resetPassword. PasswordResetActivity later sends step 0
                    // with the password through changePassword.
                    if (!bindingMode) {
                        params.put("phone", getIntent().getStringExtra("phone"));
                        params.put("code", binding.codeInput.getText().toString());
                        params.put("step","1");
                        getPresenter().changePassword(params);
                    }else{
                        params.put("phone", getIntent().getStringExtra("phone"));
                        params.put("code", binding.codeInput.getText().toString());
                        params.put("step","0");
                        getPresenter().resetPassword(params);
                    }
                }
            }
        });
    }

    private final int requestCode=12586;


    @Override
    public void SuccessCallback(Object... result) {
        if (!bindingMode) {
            // The phone and code are forwarded so that PasswordResetActivity can send them with
            // the new password.
            intent = new Intent(context, PasswordResetActivity.class);
            intent.putExtra("phone",getIntent().getStringExtra("phone"));
            intent.putExtra("code",binding.codeInput.getText().toString());
            toActivity(intent,requestCode);
        }else{
            // Expects a User in the cache; its phone is replaced and the object is written back
            // under the same key.
            User user=CacheManager.getInstance().get(User.class,"User");
            user.setPhone(getIntent().getStringExtra("phone"));
            CacheManager.getInstance().put(User.class, user, "User");
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.bind_phone_success));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Propagates only the reset child's success, which in turn lets PasswordForgetActivity
        // finish.
        if(requestCode==this.requestCode&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void FailCallback(String errorResult) {
        ToastUtils.INSTANCE.show2(errorResult);
    }

    @Override
    public void onStateChanged(boolean isConnected) {
        if(!isConnected)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that ticks stop updating this activity's views after it is
        // destroyed.
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }
}
