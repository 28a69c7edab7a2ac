/*
 * Parses JSON arrays into mutable lists with Gson. Null, empty, literal-null or malformed input
 * falls back to an empty ArrayList, so callers never get null.
 */
package com.symebex.carpool.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.symebex.carpool.bean.ImgPath

/**
 * 解析接口返回的图片 json 字符串
 */
object JsonListParser {

    /**
     * [{"path":"..."}] 转为 ImgPath 列表，空或格式不对时返回空列表
     */
    @JvmStatic
    fun parseImgPaths(json: String?): MutableList<ImgPath> {
        return parse(json, object : TypeToken<MutableList<ImgPath>>() {})
    }

    /**
     * ["url", ...] 转为字符串列表
     */
    @JvmStatic
    fun parseStrings(json: String?): MutableList<String> {
        return parse(json, object : TypeToken<MutableList<String>>() {})
    }

    /**
     * The anonymous TypeToken subclasses made by the callers keep the element type at runtime.
     * Gson needs it to build ImgPath objects instead of maps.
     */
    private fun <T> parse(json: String?, type: TypeToken<MutableList<T>>): MutableList<T> {
        if (json.isNullOrEmpty()) {
            return ArrayList()
        }
        return try {
            Gson().fromJson<MutableList<T>>(json, type.type) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }
}
