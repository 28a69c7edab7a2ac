/*
 * Shows a time-limited payment QR code and polls for the payment result. Each refresh runs on
 * resume, on retry, after a screenshot, from the menu and every minute; it regenerates an AES key,
 * IV and device token off the main thread and passes them to PayPresenter. The presenter answers
 * through onSuccess or onError. A status-0 success encrypts the elapsed and start times with that
 * key, draws wn plus the cipher text as a QR code and starts a 2-second poll for the result. Other
 * codes switch to password entry, an open-payment prompt or the error layout, and the three check
 * views track progress in grey, yellow, green or red.
 */
package com.symebex.carpool.ui.pay

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.symebex.carpool.R
import com.symebex.carpool.bean.PayBean
import com.symebex.carpool.bean.PayResultBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.ui.login.PasswordForgetActivity
import com.symebex.carpool.ui.main.UserInfoActivity
import com.symebex.carpool.utils.AES2
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.QrCodeUtils
import com.symebex.carpool.utils.ResumeSubscriptionHelper
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.PasswordInputPopup
import com.example.jacky.common_utils.DensityUtils
import com.example.jacky.common_utils.crypto.AesUtils
import com.example.jacky.common_utils.crypto.EncodingUtils
import com.example.jacky.common_utils.crypto.PasswordUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.example.jacky.utils.DeviceIdUtils
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_pay.*

