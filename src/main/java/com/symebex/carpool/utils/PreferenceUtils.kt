/*
 * Stores typed values in the carpool preferences file. The getter or setter is chosen from the
 * runtime type of the default or value. Anything that is not Boolean, Int, Long or Float is stored
 * as its toString text, and a null value removes the key. clearPreferences wipes the whole file.
 */
package com.symebex.carpool.utils

import android.content.Context
import android.content.SharedPreferences
import com.symebex.carpool.base.MyApplication

/**
 * SharedPreferences 工具类（token、In_OverSeas 等）
 */
object PreferenceUtils {

    private fun preferences(): SharedPreferences =
            MyApplication.getInstance().getSharedPreferences("carpool", Context.MODE_PRIVATE)

    /**
     * 按默认值的类型读取，没有存过时返回默认值
     */
    @JvmStatic
    fun getPreference(key: String, defaultValue: Any?): Any? {
        val sp = preferences()
        // The default's type must match what was written. Reading a String-stored key with an Int
        // default throws ClassCastException from SharedPreferences.
        return when (defaultValue) {
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Int -> sp.getInt(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            else -> sp.getString(key, defaultValue?.toString())
        }
    }

    @JvmStatic
    fun putPreference(key: String, value: Any?) {
        val editor = preferences().edit()
        // A Double or any other object is stored as text, e.g. 1.5 comes back only as the string
        // "1.5".
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun clearPreferences() {
        preferences().edit().clear().apply()
    }
}
