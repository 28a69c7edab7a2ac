/*
 * Login entry screen that offers account, phone and WeChat sign-in. onCreate sets the layout and
 * runs initPushAndChannel before wiring the click handlers. initPushAndChannel may show a one-time
 * privacy page, starts the push SDK, requests the device id and builds the tappable privacy text.
 * Account and phone login open LoginActivity for a result, and RESULT_OK closes this screen.
 * onResume hides the phone and WeChat options by preference and channel, and an incoming intent
 * carrying loginInfo "loginSuccess" opens MainActivity.
 */
package com.symebex.carpool.ui.login

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.symebex.carpool.R
import com.symebex.carpool.base.MyApplication
import com.symebex.carpool.service.GTPushIntentService
import com.symebex.carpool.service.GTPushService
import com.symebex.carpool.ui.main.MainActivity
import com.symebex.carpool.ui.webview.NormalWebViewActivity
import com.symebex.carpool.utils.DeviceIdFetcher
import com.symebex.carpool.utils.ManifestUtils
import com.symebex.carpool.utils.PreferenceUtils
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.view.AbstractMvpTranSparencyAppCompatActivity
import com.igexin.sdk.PushManager
import com.tencent.mm.opensdk.modelmsg.SendAuth

class LoginActivityIndexV2 : AbstractMvpTranSparencyAppCompatActivity<LoginView, LoginPresenter>(), LoginView {
    /**
     * Both LoginActivity launches use this code. onActivityResult's parameter has the same name,
     * which is why the check there reads this.requestCode.
     */
    private val requestCode = 10052

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_index_v2)
        initPushAndChannel()
        initListeners()
    }

    fun initPushAndChannel() {
        // Only the "meizu" channel shows the privacy page on first entry. A missing CHANNEL value
        // skips the whole block.
        if (ManifestUtils.getMetaDataString(this, "CHANNEL") != null) {
            if (ManifestUtils.getMetaDataString(this, "CHANNEL") == "meizu") {
                // The default false means the page has never been shown, so it is shown on the
                // first run.
                val isFirstEnter = PreferenceUtils.getPreference("isFirstEnter", false) as Boolean
                if (!isFirstEnter) {
                    // The flag is written before the page opens, so backing out of the page still
                    // keeps it from showing on later launches.
                    PreferenceUtils.putPreference("isFirstEnter", true)
                    val intent = Intent(context, NormalWebViewActivity::class.java)
                    intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, resources.getString(R.string.privacy_policy))
                    intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://docs.example/carpool_assist/docs.html#/carpool_disclaimer")
                    toActivity(intent)
                }
            }
        }
        // The push SDK is given the application context rather than the activity. The intent
        // service is registered right after initialization.
        PushManager.getInstance().initialize(this.applicationContext, GTPushService::class.java)
        PushManager.getInstance().registerPushIntentService(this.applicationContext, GTPushIntentService::class.java)
        // The id arrives asynchronously through DeviceIdCallback, which stores it. Nothing on this
        // screen waits for it.
        DeviceIdFetcher(DeviceIdCallback).fetch(this)
        // Runs on every onCreate, so the spans are rebuilt whenever the activity is recreated.
        setupPrivacyText()
    }

    private fun setupPrivacyText() {
        // The formatted text must contain two 《》 pairs, the privacy name first and the disclaimer
        // name last. If it holds only one pair, both spans cover the same range.
        val s = resources.getString(R.string.login_tip_privacy, resources.getString(R.string.privacy_1), resources.getString(R.string.claimary_1))
        val ss = SpannableStringBuilder()

        ss.append(s)

        // Clickable link spans
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, NormalWebViewActivity::class.java)
                intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, resources.getString(R.string.privacy_1))
                intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://docs.example/carpool_assist/docs.html#/privacy")
                toActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(activity, R.color.titleColor)
                ds.isUnderlineText = false
            }
        }

        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, NormalWebViewActivity::class.java)
                intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, resources.getString(R.string.claimary_1))
                intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://docs.example/carpool_assist/docs.html#/carpool_disclaimer")
                toActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(activity, R.color.titleColor)
                ds.isUnderlineText = false
            }
        }

        // For "Agree 《A》 and 《B》", start is 6 and end is 8. The span runs from 6 to 9 (exclusive),
        // so the brackets are included in the link.
        val start = s.indexOf("《")
        val end = s.indexOf("》")
        ss.setSpan(clickableSpan, start, end + 1, 0)

        // lastIndexOf picks the second pair, which gets the disclaimer link.
        val start1 = s.lastIndexOf("《")
        val end1 = s.lastIndexOf("》")
        ss.setSpan(clickableSpan1, start1, end1 + 1, 0)

        // Without LinkMovementMethod the TextView does not dispatch taps to ClickableSpan.onClick,
        // and the links would do nothing.
        findViewById<TextView>(R.id.privacyTxt).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.privacyTxt).setText(ss, TextView.BufferType.SPANNABLE)
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.statement).setOnClickListener {
            val intent = Intent(context, NormalWebViewActivity::class.java)
            intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY, resources.getString(R.string.login_tip))
            intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY, "http://docs.example/carpool_assist/docs.html#/10")
            toActivity(intent)
        }
        // Account and phone login differ only in the "value" extra. Both are started for a result
        // so that a successful login can close this screen.
        findViewById<RelativeLayout>(R.id.accountLogin).setOnClickListener {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("value", "account")
            toActivity(intent, requestCode)
        }
        findViewById<RelativeLayout>(R.id.phoneLogin).setOnClickListener {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("value", "phone")
            toActivity(intent, requestCode)
        }
        findViewById<TextView>(R.id.weChatLogin).setOnClickListener {
            // When WeChat is missing, only a toast is shown. Otherwise an OAuth request with scope
            // snsapi_userinfo is sent through the shared wxApi.
            if (!isWeChatInstalled()) {
                ToastUtils.show2(resources.getString(R.string.no_wechat))
            } else {
                // send oauth request
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "diandi_wx_login"
                MyApplication.wxApi.sendReq(req)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked in onResume so a preference changed on another screen takes effect on return. A
        // true value hides phone login and WeChat.
        val inOverSeas = PreferenceUtils.getPreference("In_OverSeas", false) as Boolean
        if (inOverSeas) {
            findViewById<RelativeLayout>(R.id.phoneLogin).visibility = View.GONE
            findViewById<LinearLayout>(R.id.weChatLayout).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.phoneLogin).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.weChatLayout).visibility = View.VISIBLE
        }
        // This runs after the overseas branch, so the google_play channel hides both options even
        // when that branch made them visible.
        if (ManifestUtils.getMetaDataString(this, "CHANNEL") == "google_play") {
            findViewById<LinearLayout>(R.id.weChatLayout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.phoneLogin).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed login returns without RESULT_OK and leaves this screen open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            this.finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra makes the chain null, and the comparison with true
        // treats that as not logged in.
        if (intent?.getStringExtra("loginInfo")?.equals("loginSuccess") == true) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun FailCallback(t: String?) {

    }

    override fun SuccessCallback(vararg t: Any?) {

    }

    private fun isWeChatInstalled(): Boolean {
        // Scans every installed package for the WeChat package name. Flag 0 asks for no extra
        // package details. A null list yields false.
        val packageInfoList = activity.packageManager.getInstalledPackages(0)
        if (packageInfoList != null) {
            for (i in packageInfoList.indices) {
                val packageName = packageInfoList[i].packageName
                if (packageName == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }
}
