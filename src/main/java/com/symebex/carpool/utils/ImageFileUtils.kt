/*
 * Downsamples an image by powers of two and rewrites it as a JPEG in the cache directory. The
 * source file is returned when decoding fails.
 */
package com.symebex.carpool.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.symebex.carpool.base.MyApplication
import java.io.File
import java.io.FileOutputStream

/**
 * 上传前压缩图片
 */
object ImageFileUtils {

    /**
     * 长边缩到 1280 以内，存为 jpg（质量 80）到缓存目录；读不出图片时返回原文件
     */
    fun compressImageToFile(path: String?): File {
        val source = File(path ?: "")
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. An
        // unreadable file leaves them at -1, so the loop below does not run.
        BitmapFactory.decodeFile(source.path, options)
        var sampleSize = 1
        // E.g. for 4000x3000 the long side is checked as 4000, 2000, then 1000, giving sampleSize
        // 4 and about 1000x750. The long side ends at or under 1280 but may be well below it.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1280) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        val bitmap = BitmapFactory.decodeFile(source.path, options) ?: return source
        // The timestamp gives each call a new file name.
        val file = File(MyApplication.getInstance().cacheDir, "compress_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bitmap.recycle()
        return file
    }
}