@BindPresenter(value = PayPresenter::class)
class PayActivity : AbstractMvpAppCompatActivity<SetPayPwdView, PayPresenter>(), SetPayPwdView {
    // Set once in onCreate. It is sent with every payment request and every poll, and the elapsed
    // time encoded in the code is measured from it.
    private var startTime: Long = 0L
    private var user: User? = null
    // Holds the one dialog on screen. Every path that shows a dialog first dismisses the previous
    // one. It is internal so the menu's stop-use listener can replace it.
    internal var dialog: AlertDialog? = null
    // Rebuilt in every observeScreenshot call and disposed in onPause, so only the watcher from
    // the latest resume is live.
    private var screenshotMonitor: ResumeSubscriptionHelper? = null
    private var payPwdPopup: PasswordInputPopup? = null
    // aesKey, aesIv and payToken are rewritten by each refresh on an io thread and read on the
    // main thread. They stay empty until the first refresh has emitted, and refreshPayState
    // submits only when all three are non-empty.
    private var aesKey:String =""
    private var aesIv:String =""
    private var payToken:String =""
    // Kept so onPause can cancel a refresh that is still in flight.
    private var refreshSubscription: rx.Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pay)
        // Example: 200 × 0.003921569 ≈ 0.78 for screenBrightness, which Android reads on a 0 to 1
        // scale.
        setScreenBrightness(200.0f)
        presenter.fetchUserInfo()
        // refreshPayState reads this cache again, so later changes to the user are picked up
        // there.
        user = CacheManager.getInstance().get(User::class.java, "User")
        startTime = System.currentTimeMillis()
        initView()
        initEvent()
        setupScrollText()
    }

    private fun setupScrollText() {
        // 默认数据
        val tips = arrayListOf("1.欢迎使用，欢迎使用，欢迎使用，欢迎使用，欢迎使用，欢迎使用",
                               "2.支付过程经过安全加密,支付过程经过安全加密,支付过程经过安全加密,支付过程经过安全加密,支付过程经过安全加密,支付过程经过安全加密",
                               "3.谢谢使用，谢谢使用，谢谢使用，谢谢使用")
        scrollText.setContentList(tips)
        // Shows the full text of the tip now in view, chosen by scrollText.currentIndex.
        scrollText.setOnClickListener {
            ToastUtils.show2(tips[scrollText.currentIndex])
        }
        // 开始滑动
        scrollText.startScroll()
    }

    override fun initView() {
        // Uses the user read in onCreate, so it shows the name known at creation.
        useTip.text = resources.getString(R.string.pay_use_tip, user?.nativename)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The same popup serves payment (mode 1) and
        // setting a new password (mode 3).
        payPwdPopup =
            object : PasswordInputPopup(this@PayActivity, R.layout.pop_pay_pwd, -1, -2) {}
    }

    private fun setScreenBrightness(f: Float) {
        val window = activity.window
        val layoutParams = window.attributes
        // Scales f by 0.003921569 so that 0 to 255 maps onto screenBrightness's 0 to 1.
        layoutParams.screenBrightness = 0.003921569f * f
        activity.window.attributes = layoutParams
    }

    @SuppressLint("CheckResult")
    private fun observeScreenshot() {
        // A fresh helper is built on every resume, and onPause disposes it.
        screenshotMonitor = ResumeSubscriptionHelper(this)
        screenshotMonitor?.screenshotEvents()
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                // A screenshot voids the shown code: the user is warned, then a new key and code
                // are requested.
                ToastUtils.show2(resources.getString(R.string.pay_screen_tip))
                refreshPayState()
            }

    }

    override fun initEvent() {
        tryAgainBtn.setOnClickListener {
            refreshPayState()
        }
        payList.setOnClickListener {
            PayListActivity.start(this)
        }

        // Mode 1 pays with the entered password, and mode 3 enables payment with status "1" and
        // the new password. Any other mode only dismisses the popup.
        payPwdPopup?.setOnPasswordComplete { input, type ->
            payPwdPopup?.dismiss()
            when (type) {
                1 -> {
                    // Only the encoded form of the input reaches the presenter.
                    val password = PasswordUtils.encode(input)
                    // Reuses the key, IV and token from the last refresh. They are empty if no
                    // refresh has emitted yet.
                    presenter.submitPayment(payToken,aesKey,aesIv, "101",Build.MODEL,startTime, password)
                }

                // 添加支付密码
                3 -> {
                    val paypassword = PasswordUtils.encode(input)
                    presenter.updatePayStatus("1",paypassword)
                }
            }
        }

        payPwdPopup?.setOnForgetPwd {
            payPwdPopup?.dismiss()
            val intent = Intent(this, PasswordForgetActivity::class.java)
            intent.putExtra("type", "forgetPay")
            startActivity(intent)
        }

        // Close mode 1 leaves the screen; mode 2 only reports the cancel.
        payPwdPopup?.setOnClose {type->
            if (type == 1) {
                finish()
            } else if (type == 2) {
                ToastUtils.show2(resources.getString(R.string.been_cancel))
            }
        }
        menuBtn.setOnClickListener(MenuClickListener(this))
    }

    // Puts the screen into its loading state before new inputs exist: the blur shows, the code and
    // error views hide, the local check turns yellow and the rest turn grey.
    internal fun refreshPayState() {
        blurringView.visibility = View.VISIBLE
        codeImg.visibility = View.GONE
        errorLayout.visibility = View.GONE
        localCheck.showYellow()
        serviceCheck.showGrey()
        codeCheck.showGrey()
        // Emits once per refresh. Because the user, key, IV and token are assigned before the
        // emission, the main-thread callback sees the new values.
        refreshSubscription = rx.Observable.create<String> { subscriber ->
            user = CacheManager.getInstance().get(User::class.java, "User")
            aesKey = AES2.getAESkey()
            aesIv = AES2.getAESIv()
            payToken = DeviceIdUtils.getDeviceId2(this@PayActivity)
            Thread.sleep(300)
           subscriber.onNext("")
         }.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : rx.functions.Action1<String> {
             override fun call(t: String?) {
                 // Lets through any user whose phone is not empty and not "0". A null phone also
                 // passes, because isEmpty() != true holds when the call yields null.
                 if (user != null && user?.phone?.isEmpty() != true && user?.phone != "0"){
                // With every input present, asks for a code with an empty password. The answer
                // arrives in onSuccess or onError.
                if (user != null && startTime != 0L && aesKey.isNotEmpty() && aesIv.isNotEmpty() && payToken.isNotEmpty()){
                    presenter.submitPayment(payToken,aesKey,aesIv,"101",Build.MODEL,startTime,"")
                    localCheck.showGreen()
                    serviceCheck.showYellow()
                }else{
                    localCheck.showRed()
                }
               }else{
                // A null user only turns the local check red. The bind-phone dialog needs a user
                // whose phone is empty or "0".
                localCheck.showRed()
            if (user?.phone?.isEmpty() == true || user?.phone == "0"){
                // Replaces any tracked dialog, so only the bind-phone prompt stays.
                dialog?.dismiss()
                val builder = AlertDialog.Builder(this@PayActivity)
                builder.setMessage(resources.getString(R.string.bind_phone))
                    .setPositiveButton(resources.getString(R.string.confirm)) { dialog: DialogInterface?, id: Int ->
                        val intent = Intent(context, UserInfoActivity::class.java)
                        // Opens the profile screen and closes this one; the cancel button also
                        // closes it, so either choice ends the pay screen.
                        toActivity(intent)
                        finish()
                    }
                    .setNegativeButton(resources.getString(R.string.cancel)) { dialog: DialogInterface?, id: Int ->
                        finish()
                    }
                dialog = builder.create()
                dialog?.show()
             }
            }

             }

        })
    }

    override fun onResume() {
        super.onResume()
        // Refreshes before the screenshot watch starts, so every resume shows a new code.
        refreshPayState()
        observeScreenshot()
    }

    // Runs tickRunnable on the thread that built the activity.
    val handler = Handler()
    // Message 1 is sent 5 s after the stay-on-top dialog appears. It cancels the pending tick, so
    // polling stops while that dialog is up.
    private val timeoutHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    handler.removeCallbacks(tickRunnable)
                }
            }
            super.handleMessage(msg)
        }
    }
    // Counts every tick since creation and is never reset, so the 1-minute and 10-minute periods
    // are not restarted by a new code.
    private var tickCount = 1

    // The dialog cannot be cancelled; its only button closes the screen.
    private fun showStayOnTopDialog() {
        timeoutHandler.sendEmptyMessageDelayed(1, 5000)
        dialog?.dismiss()
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.pay_stay_top))
            .setPositiveButton(resources.getString(R.string.confirm)) { _: DialogInterface?, _ -> finish() }
            .setCancelable(false)
        dialog = builder.create()
        dialog?.show()
    }

    // Each tick polls for the result, refreshes the code on every 30th tick (60000 / 2000) and
    // shows the stay-on-top dialog on every 300th (600000 / 2000). It then posts itself again.
    val tickRunnable: Runnable = object : Runnable {
        override fun run() {
            tickCount++
            //10min钟后提示限制
            if (tickCount % (10 * 60 * 1000 / tickIntervalMs) == 0L) {
                showStayOnTopDialog()
            }
            presenter.fetchPayResult(startTime)
            if (tickCount % (60 * 1000 / tickIntervalMs) == 0L) {
                refreshPayState()
            }
            handler.postDelayed(this, tickIntervalMs)
        }
    }
    // Declared after tickRunnable but read only when a tick runs, by which time it holds 2000.
    private val tickIntervalMs: Long = 2000

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending tick so it cannot run after the activity is gone.
        handler.removeCallbacks(tickRunnable)
    }

    override fun onPause() {
        super.onPause()
        // Stops polling, any refresh in flight and the screenshot watch. onResume restarts the
        // refresh and the watch, but polling restarts only after the next status-0 success.
        handler.removeCallbacks(tickRunnable)
        refreshSubscription?.unsubscribe()
        screenshotMonitor?.dispose()
    }

    // Results arrive as varargs. They are a PayBean with an Int status in data[1], a PayResultBean
    // once payment has finished, or a String status; any other shape is ignored.
    override fun onSuccess(vararg data: Any?) {
        if (data[0] is PayBean){
            if ( data[1] is Int){
                if(data[1] ==30010) {//支付密码失败次数到达上限
                    // Lock time is the larger of duration and 60000 ms, with null read as 60000.
                    // Example: 300000 shows 5 minutes, while 30000 or null shows 1.
                    val limitInterval = if (((data[0] as PayBean).duration ?: 60000L) > 60000L) (data[0] as PayBean).duration ?: 60000L else 60000L
                    dialog?.dismiss()
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(resources.getString(R.string.pay_pwd_err_title))
                        .setMessage(
                            resources.getString(
                                R.string.pay_err_limit, (limitInterval/1000/60)
                                    .toString()
                            )
                        )
                        .setPositiveButton(resources.getString(R.string.forget_password)) { _: DialogInterface?, _ ->
                            val intent = Intent(this, PasswordForgetActivity::class.java)
                            intent.putExtra("type", "forgetPay")
                            startActivity(intent)
                        }
                        .setNegativeButton(resources.getString(R.string.cancel)) { _: DialogInterface?, _ -> finish() }
                        .setCancelable(false)
                    dialog = builder.create()
                    dialog?.show()
                }else if (data[1] == 30008) {
                    //支付密码输入错误
                    dialog?.dismiss()
                    // The retry button reopens the password popup in mode 1, so the next entry
                    // pays again.
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(resources.getString(R.string.pay_pwd_err_title))
                        .setMessage(
                            resources.getString(
                                R.string.pay_pwd_err,
                                (data[0] as PayBean).failure_count,
                                (data[0] as PayBean).max_count
                            )
                        )
                        .setNegativeButton(resources.getString(R.string.pay_input_again)) { _, _ -> payPwdPopup?.show(1,parentLayout,Gravity.BOTTOM, 0, 0) }
                        .setPositiveButton(resources.getString(R.string.forget_password)) { _, _ ->
                            payPwdPopup?.dismiss()
                            val intent = Intent(this, PasswordForgetActivity::class.java)
                            intent.putExtra("type", "forgetPay")
                            startActivity(intent)
                        }
                        .setCancelable(false)
                    dialog = builder.create()
                    dialog?.show()
                }else if(data[1] ==0) {
                    multipleStatusView.showContent()
                    menuBtn.visibility = View.VISIBLE
                    serviceCheck.showGreen()
                    codeCheck.showYellow()
                    // qt is the time in ms since onCreate and pt is the start timestamp. Example:
                    // {"qt":45000,"pt":startTime}.
                    val slots = HashMap<String, Long>()
                    slots["qt"] = System.currentTimeMillis() -startTime
                    slots["pt"] = startTime
                    val json =Gson().toJson(slots)
                    // Encrypts with the key and IV from the latest refreshPayState, the same ones
                    // sent with the request.
                    val encrypt = AesUtils.encrypt(
                        json.toByteArray(Charsets.UTF_8),
                        aesKey.toByteArray(Charsets.UTF_8),
                        aesIv.toByteArray(Charsets.UTF_8)
                    )
                    val aesText = EncodingUtils.encodeToString(encrypt)
                    // The payload is the PayBean's wn, a colon, then the encoded cipher text.
                    val result = ( data[0] as PayBean).wn+":"+ aesText
                    codeImg.visibility = View.VISIBLE
                    blurringView.visibility = View.GONE
                    errorLayout.visibility = View.GONE
                    // Draws a 200 dp square with error-correction level "L" and black on white,
                    // and also passes the pay logo with 0.15.
                    codeImg.setImageBitmap(
                        QrCodeUtils.encodeQrCode(result,
                            DensityUtils.dp2px(this,200f),
                            DensityUtils.dp2px(this,200f),"UTF-8","L","0",Color.BLACK,Color.WHITE
                            ,BitmapFactory.decodeResource(this.resources, R.drawable.ic_pay_logo),0.15f)
                    )
                    payPwdPopup?.dismiss()
                    // Removing first leaves a single pending tick, so repeated codes don't stack
                    // polls. The first poll comes 3 s after the code shows.
                    handler.removeCallbacks(tickRunnable)
                    handler.postDelayed(tickRunnable, 3000)
                    codeCheck.showYellow()
                }
            }
        }
        else if (data[0] is PayResultBean){
            // A finished payment goes to PayResultActivity and this screen closes.
            val intent= Intent(this, PayResultActivity::class.java)
            intent.putExtra("payResult", data[0] as PayResultBean)
            startActivity(intent)
            finish()
        }else if (data[0] is String){
            if("closePay" == (data[0] as String)) {
               ToastUtils.show2(resources.getString(R.string.close_pay_suc))
                finish()
            }else if("openPay" == (data[0] as String)) {
                // Payment was just enabled, so the content comes back and a first code is
                // requested.
                multipleStatusView.showContent()
                menuBtn.visibility = View.VISIBLE
                refreshPayState()
            }
        }

    }

    // "网络失败" (network failure) and "serviceCheckErr" both show the error layout. The listed
    // numeric codes pick a prompt, and any other status is shown as a toast as is.
    override fun onError(status: String?) {
        when (status) {
            "网络失败" -> {
                serviceCheck.showRed()
                errorLayout.visibility = View.VISIBLE
                blurringView.visibility = View.GONE
                codeImg.visibility = View.GONE
                // Only the network case adds a toast on top of the shared error layout.
                ToastUtils.show2(resources.getString(R.string.network_error))
            }
            "serviceCheckErr" -> {
                serviceCheck.showRed()
                errorLayout.visibility = View.VISIBLE
                blurringView.visibility = View.GONE
                codeImg.visibility = View.GONE
            }
            "30006" -> {
                ToastUtils.show2(resources.getString(R.string.repeat_operate))
            }
            "20004" -> {
                // Opens the password popup in mode 1, so completing it submits payment with the
                // password.
                payPwdPopup?.show(1,parentLayout,Gravity.BOTTOM, 0, 0)
            }
            "20005" -> {
                // Hides the menu and shows the error state. Its open button asks for a new
                // password in mode 3.
                menuBtn.visibility = View.INVISIBLE
                multipleStatusView.showError()
                multipleStatusView.findViewById<TextView>(R.id.verify_title).text =
                    resources.getString(R.string.open_title_2)
                multipleStatusView.findViewById<TextView>(R.id.openBtn).setOnClickListener {
                    payPwdPopup?.show(3,parentLayout,Gravity.BOTTOM, 0, 0)
                }
            }
            "20002" -> {
                // Here the open button leads to PasswordForgetActivity with type "openPay" rather
                // than to the popup.
                menuBtn.visibility = View.INVISIBLE
                multipleStatusView.showError()
                multipleStatusView.findViewById<TextView>(R.id.verify_title).text =
                    resources.getString(R.string.open_title)
                multipleStatusView.findViewById<TextView>(R.id.openBtn).setOnClickListener {
                    val intent = Intent(this, PasswordForgetActivity::class.java)
                    intent.putExtra("type", "openPay")
                    startActivity(intent)
                }
            }
            else -> ToastUtils.show2(status)
        }
    }

    companion object

}
