/*
 * Maps the default locale's language to one of three codes, zh, vi or en, reading
 * Locale.getDefault() on every call so that a locale change is picked up.
 */
package com.example.jacky.utils

import java.util.Locale

object LocaleUtils {

    // 中文和越南语返回对应代码，其他语言均返回英语的代码
    fun getLanguageCode(): String {
        var serverLanguageCode = ""
        if (Locale.getDefault().language == "zh") {
            // 简体和繁体返回的都是zh
            serverLanguageCode = "zh"
        } else if (Locale.getDefault().language == "vi") {
            serverLanguageCode = "vi"
        } else {
            serverLanguageCode = "en"
        }

        return serverLanguageCode
    }
}
