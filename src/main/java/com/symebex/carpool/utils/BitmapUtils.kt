/*
 * Turns a bitmap into a small JPEG byte array by scaling it first and then lowering quality step
 * by step.
 */
package com.symebex.carpool.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * 图片压缩
 */
object BitmapUtils {

    /**
     * 微信分享缩略图：缩到 150x150 以内，jpg 质量逐步降低直到小于 32KB
     * @param needRecycle 是否回收原图
     */
    fun compressThumbnail(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
        // The scale is capped at 1, so small images keep their size. E.g. 600x300 gives 0.25 and a
        // 150x75 thumb.
        val scale = Math.min(1f, 150f / Math.max(bitmap.width, bitmap.height))
        val thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (bitmap.width * scale).toInt()),
                Math.max(1, (bitmap.height * scale).toInt()), true)
        // createScaledBitmap may return the source itself when the size is unchanged, so the
        // source is recycled only when it differs.
        if (needRecycle && thumb !== bitmap) {
            bitmap.recycle()
        }
        var quality = 100
        val output = ByteArrayOutputStream()
        do {
            output.reset()
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, output)
            quality -= 10
        } while (output.size() > 32 * 1024 && quality > 10)
        return output.toByteArray()
    }
}
