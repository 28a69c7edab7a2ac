package com.symebex.carpool.ui.main

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.symebex.carpool.R
import com.symebex.carpool.bean.FutureTripBean
import com.symebex.carpool.bean.IndexAdsBean
import com.symebex.carpool.bean.Integral
import com.symebex.carpool.bean.LoadLocalBean
import com.symebex.carpool.bean.LocalMapBean
import com.symebex.carpool.bean.Tab
import com.symebex.carpool.service.GTPushIntentService
import com.symebex.carpool.service.GTPushService
import com.symebex.carpool.service.MainServiceKt
import com.symebex.carpool.ui.login.LoginActivityIndexV2
import com.symebex.carpool.ui.main.fragment.CarpoolFragmentKt
import com.symebex.carpool.ui.main.fragment.ContactFragment
import com.symebex.carpool.ui.main.fragment.SettingFragmentV2
import com.symebex.carpool.ui.main.fragment.YiXinFragment
import com.symebex.carpool.ui.webview.NormalWebViewActivity
import com.symebex.carpool.utils.AppStoreChecker
import com.symebex.carpool.utils.AppUpdater
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.utils.DeviceIdFetcher
import com.symebex.carpool.utils.Logger
import com.symebex.carpool.utils.ManifestUtils
import com.symebex.carpool.utils.PreferenceUtils
import com.symebex.carpool.utils.ToastUtils
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.igexin.sdk.PushManager
import com.netease.nim.avchatkit.AVChatProfile
import com.netease.nim.avchatkit.activity.AVChatActivity
import com.netease.nim.avchatkit.constant.AVChatExtras
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver
import com.netease.nim.uikit.common.ui.dialog.DialogMaker
import com.netease.nim.uikit.common.ui.drop.DropFake
import com.netease.nim.uikit.common.ui.drop.DropManager
import com.netease.nim.uikit.session.DemoCache
import com.netease.nim.uikit.session.LogoutHelper
import com.netease.nim.uikit.session.Preferences
import com.netease.nim.uikit.session.ReminderItem
import com.netease.nim.uikit.session.ReminderManager
import com.netease.nim.uikit.session.SessionHelper
import com.netease.nim.uikit.session.SystemMessageUnreadManager
import com.netease.nim.uikit.session.TeamCreateHelper
import com.netease.nim.uikit.utils.CollectTeamChangeListener
import com.netease.nim.uikit.utils.CollectTeamListener
import com.netease.nim.uikit.utils.MsgOfflineListener
import com.netease.nim.uikit.utils.MsgOnOfflineMsgListener
import com.netease.nim.uikit.utils.OnCollectTeamCallBackListener
import com.netease.nim.uikit.utils.OnCollectTeamChangeListener
import com.netease.nim.uikit.utils.OnCollectTeamListener
import com.netease.nim.uikit.utils.ReadMsgOfflineListener
import com.netease.nim.uikit.utils.ReadMsgOnOfflineMsgListener
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.SystemMessageObserver
import com.netease.nimlib.sdk.msg.SystemMessageService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import kotlinx.android.synthetic.main.activity_main.*

@BindPresenter(MainPresenter::class)
class MainActivity  : AbstractMvpAppCompatActivity<MainView,MainPresenter>(),MainView, ReminderManager.UnreadNumChangedCallback {

    private var firstResume: Boolean = false
    private var gpsDialog:AlertDialog?=null
    private var permissionDialog:AlertDialog?=null
    private var privacyDialog:AlertDialog?=null
    private var pushCheckBox: CheckBox?= null
    private var appCheckBox: CheckBox?= null
    private var permissionRequested: Boolean =false  // 是否请求过权限

    private lateinit var counterReceiver: CounterReceiver
    private var serviceBinder: MainServiceKt.ServiceBinder?=null
    private lateinit var serviceConnection: MainServiceConnection
    private var lastBackPressTime: Long = 0

