/*
 * Runs session-wide actions: a forced logout when the server rejects the token, a blocking update
 * dialog, and storing the results of a successful login. logoutOnTokenFail and showUpdateDialog
 * each build an Observable from an OnSubscribe object that emits a single "1". The matching
 * Action1 object receives it on the main thread and does the work; the value itself is ignored.
 * onLoginSuccess writes the tokens to preferences, to the NIM session Preferences and to
 * DemoCache, and caches User, Integral and TokenBean. LogoutAction removes those three cache
 * entries and clears preferences. The shared dialog field lets a new update dialog replace the
 * previous one.
 */
package com.symebex.carpool.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.symebex.carpool.R
import com.symebex.carpool.base.MyApplication
import com.symebex.carpool.bean.Integral
import com.symebex.carpool.bean.LoginData
import com.symebex.carpool.bean.TokenBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.service.MainServiceKt
import com.symebex.carpool.ui.login.LoginActivityIndexV2
import com.igexin.sdk.PushManager
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nim.uikit.impl.cache.DataCacheManager
import com.netease.nim.uikit.session.LogoutHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.tencent.bugly.crashreport.CrashReport
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * 登录成功处理、token失效注销及更新弹窗
 */
object LoginHelper {
    /**
     * Holds at most one update dialog, which is dismissed before a new one is shown.
     */
    private var dialog: AlertDialog? = null

    /**
     * Emits one value and never completes; the value only triggers the subscriber.
     */
    object TokenCheckObservable: Observable.OnSubscribe<String> {
        override fun call(t: rx.Subscriber<in String>) {
            t.onNext("1")
        }
    }

    object LogoutAction: rx.functions.Action1<String> {
        override fun call(t: String?) {
            //根据token失效的标识进行注销
            ToastUtils.show2(MyApplication.getInstance().resources.getString(R.string.token_fail))
            // The cache keys removed below are the three types stored by onLoginSuccess.
            LogoutHelper.logout()
            //清除登录凭证

            CacheManager.getInstance().remove(User::class.java)
            CacheManager.getInstance().remove(TokenBean::class.java)
            CacheManager.getInstance().remove(Integral::class.java)
            // This also drops the token, IntegralToken and In_OverSeas keys written at login.
            PreferenceUtils.clearPreferences()
            //关闭个推
            PushManager.getInstance().turnOffPush(MyApplication.getInstance())
            //退出云信登录
            NIMClient.getService(AuthService::class.java).logout();
            //关闭Service
            MyApplication.getInstance().stopService(Intent(MyApplication.getInstance(),
                    MainServiceKt::class.java))
            //跳转登录页
            val intentTwo: Intent = Intent(MyApplication.getInstance(), LoginActivityIndexV2::class.java)
            // CLEAR_TASK empties the back stack, so back navigation cannot return to logged-in
            // screens; NEW_TASK is needed with the application context.
            intentTwo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            MyApplication.getInstance().startActivity(intentTwo)


        }
    }


    /**
     * Safe to call from a network callback thread: emission happens there and observeOn moves
     * LogoutAction to the main thread.
     */
    fun logoutOnTokenFail() {
        // posted from the replying thread, so the log-out runs before the refused call's own callback
        Observable.create(TokenCheckObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LogoutAction)

    }


//更新弹窗提示
object ConstantStringObservable: Observable.OnSubscribe<String> {
    /**
     * Same one-shot trigger as TokenCheckObservable.
     */
    override fun call(t: rx.Subscriber<in String>) {
        t.onNext("1")
    }
}

    /**
     * Shows a non-cancelable dialog on the current activity whose only button leads to
     * MainActivity.
     */
    object UpdateDialogAction: rx.functions.Action1<String> {
        override fun call(t: String?) {
            // Dismisses any earlier dialog so repeated calls don't stack windows.
            dialog?.dismiss()

            // A dialog window needs an activity context, so the activity MyApplication reports as
            // current is used.
            val context: Context? = com.symebex.carpool.base.MyApplication.getInstance().currentActivity

            // The title shows the installed version name; with setCancelable(false), back and
            // outside taps don't close the dialog.
            val b: AlertDialog.Builder = AlertDialog.Builder(context)
                    .setTitle(com.symebex.carpool.base.MyApplication.getInstance().resources.getString(R.string.current_version, com.example.jacky.common_utils.AppUtils.getVersionName(com.symebex.carpool.base.MyApplication.getInstance())))
                            .setMessage(com
                                    .symebex.carpool.base.MyApplication.getInstance().resources.getString(R.string.http_883))
                            .setPositiveButton(com.symebex.carpool.base.MyApplication.getInstance().resources.getString(R.string.confirm), updateDialogClickListener)
                            .setCancelable(false)
            dialog = b.create()
//对话框显示
            dialog?.show()
        }

        object updateDialogClickListener: DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                val context: android.app.Activity = com.symebex.carpool.base.MyApplication.getInstance().currentActivity
                val intent = Intent(context, com.symebex.carpool.ui.main.MainActivity::class.java)
                // MainActivity receives "update" under the key "data".
                intent.putExtra("data", "update")
                com.symebex.carpool.base.MyApplication.getInstance().currentActivity.startActivity(intent)
            }
        }
    }

    /**
     * Emission runs on the io scheduler and delivery on the main thread, so any thread may call
     * this.
     */
    fun showUpdateDialog() {
        Observable.create(ConstantStringObservable)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateDialogAction)
    }

//登录成功时回调

    fun onLoginSuccess(context: Context, loginData: LoginData, info: LoginInfo?) {

        // When info is null, a single space is saved as both the NIM account and the NIM token.
        ToastUtils.show2(context.resources.getString(R.string.login_success))
        com
                .netease.nim.uikit.session.Preferences.saveUserAccount(info?.account ?: " ")
        com
                .netease.nim.uikit.session
                .Preferences.saveUserToken(info?.token ?: " ")
        // These are the preference keys that LogoutAction later clears.
        PreferenceUtils.putPreference("token", loginData.token)
        PreferenceUtils.putPreference("IntegralToken", loginData.integral.token)
        PreferenceUtils.putPreference("In_OverSeas", loginData.user.isIs_overseas)


        // Bundles both tokens into one cached object.
        val tokenBean: TokenBean = TokenBean()
        tokenBean.carpooltoken = loginData.token
        tokenBean.integralToken = loginData.integral.token
        CacheManager.getInstance().put(User::class.java, loginData.user, "User")
        CacheManager.getInstance().put(Integral::class.java, loginData.integral, "Integral")
        CacheManager.getInstance().put(TokenBean::class.java, tokenBean, "Token")


        // Unlike Preferences above, DemoCache receives null when info is null.
        com.netease.nim.uikit.session.DemoCache.setAccount(info?.account)
        com
                .netease.nim.uikit.session
                .DemoCache.setPassword(info?.token)
        // NIM data caches are built only when login info is present.
        if (info != null) {
            DataCacheManager.buildDataCacheAsync()
            DataCacheManager.buildDataCache();
        }
        NimUIKitImpl.getImageLoaderKit().buildImageCache()

        // Tags crash reports with the user's login name.
        CrashReport.setUserId(loginData.user.loginname)

    }
}
