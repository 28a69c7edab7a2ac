/*
 * Hashes the string's UTF-8 bytes with MD5 and formats each signed byte with %02x, e.g. -1 becomes
 * ff.
 */
package com.symebex.carpool.utils

import java.security.MessageDigest

/**
 * md5 摘要（分享码、请求签名）
 */
object HashUtils {

    /**
     * 返回 32 位小写十六进制
     */
    @JvmStatic
    fun hash(content: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
