/*
 * Changes the payment password. On confirm it checks, in order, that the old and new entries are
 * six characters, that the confirmation matches, and that the new one is not a simple pattern. It
 * then sends both encoded passwords and the device id to the presenter. The screen closes only
 * when one exact success message arrives; any error is toasted.
 */
package com.symebex.carpool.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.symebex.carpool.R
import com.symebex.carpool.utils.SequencePatternChecker
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.common_utils.crypto.PasswordUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.example.jacky.utils.DeviceIdUtils
import kotlinx.android.synthetic.main.activity_reset_pay_pwd.*

@BindPresenter(PayPresenter::class)
class ResetPayPwdActivity: AbstractMvpAppCompatActivity<SetPayPwdView, PayPresenter>(), SetPayPwdView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_pay_pwd)
        initView()
        initEvent()
    }


    override fun initEvent() {
        confirm1.setOnClickListener {
            when {
                // The first failing check shows its message and stops. Null text gives null != 6,
                // which counts as a failure.
                oldPwd.text?.length != 6 -> ToastUtils.show2(resources.getString(R.string.old_pwd_6))
                inputPayPwd.text?.length != 6 -> ToastUtils.show2(resources.getString(R.string.new_pwd_6))
                ensurePayPwd.text.toString() != inputPayPwd.text.toString() -> ToastUtils.show2(resources.getString(R.string.pwd_new_ensure))
                // A new password is rejected whenever SequencePatternChecker.isSimplePattern
                // returns true for it.
                SequencePatternChecker.isSimplePattern(inputPayPwd.text.toString()) ->
                        ToastUtils.show2(resources.getString(R.string.pwd_simple))
                else -> presenter.changePayPassword(PasswordUtils.encode(oldPwd.text.toString()),
                        PasswordUtils.encode(inputPayPwd.text.toString()), DeviceIdUtils.getDeviceId2(this), "0")
            }
        }
    }

    override fun onSuccess(vararg data: Any?) {
        // Only this exact server string shows the localized success toast and closes the screen;
        // any other payload is ignored.
        if (data[0] is String && data[0] == "支付密码重置成功") {
            ToastUtils.show2(resources.getString(R.string.reset_pay_success))
            finish()
        }
    }


    override fun onError(error: String?) {
        ToastUtils.show2(error)
    }

    companion object {
        /**
         * Opens this screen from any Context.
         */
        fun start(context: Context) {
            val intent = Intent(context, ResetPayPwdActivity::class.java)
            context.startActivity(intent)
        }
    }

}
