/*
 * Reuses or downloads an update APK, checks its MD5 and opens the system installer.
 * checkAndDownload sets the versioned file name and the expected MD5 from the version bean. If a
 * matching file already sits in the app's external Downloads folder, it installs at once.
 * Otherwise it starts and binds DownloadService, hands the binder the file name, URL and
 * downloadListener, and unbinds. When the download finishes, the listener checks the MD5 again. On
 * Android O and later it asks updateListener for install permission if that is missing. installApk
 * and isDownloadedApkValid build their path from apkFileName, so they point at the versioned file
 * only after checkAndDownload has run.
 */
package com.symebex.carpool.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.support.v4.content.FileProvider
import com.symebex.carpool.R
import com.symebex.carpool.base.MyApplication
import com.symebex.carpool.bean.IndexAdsBean
import java.io.File

/**
 * 应用内更新（适配Android 8.0）
 */
class AppUpdater {

    /**
     * The same fixed URL is passed to the download service for every version.
     */
    private val downloadUrl: String = "https://m.carpool.example/apps/Carpool/downloadandroid.php"
    /**
     * The default name holds until checkAndDownload replaces it.
     */
    private var apkFileName: String = "溢起拼车_更新包.apk"
    /**
     * Kept after unbinding; nothing else reads it here.
     */
    private var binder: DownloadService.Binder? = null
    private var updateListener: UpdateListener? = null
    /**
     * Stays null until checkAndDownload runs; while null, isDownloadedApkValid returns false, so
     * onFinish never installs.
     */
    private var expectedMd5: String? = null

    /**
     * Apart from onFinish, the callbacks only show a toast.
     */
    private val downloadListener = object : DownloadService.DownloadListener() {
        override fun onPaused() {
            ToastUtils.show2(MyApplication.getInstance().resources.getString(R.string.update_pause))
        }

        override fun onError() {
            ToastUtils.show2(MyApplication.getInstance().resources.getString(R.string.update_error))
        }

        override fun onDownloading() {
            ToastUtils.show2(MyApplication.getInstance().resources.getString(R.string.update_ing))
        }

        override fun onFinish() {
            //下载完成后校验安装包的md5值，与服务器不一致则不安装
            if (!isDownloadedApkValid()) {
                ToastUtils.show2(MyApplication.getInstance().resources.getString(R.string.update_error))
                return
            }
            ToastUtils.show2(MyApplication.getInstance().resources.getString(R.string.update_finish))
            // canRequestPackageInstalls exists from O on; if permission is missing and no listener
            // is set, nothing further happens.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                //先判断是否有安装未知来源应用的权限
                val hasInstallPermission = MyApplication.getInstance().packageManager.canRequestPackageInstalls()
                if (!hasInstallPermission) {
                    updateListener?.onNeedInstallPermission()
                } else {
                    //已有权限
                    installApk()
                }
            } else {
                installApk()
            }
        }

    }

    //本地已有md5一致的安装包则直接安装，否则下载
    fun checkAndDownload(versionBean: IndexAdsBean.VersionBean) {
        // The name carries the version code, so each version has its own file; for example,
        // version code 25 gives a name ending in _25.apk.
        apkFileName = "溢起拼车_${versionBean.latest_version_code}.apk"
        expectedMd5 = versionBean.md5
        val file = File(MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkFileName)
        if (file.exists() && file.isFile) {
            //取出本地安装包的md5值，和服务器更新的md5值进行比对
            val md5 = FileMd5.md5(file)
            Logger.logDebug("-------安装包的md5:" + md5)
            // Spaces are stripped on both sides and the comparison is case-sensitive; a null local
            // MD5 never matches, so the code falls through to download.
            if (versionBean.md5.replace(" ", "") == md5?.replace(" ", "")) {
                //安装到包到本地,并且md5一致，则直接本地安装
                installApk()
                return
            }
        }
        // 绑定服务
        val connection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName?) {
            }

            // It unbinds right after handing off the download; the earlier startService keeps the
            // service alive after that.
            override fun onServiceConnected(name: ComponentName?, service: IBinder) {
                binder = service as DownloadService.Binder
                binder?.download(apkFileName, downloadUrl, downloadListener)
                MyApplication.getInstance().unbindService(this)
            }
        }
        val intent: Intent = Intent(MyApplication.getInstance(), DownloadService::class.java)
        // Starting before binding makes this a started service, so unbinding in onServiceConnected
        // does not destroy it mid-download.
        MyApplication.getInstance().startService(intent)
        MyApplication.getInstance().bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    /**
     * 安装apk文件
     */
    fun installApk() {
        // NEW_TASK is required because the activity is started from the application context, not
        // an activity.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        //android N以上的版本需要共享文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val apkUri = FileProvider.getUriForFile(MyApplication.getInstance(), "com.symebex.carpool.fileprovider",
                    File(MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkFileName))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            val apkUri = Uri.fromFile(File(MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkFileName))
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        }
        MyApplication.getInstance().startActivity(intent)


    }

    private fun isDownloadedApkValid(): Boolean {
        // No expected MD5 means the file counts as invalid.
        val expected = expectedMd5 ?: return false
        val file = File(MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkFileName)
        if (!file.isFile) {
            return false
        }
        val md5 = FileMd5.md5(file)
        // Uses the same space-stripping comparison as checkAndDownload.
        return expected.replace(" ", "") == md5?.replace(" ", "")
    }

    /**
     * The listener is consulted only on O and later, when install permission is missing.
     */
    fun setOnUpdateListener(listener: UpdateListener) {
        this.updateListener = listener
    }

    //接口回调（需要安装权限的时候）
    interface UpdateListener {
        fun onNeedInstallPermission()
    }
}
