/*
 * Splash screen that decides where the app opens: the login screen, MainActivity, or
 * CountDownActivity showing an ad. Outside the Google Play channel it first asks for
 * READ_PHONE_STATE, and only continues once that permission is granted. launchWhenReady and
 * onResume work together: if the app is ready before the first resume, navigation is postponed and
 * runs 1000 ms after it. navigateNext checks the cached "User": without an im_id it goes to login;
 * with one, notification, FCM and call intents go straight to MainActivity, and a plain launch
 * waits one second and then loads the ads. The pending timer and handler callbacks are cancelled
 * in onDestroy.
 */
package com.symebex.carpool.ui.index

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import com.alibaba.fastjson.JSON
import com.symebex.carpool.R
import com.symebex.carpool.bean.BaseBean
import com.symebex.carpool.bean.IndexAdsBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.callback.AbstractJsonCallback
import com.symebex.carpool.ui.login.LoginActivityIndexV2
import com.symebex.carpool.ui.main.MainActivity
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.ChannelUtils
import com.symebex.carpool.utils.HttpHeaderUtils
import com.example.jacky.base.TranSparencyBaseActivity
import com.example.jacky.http.HttpClient
import com.example.jacky.http.model.Response
import com.netease.nim.avchatkit.constant.AVChatExtras
import com.netease.nim.uikit.session.DemoCache
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class WelcomeActivityV3 : TranSparencyBaseActivity() {
    /**
     * Set when launchWhenReady runs before the first onResume. onResume then delays navigation by
     * 1000 ms, and onNewIntent does not navigate while it is set.
     */
    private var delayLaunch = false
    private var countDownTimer: CountDownTimer? = null
    /**
     * Created on the main thread when the activity is built; onDestroy clears its pending
     * runnables.
     */
    private val launchHandler = Handler()
    private val readPhonePermission = "android.permission.READ_PHONE_STATE"
    /**
     * Only results with this code are handled in onRequestPermissionsResult; results with any
     * other code are ignored.
     */
    private val permissionRequestCode = 34

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        // Set while this screen exists and cleared in onDestroy.
        DemoCache.setMainTaskLaunching(true)

        // When the activity is recreated, the intent is replaced with an empty one so the original
        // notification extras are not handled a second time. onSaveInstanceState clears the
        // bundle, but a non-null bundle still reaches this check.
        if (savedInstanceState != null) {
            setIntent(Intent())
        }

        val isGoogle = ChannelUtils.isGooglePlayChannel(this)
        if (isGoogle) {
            launchWhenReady()
        } else {
            requestPhonePermission()
        }
    }

    override fun onResume() {
        super.onResume()

        val googlePlayChannel = ChannelUtils.isGooglePlayChannel(this)
        // Navigation happens here at most once, because firstResume is never set back to true.
        // Play-channel builds, API levels below 23 and a granted permission all pass the check.
        // While the permission is still pending, the resume is skipped and firstResume stays true.
        if ((googlePlayChannel || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(
                        this,
                        readPhonePermission
                ) == PackageManager.PERMISSION_GRANTED) && firstResume
        ) {
            firstResume = false

            val runnable = Runnable {
                delayLaunch = false
                navigateNext()
            }

            // Example: on a Play build, onCreate calls launchWhenReady while firstResume is true,
            // which sets delayLaunch, so this branch posts navigateNext 1000 ms after the first
            // resume.
            if (delayLaunch) {
                launchHandler.postDelayed(runnable, 1000)
            } else {
                runnable.run()
            }
        }
    }

    /**
     * Once the first resume has been consumed, navigation can run now. Otherwise it is left to
     * onResume, which will see delayLaunch.
     */
    private fun launchWhenReady() {
        if (!firstResume) {
            navigateNext()
        } else {
            delayLaunch = true
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent replaces the old one so navigateNext reads its extras. While a delayed
        // launch is pending, the posted runnable reads it instead.
        setIntent(intent)
        if (!delayLaunch) {
            navigateNext()
        }
    }

    /**
     * The checks run in a fixed order: a NIM notification payload, an FCM intent, a call
     * notification, and finally a plain launch. The first match hands off and returns.
     */
    private fun navigateNext() {
        val cacheManager = CacheManager.getInstance()
        val user = cacheManager.get(User::class.java, "User")
        // A cached user counts as logged in only when im_id is non-null and non-empty.
        if (user != null && user.im_id != null && user.im_id!!.isNotEmpty()) {
            val intent = getIntent()
            if (intent != null) {
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    handleNotifyContent(intent)
                    return
                }

                if (NIMClient.getService(MixPushService::class.java).isFCMIntent(intent)) {
                    val fcmPayload =
                        NIMClient.getService(MixPushService::class.java).parseFCMPayload(intent)
                    handleFcmPayload(fcmPayload)
                    return
                }

                if (intent.hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION) ||
                    intent.hasExtra("INTENT_ACTION_AVCHAT")
                ) {
                    // 如果是音视频云信通知栏跳转而来。
                    openMainWith(intent)
                    return
                }

                // A plain launch with a logged-in user: wait one second, then load the ads.
                startCountDown()
            } else {
                startCountDown()
            }


        } else {
            // No usable login: open the login screen and remove the splash from the back stack.
            val i = Intent(activity, LoginActivityIndexV2::class.java)
            toActivity(i)
            finish()
        }

    }

    private fun startCountDown() {
        // Cancels any earlier timer so that repeated calls, for example from onNewIntent, leave
        // only one countdown running.
        countDownTimer?.cancel()
        // The total time and the tick interval are both 1000 ms, so onFinish fires after about one
        // second and onTick does nothing useful.
        countDownTimer = object : CountDownTimer(1000, 1000) {
            override fun onFinish() {
                // The user is read from the cache again because it may have changed during the
                // wait.
                val cacheManager = CacheManager.getInstance()
                val user = cacheManager.get(User::class.java, "User")
                if (user != null && user.im_id != null && user.im_id!!.isNotEmpty()) {
                    loadAds()
                } else {
                    val intent = Intent(activity, LoginActivityIndexV2::class.java)
                    toActivity(intent)
                    finish()
                }
            }

            override fun onTick(millisUntilFinished: Long) {}

        }.start()
    }

    private fun handleNotifyContent(intent: Intent) {
        val message = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
        // If the payload holds more than one message, MainActivity opens with no target. If it
        // holds exactly one, that message is passed on as the target.
        val msgs = message as ArrayList<IMMessage>
        if (msgs.size > 1) {
            goToMain(null)
        } else {
            goToMain(Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", msgs[0]))
        }
    }

    private fun handleFcmPayload(payload: String) {
        // The payload is parsed as a JSON object. Both sessionID and sessionType must be present,
        // or MainActivity opens with no target.
        val custom = JSON.parseObject(payload, Map::class.java) as Map<String, Any?>
        val sessionId = custom["sessionID"]
        val sessionType = custom["sessionType"]
        if (sessionId == null || sessionType == null) {
            goToMain(null)
        } else {
            // sessionType is read as an integer string and mapped to a SessionTypeEnum. An empty
            // message for that session is then built and passed to MainActivity as its target.
            val type = SessionTypeEnum.typeOfValue(Integer.parseInt(sessionType.toString()))
            val message = MessageBuilder.createEmptyMessage(
                sessionId.toString(), type, 0
            )
            goToMain(Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", message))
        }
    }

    private fun openMainWith(intent: Intent) {
        goToMain(intent)
    }

    private fun goToMain(intent: Intent?) {
        // The splash finishes right after handing off, so Back does not return to it.
        MainActivity.startMainActivity(this, intent)
        finish()
    }

    private fun requestPhonePermission() {
        // Below API 23, permissions are granted at install time, so the app goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    readPhonePermission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this, arrayOf(readPhonePermission),
                    permissionRequestCode
                )
            } else {
                launchWhenReady()
            }
        } else {
            launchWhenReady()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchWhenReady()
            } else {
                // A denial with no rationale to show usually means the user chose "don't ask
                // again". The dialog therefore sends them to this app's details page in Settings
                // instead of asking again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, readPhonePermission
                    )
                ) {
                    AlertDialog.Builder(this)
                        .setTitle(resources.getString(R.string.permission_title))
                        .setMessage(resources.getString(R.string.permission_content))
                        .setPositiveButton(resources.getString(R.string.permission_set)) { _, _ ->
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.fromParts("package", "com.symebex.carpool", null)
                            // NEW_TASK is set because the splash finishes right after starting the
                            // Settings page.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        }
                        .setNegativeButton(resources.getString(R.string.cancel)) { _, _ ->
                            finish()
                        }
                        .setCancelable(false)
                        .show()
                } else {
                    // The user can still be asked, so confirming repeats the request and a new
                    // result returns here.
                    AlertDialog.Builder(this)
                        .setTitle(resources.getString(R.string.permission_title))
                        .setMessage(resources.getString(R.string.permission_content_1))
                        .setPositiveButton(resources.getString(R.string.confirm)) { _, _ ->
                            requestPhonePermission()
                        }
                        .setNegativeButton(resources.getString(R.string.cancel)) { _, _ ->
                            finish()
                        }
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }

    override fun onDestroy() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        // Drops any delayed navigateNext runnable so that no navigation runs after the activity is
        // destroyed.
        launchHandler.removeCallbacksAndMessages(null)
        DemoCache.setMainTaskLaunching(false)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved view state is discarded. onCreate still receives a non-null bundle and resets the
        // intent.
        outState.clear()
    }


    private fun loadAds() {
        // The request carries the token headers from HttpHeaderUtils.
        HttpClient.get("https://www.backend.example/api/v2/app_initiate?platform=2&&app_id=1")
            .headers(HttpHeaderUtils.tokenHeaders())
            .execute(object : AbstractJsonCallback<BaseBean<IndexAdsBean?>?>() {
                override fun onSuccess(response: Response<BaseBean<IndexAdsBean?>?>) {
                    if (response.body()!!.data!!.ads.isNotEmpty()) {
                        // Math.random() returns a value in [0, 1). With 3 ads it is scaled to 0 up
                        // to 2.99…, which toInt turns into index 0, 1 or 2. The check below resets
                        // the index to 0 if it ever reaches the list size.
                        var position =
                            (Math.random() * response.body()!!.data!!.ads.size).toInt()
                        val intent = Intent(this@WelcomeActivityV3, CountDownActivity::class.java)
                        if (position >= response.body()!!.data!!.ads.size) {
                            position = 0
                        }
                        // The chosen ad goes to CountDownActivity under the extra key "Ads", and
                        // the splash then finishes.
                        intent.putExtra("Ads", response.body()!!.data!!.ads[position])
                        startActivity(intent)
                        finish()
                    } else {
                        goToMain(null)
                    }
                }

                override fun onError(response: Response<BaseBean<IndexAdsBean?>?>) {
                    // a refused token has logged out to the login choice (the cached user is gone)
                    if (CacheManager.getInstance().get(User::class.java, "User") != null) goToMain(null)
                    super.onError(response)
                }
            })
    }

    companion object {
        /**
         * Lives in the companion object, so all instances share it for as long as the class stays
         * loaded.
         */
        private var firstResume = true
    }
}
