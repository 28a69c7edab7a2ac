/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks, so the file is never
 * loaded whole. Any exception, including a missing or unreadable file, yields null.
 */
package com.symebex.carpool.utils

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * 文件 md5
 */
object FileMd5 {

    /**
     * 32 位小写十六进制，读不了文件时返回 null
     */
    fun md5(file: File): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            // %02x formats each signed byte as two hex digits, e.g. -1 as ff, so the result is
            // always 32 characters.
            digest.digest().joinToString("") { String.format("%02x", it) }
        } catch (e: Exception) {
            null
        }
    }
}
