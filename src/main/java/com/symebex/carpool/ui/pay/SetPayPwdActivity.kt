/*
 * Lets the user set a six-character pay password in one of two flows chosen by the "type" intent
 * extra. onCreate reads that extra into pageType before initView and initEvent run, and both
 * branch on it. initView shows the matching layout and title. The confirm button's listener
 * validates the form, encodes the password and hands it to the bound PayPresenter. The presenter
 * answers through the SetPayPwdView callbacks: onSuccess closes the screen and onError shows the
 * message as a toast.
 */
package com.symebex.carpool.ui.pay

import android.os.Bundle
import android.view.View
import com.symebex.carpool.R
import com.symebex.carpool.utils.SequencePatternChecker
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.common_utils.crypto.PasswordUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.example.jacky.utils.DeviceIdUtils
import kotlinx.android.synthetic.main.activity_set_pay_pwd.*

@BindPresenter(PayPresenter::class)
class SetPayPwdActivity: AbstractMvpAppCompatActivity<SetPayPwdView, PayPresenter>(), SetPayPwdView {
    // Stays empty when the extra is absent. In that case no when branch in initView or in the
    // click listener matches, so the layout keeps its defaults and confirm does nothing.
    private var pageType = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pay_pwd)
        val type = intent.getStringExtra("type")
        if (type != null) {
            pageType = type
        }
        // pageType must be set before these run, because both read it. initEvent only registers
        // the listener, so pageType is read again each time the button is clicked.
        initView()
        initEvent()
    }

    override fun initView() {
        // change_pwd shows changeLayout and keeps the layout's own title. register_pwd and
        // forget_pwd both use forgetLayout and differ only in the title text.
        when(pageType) {
            "change_pwd" -> {
                changeLayout.visibility = View.VISIBLE
                forgetLayout.visibility = View.GONE
            }
            "register_pwd" -> {
                titleText.text = resources.getString(R.string.open_pay)
                forgetLayout.visibility = View.VISIBLE
                changeLayout.visibility = View.GONE
            }
            "forget_pwd" -> {
                titleText.text = resources.getString(R.string.change_pwd)
                forgetLayout.visibility = View.VISIBLE
                changeLayout.visibility = View.GONE
            }
        }
    }

    override fun initEvent() {
        confirm1.setOnClickListener{
            // Only register_pwd and forget_pwd have branches, so a click in change_pwd mode has no
            // effect. Both run the same checks in order: all four fields filled, password exactly
            // 6 characters, confirmation equal, and not flagged by SequencePatternChecker. The
            // first check that fails shows its own toast and stops. For example, "12345" fails the
            // length check before the match check is reached.
            when(pageType) {
                "register_pwd"-> {
                    var ydtPwd = ""
                    if (verifyCode.text.isNotEmpty() &&
                        YDTPwd.text?.isNotEmpty() == true &&
                        inputPayPwd.text?.isNotEmpty() == true &&
                        ensurePayPwd.text?.isNotEmpty() == true
                    ) {
                        // The length test counts characters only; nothing here requires digits.
                        if (inputPayPwd.text.toString().length == 6) {
                            if (inputPayPwd.text.toString() == ensurePayPwd.text.toString()) {
                                if (!SequencePatternChecker.isSimplePattern(inputPayPwd.text.toString())) {
                                    ydtPwd = YDTPwd.text.toString()
                                    val deviceId = DeviceIdUtils.getDeviceId2(this@SetPayPwdActivity)
                                    // The pay password reaches the presenter only in its
                                    // PasswordUtils form.
                                    val payPwd = PasswordUtils.encode(inputPayPwd.text.toString())
                                    presenter.setPayPassword(ydtPwd, deviceId, verifyCode.text.toString(), payPwd)
                                } else {
                                    ToastUtils.show2(resources.getString(R.string.pwd_simple))
                                }
                            } else{
                                ToastUtils.show2(resources.getString(R.string.pwd_not_same))
                            }
                        } else {
                            ToastUtils.show2(resources.getString(R.string.input_six_pwd))
                        }

                    } else {
                        ToastUtils.show2(resources.getString(R.string.not_complete))
                    }
                }
                "forget_pwd"-> {
                    var ydtPwd = ""
                    if (verifyCode.text.isNotEmpty() &&
                        YDTPwd.text?.isNotEmpty() == true &&
                        inputPayPwd.text?.isNotEmpty() == true &&
                        ensurePayPwd.text?.isNotEmpty() == true
                    ) {
                        if (inputPayPwd.text.toString().length == 6) {
                            if (inputPayPwd.text.toString() == ensurePayPwd.text.toString()) {
                                if (!SequencePatternChecker.isSimplePattern(inputPayPwd.text.toString())) {
                                    ydtPwd = YDTPwd.text.toString()
                                    val deviceId = DeviceIdUtils.getDeviceId2(this@SetPayPwdActivity)
                                    val payPwd = PasswordUtils.encode(inputPayPwd.text.toString())
                                    // Takes the same arguments as setPayPassword plus a fixed "1"
                                    // in third position, with the password encoded the same way.
                                    presenter.resetPayPassword(ydtPwd, deviceId,"1", verifyCode.text.toString(), payPwd)
                                } else {
                                    ToastUtils.show2(resources.getString(R.string.pwd_simple))
                                }
                            } else{
                                ToastUtils.show2(resources.getString(R.string.pwd_not_same))
                            }
                        } else {
                            ToastUtils.show2(resources.getString(R.string.input_six_pwd))
                        }

                    } else {
                        ToastUtils.show2(resources.getString(R.string.not_complete))
                    }
                }
            }
        }
    }

    override fun onSuccess(vararg data: Any?) {
        // Closes the screen whatever data arrives; validation failures stop before any presenter
        // call.
        finish()
    }

    override fun onError(msg: String?) {
        ToastUtils.show2(msg)
    }

    companion object

}
