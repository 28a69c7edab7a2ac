/*
 * Supplies AES key and IV strings. Each call draws 16 characters independently from the 62 letters
 * and digits, using one shared SecureRandom.
 */
package com.symebex.carpool.utils

import java.security.SecureRandom

/**
 * 付款码加密用的 AES key/iv：每次取一组新的 16 位随机字符，随付款请求一起发给服务端
 */
object AES2 {
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    private fun randomText(): String {
        return (1..16).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
    }

    fun getAESkey(): String = randomText()

    fun getAESIv(): String = randomText()
}
