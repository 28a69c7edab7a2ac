/*
 * Ties observables to a stop subject: each stream ends when dispose calls stop.onNext. observe
 * emits the activity once and completes. screenshotEvents registers a ContentObserver on external
 * images and emits the changed uri when its display name contains "screenshot", ignoring case.
 * Only the latest observer is kept, and dispose unregisters it before signalling stop.
 */
package com.symebex.carpool.utils

import android.app.Activity
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * 页面 onResume 时创建、onPause 时 dispose 的事件源
 */
class ResumeSubscriptionHelper(private val activity: Activity) {
    private val stop = PublishSubject.create<Any>()
    private var observer: ContentObserver? = null

    /**
     * 本次可见时发出一次，dispose 后不再发出
     */
    fun observe(): Observable<Any> {
        return Observable.just<Any>(activity).takeUntil(stop)
    }

    /**
     * 媒体库新增截图（文件名含 screenshot）时发出，dispose 后停止监听
     */
    fun screenshotEvents(): Observable<Any> {
        val events = PublishSubject.create<Any>()
        val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                if (isScreenshot(uri)) {
                    events.onNext(uri!!)
                }
            }
        }
        activity.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver)
        observer = contentObserver
        return events.takeUntil(stop)
    }

    private fun isScreenshot(uri: Uri?): Boolean {
        if (uri == null) return false
        // A null cursor counts as no screenshot, and use closes the cursor on every path.
        val cursor = activity.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DISPLAY_NAME), null, null, null)
                ?: return false
        cursor.use {
            // Only the first row's DISPLAY_NAME is checked; a missing row or null name counts as
            // no screenshot.
            return it.moveToFirst() && it.getString(0)?.contains("screenshot", true) == true
        }
    }

    fun dispose() {
        observer?.let { activity.contentResolver.unregisterContentObserver(it) }
        observer = null
        // stop is a PublishSubject, so only the streams subscribed at this moment end.
        stop.onNext(Unit)
    }
}