    private val readPhoneStatePermission = Manifest.permission.READ_PHONE_STATE // 获取手机状态
    private val fineLocationPermission = Manifest.permission.ACCESS_FINE_LOCATION // 获取准确定位
    private val writeStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE  // 写存储
    private val readStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE  // 读存储
    private val cameraPermission = Manifest.permission.CAMERA // 摄像头
    private val recordAudioPermission = Manifest.permission.RECORD_AUDIO
    private val coarseLocationPermission = Manifest.permission.ACCESS_COARSE_LOCATION // 模糊定位
    private val callPhonePermission = Manifest.permission.CALL_PHONE // 打电话权限

    // 需要申请的权限数组
    private val REQUIRED_PERMISSIONS = arrayOf(
            readPhoneStatePermission,
            fineLocationPermission,
            writeStoragePermission,
            readStoragePermission,
            cameraPermission,
            recordAudioPermission,
            coarseLocationPermission,
            callPhonePermission
    )

    private val PERMISSION_REQUEST_CODE = 101 // 权限申请码

    companion object  Launcher{

        private val quitExtraKey = "APP_QUIT"

        fun startWithQuitExtra(context: Context, quit: Boolean) {
            val intent = Intent()
            intent.putExtra(quitExtraKey, quit)
            startMainActivity(context, intent)
        }

        fun startMainActivity(context: Context, extras: Intent?) {
            val main = Intent()
            main.setClass(context, MainActivity::class.java)
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (extras != null) {
                main.putExtras(extras)
            }
            context.startActivity(main)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        firstResume = true
        handleLaunchIntent()
        initPage()
        PushManager.getInstance().initialize(applicationContext, GTPushService::class.java)
        PushManager.getInstance().registerPushIntentService(applicationContext, GTPushIntentService::class.java)
        PushManager.getInstance().turnOnPush(applicationContext)
    }

    private fun showGpsDialog(){

        val lm:LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isOpen:Boolean = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)

        if (!isOpen){
            gpsDialog?.dismiss()
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setMessage(resources.getString(R.string.check_gps))
                .setPositiveButton(resources.getString(R.string.confirm),{ dialog:DialogInterface,which->
                    val intent: Intent = Intent()
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    this.startActivity(intent)
                    dialog.dismiss()
                })
                .setCancelable(false)
            gpsDialog = builder.create()
            gpsDialog?.show()
        }

    }

    override fun onResume() {
        super.onResume()
        // 权限判断
        if (PreferenceUtils.getPreference("alerted", false) as Boolean) {
            checkAndRequestPermissions()
        } else {
            showPrivacyDialog()
        }
        if (Build.VERSION.SDK_INT >= 23) {
            val permission: Int = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                showGpsDialog()
            }
        }else{
            showGpsDialog()
        }

