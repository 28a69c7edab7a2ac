/*
 * Splash screen that decides where the app opens. With a cached User and a stored chat account, it
 * goes straight to MainActivity and passes on any notification, FCM or call intent. Otherwise it
 * waits one second, sends users without an im_id to LoginActivityIndex, and logs the rest into the
 * NIM chat service. A successful login builds the chat caches and fetches ads. That leads to
 * CountDownActivity with one random ad, or to MainActivity when there are no ads or the request
 * fails. Each path ends by finishing this activity, and the main-task-launching flag stays set
 * from onCreate until onDestroy.
 */
package com.symebex.carpool.ui.index

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import com.alibaba.fastjson.JSON
import com.symebex.carpool.R
import com.symebex.carpool.bean.BaseBean
import com.symebex.carpool.bean.IndexAdsBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.httpcallback.JsonNormalCallback
import com.symebex.carpool.ui.login.LoginActivityIndex
import com.symebex.carpool.ui.main.MainActivity
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.HttpHeaderUtils
import com.example.jacky.base.TranSparencyBaseActivity
import com.example.jacky.http.HttpClient
import com.example.jacky.http.model.Response
import com.example.jacky.http.request.GetRequest
import com.netease.nim.avchatkit.constant.AVChatExtras
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nim.uikit.impl.cache.DataCacheManager
import com.netease.nim.uikit.session.DemoCache
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

