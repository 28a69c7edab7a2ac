/*
 * Shows short toasts, but drops a repeat of the same message that comes within 1500 ms of the last
 * one shown.
 */
package com.symebex.carpool.utils

import android.widget.Toast
import com.symebex.carpool.base.MyApplication

/**
 * 弹框工具类
 */
object ToastUtils {
    private var lastToastTime: Long = 0
    private var lastMessage = ""

    /**
     * 提示框显示文字
     * @param message
     */
    fun show2(message: String?) {
        if (message != lastMessage) {
            Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
            lastToastTime = System.currentTimeMillis()
        } else {
            // lastToastTime moves only when a toast appears, but lastMessage always updates, with
            // null stored as empty.
            if (System.currentTimeMillis() - lastToastTime > 1500) {
                Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show()
                lastToastTime = System.currentTimeMillis()
            }
        }

        lastMessage = message.orEmpty()
    }
}