        val oldFirstResume:Boolean = firstResume
        firstResume = false
        if (!(tabs.isEmpty()) || !oldFirstResume) {
            if (tabs.isEmpty()) {
                initPage()
            }
            presenter.loadFutureTrips()
            presenter.loadLocalData()
            val localMapBean: LocalMapBean?= CacheManager.getInstance().get(LocalMapBean::class.java, "offline_location")
            if (localMapBean != null && localMapBean.listMap.size > 0) {
                val dataMap = HashMap<String, Any>()
                val listMap = localMapBean.listMap
                dataMap.put("list", listMap)
                presenter.uploadOfflineLocation(dataMap)
            }
        }
    }


    private fun createPrivacyView(): View {
        val metric: DisplayMetrics = DisplayMetrics()
        val  windowmanager: WindowManager = windowManager
        windowmanager.defaultDisplay.getMetrics(metric)
        val height:Int = metric.heightPixels

        val view: View = LayoutInflater.from(this).inflate(R.layout.pri_dialog,null)
        val scrollView: View = (view as ViewGroup).findViewById<View>(R.id.scrollView)
        scrollView.layoutParams.height = (height * 0.5f).toInt()
        scrollView.requestLayout()


        appCheckBox = view.findViewById<CheckBox>(R.id.appCB)
        pushCheckBox = view.findViewById<CheckBox>(R.id.pushCB)

        var toast:String = resources.getString(R.string.gt_per_title)
        var head:String = "《" + getString(R.string.app_name)+ resources.getString(R.string.gt_per_ver) + "》"
        val spanStr:SpannableString = SpannableString(toast + head)
        spanStr.setSpan(object:URLSpan(""){
            override fun onClick(widget: View) {
                val intent = Intent(getActivity(), NormalWebViewActivity::class.java)
                intent.putExtra(NormalWebViewActivity.INTENT_TITLE_KEY,resources.getString(R.string.privacy_policy))
                intent.putExtra(NormalWebViewActivity.INTENT_URL_KEY,"http://docs.example/carpool_assist/docs.html#/carpool_disclaimer")
                startActivity(intent)
            }
        }, toast.length, toast.length + head.length,Spannable.SPAN_INCLUSIVE_EXCLUSIVE)


        val privacyTv:TextView = view.findViewById<TextView>(R.id.agreeTv)
        privacyTv.text = spanStr
        privacyTv.setPadding(25,15,25,10)
        privacyTv.movementMethod = LinkMovementMethod.getInstance()

        return view
    }

    private fun showPrivacyDialog() {
        if (privacyDialog?.isShowing == true) return
        val dialogView = createPrivacyView()
        val pthDialog = AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(resources.getString(R.string.gt_push_hint))
                .setView(dialogView)
                .setPositiveButton(resources.getString(R.string.gt_push_agree)) { _, _ ->
                    PreferenceUtils.putPreference("alerted", true)
                    checkAndRequestPermissions()
                }
                .create()

        pthDialog.setOnShowListener(DismissColorListener(pthDialog))
        privacyDialog = pthDialog
        pthDialog.show()
    }

    /**
     * 权限申请
     */
    private fun checkAndRequestPermissions() {


        if (Build.VERSION.SDK_INT >= 23) {
            // 6.0以上请求权限
            if (((ContextCompat.checkSelfPermission(this, readPhoneStatePermission)  // 获取手机状态
                            != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(this, fineLocationPermission) // 获取准确定位
                            != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(this, writeStoragePermission) // 写存储
                            != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(this, readStoragePermission) // 读存储
                            != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(this, cameraPermission) // 摄像头
                            != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(this, recordAudioPermission) // 录音
                            != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(this, coarseLocationPermission) // 模糊定位
                            != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(this, callPhonePermission) // 打电话权限
                            != PackageManager.PERMISSION_GRANTED))) {
                if (!permissionRequested) {
                    ActivityCompat.requestPermissions(this,
                            REQUIRED_PERMISSIONS,
                            PERMISSION_REQUEST_CODE)
                    permissionRequested = true
                }
            } else {
                showGpsDialog()
            }
        } else {
            showGpsDialog()
        }
    }

    /**
     * 申请权限回调
     */
    override   fun onRequestPermissionsResult(requestCode: Int, permissions:Array<String>,grantResults:IntArray) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.size >= 3 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                showGpsDialog()
            } else { //权限被拒绝。
                permissionDialog?.dismiss()
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setTitle(resources.getString(R.string.permission_title))
                        .setMessage(resources.getString(R.string.permission_msg))
                        .setPositiveButton(resources.getString(R.string.permission_set),  { _, _ ->
                            permissionRequested = false
                            val intent: Intent = Intent()
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri: Uri = Uri.fromParts("package", "com.symebex.carpool", null)
                            intent.data = uri
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        })
                        .setNegativeButton(resources.getString(R.string.cancel),  { _, _->
                            finish()
                        })
                        .setCancelable(false)
                permissionDialog = builder.create()
                permissionDialog?.show()
            }
        }
    }

    private  fun initPage(){
            initView()
            initData()
            initEvent()
    }

    private val permissionList: Array<String> =
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE)

    private var unreadBadge: DropFake? = null

    fun updateUnreadBadge() {
        if (NIMClient.getService(MsgService::class.java).totalUnreadCount != 0) {
            unreadBadge?.setVisibility(View.VISIBLE)
            unreadBadge?.setText("" + NIMClient.getService(MsgService::class.java).totalUnreadCount)
        } else {
            unreadBadge?.setVisibility(View.GONE)
        }
    }

    fun logout2() {

        // 清理缓存&注销监听
        DemoCache.clear()
        LogoutHelper.logout()

        Log.e("----", "finishApp")

        presenter.relateClient("", 0)

        CacheManager.getInstance().remove(com.symebex.carpool.bean.User::class.java)
        CacheManager.getInstance().remove(com.symebex.carpool.bean.TokenBean::class.java)
        CacheManager.getInstance().remove(Integral::class.java)
        PreferenceUtils.clearPreferences()


        PushManager.getInstance().turnOffPush(this)// 注销后不再给当前用户推送

        NIMClient.getService(AuthService::class.java).logout()
        context.stopService(Intent(context, MainServiceKt::class.java))
        val activity = context.getActivity()
        val  intent2: Intent = Intent(activity, LoginActivityIndexV2::class.java)
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        toActivity(intent2)

    }

    private fun logoutToLogin() {
        Preferences.saveUserToken("")
        LogoutHelper.logout()
        startActivity( Intent(this, LoginActivityIndexV2::class.java))
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getStringExtra("data") == "update") {
            presenter.checkVersion()
        } else {
            setIntent(intent)
            handleLaunchIntent()
        }
    }

    private fun handleLaunchIntent(): Boolean {
        var hasExtraProcess = false
        val intent = getIntent()
        if (intent.hasExtra(quitExtraKey)) {
            intent.removeExtra(quitExtraKey)
            logoutToLogin()
            hasExtraProcess = true
        } else if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            val message = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as IMMessage
            intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")
            when (message.sessionType) {
                SessionTypeEnum.P2P -> SessionHelper.startP2PSession(this, message.sessionId)
                SessionTypeEnum.Team -> SessionHelper.startTeamSession(this, message.sessionId)
            }

            hasExtraProcess = true
        } else {
            if (intent.hasExtra("INTENT_ACTION_AVCHAT")) {
                val profile = AVChatProfile.getInstance()
                if (profile.isAVChatting) {
                    intent.removeExtra("INTENT_ACTION_AVCHAT")
                    val main = Intent()
                    main.setClass(this, AVChatActivity::class.java)
                    startActivity(main)
                    return true
                }
            }
            val contactId = intent.getStringExtra(AVChatExtras.EXTRA_ACCOUNT)
            if (intent.hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION) && !TextUtils.isEmpty(contactId)) {
                intent.removeExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION)
                SessionHelper.startP2PSession(this, contactId)
                hasExtraProcess = true
            }
        }

        return hasExtraProcess
    }

    private fun setupTabs() {
        tabs.add(Tab(YiXinFragment::class.java, R.string.echat, R.drawable.selector_icon_tab1))
        tabs.add(Tab(ContactFragment::class.java, R.string.contacts, R.drawable.selector_icon_tab4))
        tabs.add(Tab(CarpoolFragmentKt::class.java, R.string.discover, R.drawable.selector_icon_tab3))
        tabs.add(Tab(SettingFragmentV2::class.java, R.string.settings, R.drawable.selector_icon_tab2))


        tabHost.setup(this, supportFragmentManager, R.id.realtabcontent)
        val tabCount = tabs.size
        for (i in 0 until tabCount) {
            val anTab = tabs[i]
            if (i != 0) {
                val tab = tabHost.newTabSpec(getString(anTab.title))
                tab.setIndicator(createTabIndicator(anTab))
                tabHost.addTab(tab, anTab.fragment, null)
            } else {
                val tab = tabHost.newTabSpec(getString(anTab.title))
                tab.setIndicator(createFirstTabIndicator(anTab))
                tabHost.addTab(tab, anTab.fragment, null)
            }

        }

        val tabWidget = tabHost.getTabWidget()
        tabWidget.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE)
        // 记住当前选中的tab
        tabHost.setOnTabChangedListener({ tabId ->
            if (tabId == resources.getString(R.string.echat)) {
                CacheManager.getInstance().save(Integer.TYPE, 0, "tabIndex")
            } else if (tabId == resources.getString(R.string.contacts)) {
                CacheManager.getInstance().save(Integer.TYPE, 1, "tabIndex")
            } else if (tabId == resources.getString(R.string.discover)) {
                CacheManager.getInstance().save(Integer.TYPE, 2, "tabIndex")
            } else if (tabId == resources.getString(R.string.settings)) {
                CacheManager.getInstance().save(Integer.TYPE, 3, "tabIndex")
            }
        })
    }

    private fun createTabIndicator(tab: Tab): View {
        val view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null)
        val icon_tab = view.findViewById(R.id.icon_tab) as ImageView
        val txt_indicator = view.findViewById(R.id.txt_indicator) as TextView

        icon_tab.setImageResource(tab.icon)
        txt_indicator.setText(tab.title)
        return view
    }

    private fun createFirstTabIndicator(tab: Tab): View {
        val view = LayoutInflater.from(this).inflate(R.layout.tab_first_indicator, null)
        val icon_tab = view.findViewById(R.id.icon_tab) as ImageView
        val txt_indicator = view.findViewById(R.id.txt_indicator) as TextView
        txt_indicator.setText(tab.title)
        icon_tab.setImageResource(tab.icon)
        unreadBadge = view.findViewById<DropFake>(R.id.unread_number_tip)
        return view
    }


    private val sysMsgObserver: Observer<Int> = object : Observer<Int> {
        override fun onEvent(unreadCount: Int?) {
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount!!)
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount)
        }
    }


    override fun onUnreadNumChanged(item: ReminderItem?) {
    }


    override fun initView() {
        setupTabs()
        var index:Int?= CacheManager.getInstance().get(Integer.TYPE, "tabIndex")
        tabHost.setCurrentTab(index ?: 0)

    }

    override fun initData() {
        NIMClient.getService(MixPushService::class.java).enable(true)
        counterReceiver = CounterReceiver()
        val filter = IntentFilter()
        filter.addAction("COUNTER_ACTION")
        this.registerReceiver(counterReceiver, filter)
        // 等待同步数据完成
        observeSyncData()
        registerUnreadCallback(true)
        observeSysMsgUnread(true)
        refreshSysMsgUnread()
        presenter.checkVersion()

        bindMainService()


        MsgOnOfflineMsgListener().setOnOfflineMsgListener(object: MsgOfflineListener {
            override fun invoke(intent: Map<String, Any>) {
                presenter.submitStatus(intent)
            }

        })


        ReadMsgOnOfflineMsgListener().setOnOfflineMsgListener(object: ReadMsgOfflineListener {
            override fun invoke(intent: Map<String, Any>) {
                presenter.submitOther(intent)
            }

        })


        OnCollectTeamListener().setOnCollectTeamListener(object: CollectTeamListener {
            override fun invoke(intent: String) {
                presenter.queryCollect(intent)
            }

        })


        OnCollectTeamChangeListener().setOnCollectTeamChangeListener(object: CollectTeamChangeListener {
            override fun invoke(teamId: String, uid: String) {
                presenter.updateCollect(teamId, uid)
            }

        })

        val cid: String? = PushManager.getInstance().getClientid(context)
        if (cid != null) {
            Logger.logDebug("-----mainActivity 个推id :" + cid)
        }
        DeviceIdFetcher(DeviceIdLogger.instance).fetch(this)
    }



    override fun onSaveInstanceState(outState: Bundle) {

        super.onSaveInstanceState(outState)
        outState.clear()
    }

    /**
     * 绑定main service获取控制器
     */
    private fun bindMainService() {
        val intent = Intent(this, MainServiceKt::class.java)
        serviceConnection = MainServiceConnection()
        this.startService(intent)
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onBackPressed() {
        // 点击两次退出
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.show2(resources.getString(R.string.press_exist))
            lastBackPressTime = System.currentTimeMillis()
        } else {
            this.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == teamCreateRequestCode) {
            if (data != null) {
                val selected = data.getStringArrayListExtra("RESULT_DATA")
                val selectednames = data.getStringArrayListExtra("RESULT_name")
                if (selected.size > 0)
                    TeamCreateHelper.createAdvancedTeam(this, selected, selectednames)
            }
        }
        else if (requestCode == unknownSourcesRequestCode) {
            updateHelper.installApk()
        }
    }

    private fun registerUnreadCallback(register: Boolean) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this)
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this)
        }
    }

    private fun observeSysMsgUnread(register: Boolean) {
        NIMClient.getService(SystemMessageObserver::class.java)
                .observeUnreadCountChange(sysMsgObserver, register)
    }


    private fun refreshSysMsgUnread() {
        val systemUnreadCount = NIMClient.getService(SystemMessageService::class.java)
                .querySystemMessageUnreadCountBlock()
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(systemUnreadCount)
        ReminderManager.getInstance().updateContactUnreadNum(systemUnreadCount)
    }

    // 等待同步数据完成
    private fun observeSyncData() {
        val syncCompleted: Boolean = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(Observer<Void> { DialogMaker.dismissProgressDialog() })

        if (!syncCompleted) {
            DialogMaker.showProgressDialog(this, getString(R.string.prepare_data))
                    .setCanceledOnTouchOutside(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        registerUnreadCallback(false)
        observeSysMsgUnread(false)
        DropManager.getInstance().destroy()
        unregisterReceiver(counterReceiver)
        unbindService(serviceConnection)
    }

    private val teamCreateRequestCode = 2

    private val unknownSourcesRequestCode: Int = 996
    val updateHelper:AppUpdater = AppUpdater()
    override fun initEvent() {
        updateHelper.setOnUpdateListener(object :AppUpdater.UpdateListener{
            override fun onNeedInstallPermission() {
                val uri = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                startActivityForResult(intent, unknownSourcesRequestCode)
            }
        })
    }


    override fun SuccessCallback(vararg intent: Any?) {
        if (intent[0] is IndexAdsBean) {
            val indexAds: IndexAdsBean = intent[0] as IndexAdsBean
            CacheManager.getInstance().save(IndexAdsBean::class.java, indexAds, "indexConfig")
            // 判断渠道
            if (ManifestUtils.getMetaDataString(this, "CHANNEL") != null && ManifestUtils.getMetaDataString(this, "CHANNEL") == "google_play") {
                // google包
                if (indexAds.version.is_update == 2) {
                    showUpdateDialog(false, indexAds.version, true)
                } else if (indexAds.version.is_update == 1) {
                    showUpdateDialog(true, indexAds.version, true)
                }
            } else {
                // 其他渠道包
                if (indexAds.version.is_update == 2) {
                    showUpdateDialog(false, indexAds.version, false)
                } else if (indexAds.version.is_update == 1) {
                    showUpdateDialog(true, indexAds.version, false)
                }

            }
        }else if (intent[0] is LoadLocalBean){
            val localBean: LoadLocalBean = intent[0] as LoadLocalBean
            val trip = localBean.info[0]
            if (trip.info_id != "0") {
                serviceBinder?.refresh()
            }
        }else if (intent[0] is FutureTripBean){

            val futureTripBean = intent[0] as FutureTripBean
            if (futureTripBean.lists.size > 0) {
                val dataList: ArrayList<Map<String, Any?>> = ArrayList()
                val fakeLocalMapBean: LocalMapBean = LocalMapBean()
                for ((infoId, time) in futureTripBean.lists) {
                    val dataMap = HashMap<String, Any?>()
                    dataMap.put("infoid", infoId)
                    dataMap.put("time", time)
                    dataList.add(dataMap)
                }
                fakeLocalMapBean.listMap = dataList
                CacheManager.getInstance().save(LocalMapBean::class.java, fakeLocalMapBean, "current_route")
            }
        }else if (intent[0] is String){
            if (intent[0] == "上传离线位置成功" ) {
                serviceBinder?.onReset()
            }
            if (intent[0] == "collect" ) {
                OnCollectTeamCallBackListener.mListener.invoke("collect")

            }

        }
    }

    override fun FailCallback(message: String?) {
        if (message=="notCollect") {
           OnCollectTeamCallBackListener.mListener.invoke("notCollect")

        }else if (message=="checkVersionError"){
            AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.failed_get_version_try_again))
                    .setPositiveButton(resources.getString(R.string.try_again),{ _,_ ->
                        presenter.checkVersion()
                    })
                    .setNegativeButton(resources.getString(R.string.finish_app),{ _, _ ->
                        finish()
                    })
                    .setCancelable(false)
                    .show()
        }else if (message=="versionErr_net"){
            AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.failed_get_version_try_again_net))
                    .setPositiveButton(resources.getString(R.string.try_again),{ _,_ ->
                        presenter.checkVersion()
                    })
                    .setNegativeButton(resources.getString(R.string.finish_app),{ _, _ ->
                        finish()
                    })
                    .setCancelable(false)
                    .show()
        }

    }

    private val tabs:MutableList<Tab> =  ArrayList<Tab>()


    /**
     * 升级弹出框， bean 2 强制， 1 建议
     */

    private fun showUpdateDialog(cancelable: Boolean, bean: IndexAdsBean.VersionBean, hideConfirm: Boolean) {

        val dialogView = LayoutInflater.from(this).inflate(R.layout.carpool_dialog, null, false)
        val dialog = AlertDialog.Builder(this)
                .setCancelable(cancelable)
                .setView(dialogView)
                .create()
        val dialogTitle: TextView = dialogView.findViewById(R.id.beta_title)
        val dialogDetail: TextView = dialogView.findViewById(R.id.beta_upgrade_info)
        val dialogCancelBtn: TextView = dialogView.findViewById(R.id.beta_cancel_button)
        val dialogConfirmBtn: TextView = dialogView.findViewById(R.id.beta_confirm_button)
        val dialogConfirmAppShop: TextView = dialogView.findViewById(R.id.beta_to_shop)

        dialogDetail.setText(bean.desc)

        if (AppStoreChecker.hasAppStore(this,"com.symebex.carpool")){
            dialogConfirmBtn.visibility = View.VISIBLE
            dialogConfirmAppShop.visibility = View.VISIBLE
        }else{
            dialogConfirmBtn.visibility = View.VISIBLE
            dialogConfirmAppShop.visibility = View.GONE

        }

        if (hideConfirm){
            dialogConfirmBtn.visibility = View.GONE
            dialogConfirmAppShop.visibility = View.VISIBLE
        }
        if (cancelable) {
            dialogCancelBtn.setVisibility(View.VISIBLE)
        } else {
            dialogCancelBtn.setVisibility(View.GONE)
        }
        dialogTitle.setText(R.string.has_new_version)

        dialogCancelBtn.setOnClickListener(DismissClickListener(dialog))

        dialogConfirmBtn.setOnClickListener({
            dialogConfirmBtn.setText(resources.getString(R.string.down_ing))
            updateHelper.checkAndDownload(bean)
            if (cancelable) {
                dialog.dismiss()
            }
        })


        dialogConfirmAppShop.setOnClickListener({
            startAppUpdate(bean, hideConfirm)
            if (cancelable) {
                dialog.dismiss()
            }
        })

        dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    private fun startAppUpdate(bean: IndexAdsBean.VersionBean, hideConfirm: Boolean) {

        if (!AppStoreChecker.openInAppStore(this, "com.symebex.carpool")) {
            if (!hideConfirm) {
                //no app store found, directly start update
                updateHelper.checkAndDownload(bean)
                ToastUtils.show2(resources.getString(R.string.update_line))
            } else {
                ToastUtils.show2(resources.getString(R.string.no_app_store))

            }
        }
    }

    inner class CounterReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            runOnUiThread(Runnable {
                if (intent.getStringExtra("action") == "open") {
                    val toastRoot: RelativeLayout = toast_root
                    toastRoot.setVisibility(View.VISIBLE)
                } else {
                    val toastRoot: RelativeLayout = toast_root
                    toastRoot.setVisibility(View.GONE)
                }
            })
        }
    }



    inner class MainServiceConnection:ServiceConnection{
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            serviceBinder = service as MainServiceKt.ServiceBinder
        }
        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

}