class WelcomeActivity22 : TranSparencyBaseActivity() {
    /**
     * Stays null unless initSplash ran, which is why onDestroy checks it before cancelling.
     */
    private var countDownTimer: CountDownTimer? = null
    private var user :User? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_welcome)
        DemoCache.setMainTaskLaunching(true)


        user= CacheManager.getInstance().get(User::class.java, "User");
        // onIntent may already have finished this activity, either by sending the user to login or
        // by opening MainActivity itself. The isFinishing check keeps a second MainActivity launch
        // from following.
        if(user!=null && DemoCache.getAccount()!=null&&DemoCache.getAccount().length>0){
            onIntent()
            if(!isFinishing) {
                showMainActivity(null)
            }
        }else{
            initSplash()
        }
    }

    /**
     * setIntent must come first, because onIntent reads getIntent() and would otherwise see the
     * launch intent instead of the new one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        onIntent()
    }



    /**
     * Re-reads the cached User. An intent matching none of the three branches does nothing here,
     * so onCreate's own showMainActivity(null) covers plain launches.
     */
    private fun onIntent() {
        user= CacheManager.getInstance().get(User::class.java, "User");
        if(user==null || user?.im_id==null || user!!.im_id!!.isEmpty()){
            val intent = Intent(context, LoginActivityIndex::class.java)
            toActivity(intent)
            finish()
        }else{
            val intent = getIntent()
            if (intent == null) {
                return
            }
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) { // 点击通知栏跳转到主界面
                parseNotifyIntent(intent)
            } else if (NIMClient.getService(MixPushService::class.java).isFCMIntent(intent)) {
                val payloadMsg = NIMClient.getService(MixPushService::class.java).parseFCMPayload(intent)
                parseFCMNotifyIntent(payloadMsg)
            } else if (intent.hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION) || intent.hasExtra("INTENT_ACTION_AVCHAT")) {
                parseNormalIntent(intent)
            }
        }
    }

    private fun parseNotifyIntent(intent: Intent) {
        val messages = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as ArrayList<IMMessage>
        // Several notifications open MainActivity with no target; a single one is passed on as the
        // extra.
        if (messages.size > 1) {
            showMainActivity(null)
        } else {

            showMainActivity(Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages[0]))
        }
    }

    private fun parseFCMNotifyIntent(payloadMsg: String) {
        // The FCM payload is JSON that must carry sessionID and sessionType. sessionType is
        // converted to an Int with parseInt, which throws on non-numeric text.
        val map = JSON.parseObject(payloadMsg, MutableMap::class.java)
        val sessionId = map["sessionID"]
        val type = map["sessionType"]
        if (sessionId == null || type == null) { // 做容错判断
            showMainActivity(null)
            return
        }
        val typeVal = Integer.parseInt(type.toString())
        // Builds an empty message with timestamp 0 that carries only the session id and type, in
        // the same extra that parseNotifyIntent uses.
        val message = MessageBuilder.createEmptyMessage(sessionId.toString(), SessionTypeEnum.typeOfValue(typeVal), 0)
        showMainActivity(Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", message))
    }

    private fun parseNormalIntent(intent: Intent) {
        showMainActivity(intent)
    }

    /**
     * Finishing removes the splash from the back stack, so Back from MainActivity does not return
     * here.
     */
    private fun showMainActivity(intent: Intent?) {
        MainActivity.startMainActivity(this, intent)
        finish()
    }


    private fun initSplash() {
        // One-second single-shot delay: onTick is empty and only onFinish acts.
        countDownTimer = object : CountDownTimer(1 * 1000, 1 * 1000) {
            override fun onTick(l: Long) {

            }

            override fun onFinish() {
                user= CacheManager.getInstance().get(User::class.java, "User");
                if(user==null || user?.im_id==null || user!!.im_id!!.isEmpty()){
                    val intent = Intent(context, LoginActivityIndex::class.java)
                    toActivity(intent)
                    finish()
                }else{
                    // The elvis fallbacks pass empty strings when a field is null; im_id has
                    // already been checked as non-empty just above.
                    doNIMLogin(user?.im_id?:"",user?.im_md5password?:"")
                }
            }
        }
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        if(countDownTimer!=null) {
            // Cancelling stops onFinish from firing after destruction, where it would start
            // another activity.
            countDownTimer!!.cancel()
        }
        DemoCache.setMainTaskLaunching(false)
        super.onDestroy()
    }


    private fun doNIMLogin(account: String, token: String) {

        val loginInfo = LoginInfo(account, token)
        val callback = object : RequestCallback<LoginInfo> {
            // On success the account is stored and caches are built before getAds, so every later
            // screen sees a logged-in chat session. Failure or exception sends the user back to
            // login.
            override fun onSuccess(param: LoginInfo) {
                DemoCache.setAccount(param.account)
                DataCacheManager.buildDataCacheAsync()

                DataCacheManager.buildDataCache()

                NimUIKitImpl.getImageLoaderKit().buildImageCache()

                getAds()
            }

            override fun onFailed(code: Int) {
                val intent = Intent(this@WelcomeActivity22, LoginActivityIndex::class.java)
                startActivity(intent)
                finish()
            }

            override fun onException(exception: Throwable) {
                val intent = Intent(this@WelcomeActivity22, LoginActivityIndex::class.java)
                startActivity(intent)
                finish()
            }
        }
        NIMClient.getService(AuthService::class.java).login(loginInfo).setCallback(callback)

    }

    private fun getAds(){
        var request = HttpClient.get("https://api.example/api/v1/app_initiate?platform=2&&app_id=1")
                .headers(HttpHeaderUtils.tokenHeaders()) as GetRequest<BaseBean<IndexAdsBean>>
        // The cast gives the request its typed response so the callback can read the body as
        // BaseBean<IndexAdsBean>.
        request.execute(object : JsonNormalCallback<BaseBean<IndexAdsBean>>(){
            override fun onSuccess(response: Response<BaseBean<IndexAdsBean>>) {
                if(response.body().data.ads.size>0){       //有广告时
                    // Picks a random ad index. Example: with 3 ads and Math.random() at 0.72,
                    // 3*0.72 = 2.16 truncates to 2. The check below falls back to ad 0 if the
                    // index ever equals the size.
                    var index = (response.body().data.ads.size*Math.random()).toInt()
                    val intent = Intent(this@WelcomeActivity22, CountDownActivity::class.java)
                    if(index>=response.body().data.ads.size) {
                        intent.putExtra("Ads", response.body().data.ads[0])
                    }else{
                        intent.putExtra("Ads", response.body().data.ads[index])
                    }
                    startActivity(intent)
                    finish()

                }else{      //无广告时
                    showMainActivity(null)
                }
            }
            override fun onError(response: Response<BaseBean<IndexAdsBean>>?) {
                // Any request error still continues to MainActivity, so the app never stays on the
                // splash screen.
                showMainActivity(null)
                super.onError(response)
            }
        })
    }

    companion object
}
