/*
 * Bound service that downloads one file at a time, using the shared OkHttp client, into the app's
 * external downloads directory. Binder.download records the call and listener, streams the body
 * into a .tmp file, then renames it over the target. Every outcome goes through finish, which
 * posts to the main thread, clears call and then notifies the listener. A new download can start
 * only after that post runs. onDestroy cancels the active call, and the failure paths then report
 * it as paused.
 */
package com.symebex.carpool.utils

import android.app.Service
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.example.jacky.http.HttpClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 安装包下载服务：绑定后通过 Binder.download 下载到 外部存储/Download/文件名
 */
class DownloadService : Service() {
    private val binder = Binder()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Non-null exactly while a download is active; this is the guard against starting a second
     * one.
     */
    private var call: Call? = null
    /**
     * Replaced by each accepted download, so only the latest caller receives the completion
     * callbacks.
     */
    private var listener: DownloadListener? = null

    /**
     * 下载状态回调（主线程）
     */
    abstract class DownloadListener {
        abstract fun onPaused()
        abstract fun onError()
        abstract fun onDownloading()
        abstract fun onFinish()
    }

    inner class Binder : android.os.Binder() {

        /**
         * 已有下载进行中时不重复下载
         */
        fun download(fileName: String, url: String, listener: DownloadListener) {
            // A rejected request only gets onDownloading on its own listener. Its file name and
            // url are ignored, and it receives no later callbacks.
            if (call != null) {
                listener.onDownloading()
                return
            }
            this@DownloadService.listener = listener
            val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val target = File(dir, fileName)
            val temp = File(dir, "$fileName.tmp")
            val newCall = HttpClient.getInstance().okHttpClient.newCall(Request.Builder().url(url).build())
            call = newCall
            listener.onDownloading()
            newCall.enqueue(object : Callback {
                override fun onFailure(c: Call, e: IOException) {
                    // A call cancelled by onDestroy reports onPaused instead of onError.
                    finish { if (c.isCanceled) it.onPaused() else it.onError() }
                }

                override fun onResponse(c: Call, response: Response) {
                    try {
                        val body = response.body()
                        if (!response.isSuccessful || body == null) {
                            finish { it.onError() }
                            return
                        }
                        // The body goes to the temp file first, so the target is replaced only
                        // after the whole body has been copied.
                        FileOutputStream(temp).use { out -> body.byteStream().use { it.copyTo(out) } }
                        if (target.exists()) target.delete()
                        temp.renameTo(target)
                        finish { it.onFinish() }
                    } catch (e: IOException) {
                        // Partial data is discarded. A cancel during the copy also surfaces here
                        // as an IOException.
                        temp.delete()
                        finish { if (c.isCanceled) it.onPaused() else it.onError() }
                    } finally {
                        response.close()
                    }
                }
            })
        }
    }

    private fun finish(action: (DownloadListener) -> Unit) {
        // Posting keeps the listener on the main thread. Clearing call inside the post means a new
        // download is accepted only once the old listener has been told.
        handler.post {
            call = null
            listener?.let(action)
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    /**
     * 服务停止时取消下载（回调 onPaused）
     */
    override fun onDestroy() {
        call?.cancel()
        super.onDestroy()
    }
}
