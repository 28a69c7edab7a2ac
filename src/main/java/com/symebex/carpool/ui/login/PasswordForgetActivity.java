/*
 * Collects a phone number and asks the presenter for the next step, choosing the call and the
 * following screen from the "type" extra: "binding", "openPay", "forgetPay", or anything else for
 * the password-reset flow. onCreate reads the type, sets the title and prefills the field from the
 * cached User. The code button sends the request. SuccessCallback opens PasswordForgetCodeActivity
 * or SetPayPwdActivity, and onActivityResult closes this screen once a child reports RESULT_OK.
 */
package com.symebex.carpool.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;

import com.symebex.carpool.ActivityPasswordForgetBinding;
import com.symebex.carpool.R;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.pay.SetPayPwdActivity;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.ToastUtils;
import com.example.jacky.base.BoolCallback;
import com.example.jacky.mvp.annotation.BindPresenter;
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity;
import com.example.jacky.utils.ValidateUtil;

@BindPresenter(LoginPresenter.class)
public class PasswordForgetActivity extends AbstractMvpAppCompatActivity<LoginView, LoginPresenter> implements LoginView, BoolCallback {

    ActivityPasswordForgetBinding binding;

    private boolean bindingMode=false;

    /**
     * The empty default keeps the equals checks free of nulls when no type extra is passed, and
     * that case selects the reset flow.
     */
    private String type="";
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_forget,this);
        binding = (ActivityPasswordForgetBinding) getBaseBinding();
        if(getIntent().getStringExtra("type")!=null){
            type=getIntent().getStringExtra("type");
        }
        if(type.equals("binding")){
            bindingMode=true;
            tvBaseTitle.setText(getResources().getString(R.string.bindingPhone));
        }else if(type.equals("openPay")){
            tvBaseTitle.setText(getResources().getString(R.string.open_pay));
        }else if(type.equals("forgetPay")){
            tvBaseTitle.setText(getResources().getString(R.string.find_pwd));
        }
        // The cached User's phone prefills the field, and the button is enabled by hand because
        // the text watcher is only added later in initEvent and does not see this setText.
        User user=CacheManager.getInstance().get(User.class,"User");
        if (user!=null){
            if(user.getPhone()!=null) {
                binding.phoneInput.setText(user.getPhone());
                binding.getCodeButton.setBackgroundResource(R.color.color_org_888888);
                binding.getCodeButton.setEnabled(true);
                if(type.equals("openPay")||type.equals("forgetPay")){
                    // Masks the middle digits for pay flows, so 12345678901 becomes 123****8901.
                    // Numbers of ten characters or fewer are shown in full, and the field is
                    // locked either way; the pay branches of the click handler never read it.
                    if (user.getPhone().length() > 10)
                        binding.phoneInput.setText(user.getPhone()
                                .substring(0, 3) + "****"
                                + user.getPhone().substring(7, 11));
                    binding.phoneInput.setEnabled(false);
                }
            }
        }
        initEvent();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        binding.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the code button whenever the field holds any text; the number's format
                // is checked only on click.
                if (binding.phoneInput.getText().toString().length() > 0) {
                    binding.getCodeButton.setBackgroundResource(R.color.color_org_888888);
                    binding.getCodeButton.setEnabled(true);
                } else {
                    binding.getCodeButton.setBackgroundResource(R.color.btn_gray_normal);
                    binding.getCodeButton.setEnabled(false);
                }
            }
        });

        binding.getCodeButton.setOnClickListener(view -> {
            // Each type maps to a different presenter call. The default flow checks the number
            // before a reset code is sent.
            // Pay flows send the code to the cached number, which the field shows masked.
            if(type.equals("openPay")||type.equals("forgetPay")||ValidateUtil.isValidPhone(binding.phoneInput.getText().toString(),true)) {
                if(type.equals("binding")){//绑定手机
                    getPresenter().verifyPhone(binding.phoneInput.getText().toString());
                }else if(type.equals("openPay")){
                    getPresenter().logout();
                }else if(type.equals("forgetPay")){
                    getPresenter().exit();
                }
                else{
                    getPresenter().checkPhone(binding.phoneInput.getText().toString());
                }
            }else{
                // Reached only for non-pay types whose number fails ValidateUtil.isValidPhone.
                ToastUtils.INSTANCE.show2(getResources().getString(R.string.empty_phone));
            }

        });
    }

    /**
     * Marks the reset-flow child, so onActivityResult can tell it apart from the binding child,
     * which is started with 5173.
     */
    private final int requestCode=12586;
    @Override
    public void SuccessCallback(Object... result) {
        // Acts only when the first result is a String; other result types are ignored. Pay flows
        // replace this screen, while the binding and reset flows wait for a result.
        if(result[0] instanceof String){
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.send_code_success));
            if(type.equals("binding")){
                Intent intent = new Intent(context, PasswordForgetCodeActivity.class);
                intent.putExtra("phone",binding.phoneInput.getText().toString().trim());
                intent.putExtra("type","binding");
                toActivity(intent,5173);
            }else if(type.equals("openPay")){
                Intent intent= new Intent(context, SetPayPwdActivity.class);
                intent.putExtra("type","register_pwd");
                startActivity(intent);
                finish();
            }else if(type.equals("forgetPay")){
                Intent intent= new Intent(context, SetPayPwdActivity.class);
                intent.putExtra("type","forget_pwd");
                startActivity(intent);
                finish();
            }
            else{
                Intent intent = new Intent(context, PasswordForgetCodeActivity.class);
                intent.putExtra("phone",binding.phoneInput.getText().toString().trim());
                toActivity(intent,requestCode);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful reset closes this screen without passing a result on. Any other successful
        // child, such as the binding one, also sets RESULT_OK so this screen's caller sees the
        // success.
        if(requestCode==this.requestCode&&resultCode==RESULT_OK){
            finish();
        }else
        if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void FailCallback(String errorResult) {
        // Maps server messages that match string resources, plus the "errorPhone" marker, to
        // specific toasts; any other text is shown as received.
        if(errorResult.equals(getResources().getString(R.string.http_10001))){
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.no_current_mobile));
        }
        else if(errorResult.equals(getResources().getString(R.string.http_10002))){
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.phone_account_err));
        }else if(errorResult.equals("errorPhone")){
            ToastUtils.INSTANCE.show2(getResources().getString(R.string.error_phone));
        }else{
            ToastUtils.INSTANCE.show2(errorResult);
        }
    }

    @Override
    public void onStateChanged(boolean isConnected) {
        // Losing the connection closes the screen instead of leaving the flow open.
        if(!isConnected)
            finish();
    }
}
