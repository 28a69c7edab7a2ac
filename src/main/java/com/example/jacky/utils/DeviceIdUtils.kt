/*
 * Builds a prefixed string identifying the device from one of three sources tried in order: the
 * telephony device ID, a value stored in KeyValueStore under "device_id", and the ANDROID_ID
 * setting. The prefix (Android_IMEI_, Android_MIIT_ or Android_ID_) records which source supplied
 * the value, so equal raw values from different sources still give different strings. On API 23
 * and above the telephony source is read only after READ_PHONE_STATE has been granted at runtime,
 * while below 23 it is read directly. getDeviceId2 falls back to ANDROID_ID and returns an empty
 * string when nothing is found, while getDeviceIdWithoutAndroidId stops before ANDROID_ID and
 * returns null.
 */
package com.example.jacky.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager

object DeviceIdUtils {
    /**
     * Returns the first non-empty source, or an empty string if every source fails or is empty.
     * Example: on API 26 without the phone permission, both the telephony ID and the stored value
     * are skipped, so the result is "Android_ID_" plus the ANDROID_ID string, or an empty string
     * if that is empty.
     */
    fun getDeviceId2(context: Context): String {
        var resultDeviceId = ""
        if (Build.VERSION.SDK_INT >= 23) {
            // When the permission is missing, the else branch below tries only ANDROID_ID and
            // skips the stored value as well.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //有电话权限，可以获取IMEI
                var deviceId: String? = null
                // A failed lookup or cast is only printed, which leaves deviceId null so the next
                // source is tried.
                try {
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    deviceId = telephonyManager.deviceId
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (deviceId != null && deviceId!!.length > 0) {
                    resultDeviceId = "Android_IMEI_" + deviceId!!
                } else {
                    //没有获取到IMEI，尝试获取MIIT得到的OAID
                    val miitId = KeyValueStore.get("device_id", "")
                    // Only a stored value whose string form is non-empty is used; otherwise
                    // ANDROID_ID is tried.
                    if (miitId != null && miitId.toString().length > 0) {
                        resultDeviceId = "Android_MIIT_" + miitId
                    } else {
                        //没有获取到MIIT的OAID，尝试取ANDROID_ID
                        var androidId: String? = null
                        try {
                            // Exceptions are printed and leave androidId null, which leads to the
                            // empty result below.
                            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (androidId != null && androidId.length > 0) {
                            resultDeviceId = "Android_ID_" + androidId
                        } else {
                            //不能获取到IMEI，也不能获取到MIIT的OAID，也不能获取到ANDROID_ID
                            resultDeviceId = ""
                        }
                    }
                }
            } else {
                //没有电话权限，尝试取ANDROID_ID
                var androidId: String? = null
                try {
                    androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (androidId != null && androidId.length > 0) {
                    resultDeviceId = "Android_ID_" + androidId
                }
            }
        } else {
            // Below API 23 the telephony ID is read without a runtime permission check, and the
            // stored-value and ANDROID_ID fallbacks follow in the same order.
            var deviceId: String? = null
            try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                deviceId = telephonyManager.deviceId
            } catch (e: Exception) {
                e.printStackTrace()

            }
            if (deviceId != null && deviceId!!.length > 0) {
                resultDeviceId = "Android_IMEI_" + deviceId
            } else {
                //没有获取到IMEI，尝试获取MIIT得到的OAID
                val miitId = KeyValueStore.get("device_id", "")
                if (miitId != null && miitId.toString().length > 0) {
                    resultDeviceId = "Android_MIIT_" + miitId
                } else {
                    //没有获取到IMEI，也没有MIIT得到的OAID，尝试取ANDROID_ID
                    var androidId: String? = null
                    try {
                        androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (androidId != null && androidId.length > 0) {
                        resultDeviceId = "Android_ID_" + androidId
                    }
                }
            }
        }


        return resultDeviceId
    }

    /**
     * 返回不包括ANDROID_ID在内的设备唯一标识
     * 优先IMEI
     * 其次MIIT
     * 都取不到返回null
     */
    fun getDeviceIdWithoutAndroidId(context: Context): String? {
        // Starts as null, so any path that finds neither a telephony ID nor a stored value returns
        // null. Example: on API 23 or higher without READ_PHONE_STATE, no source is read at all
        // and the result is null, whereas getDeviceId2 would still try ANDROID_ID.
        var resultDeviceId: String? = null

        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //有电话权限，可以获取IMEI
                var deviceId: String? = null
                try {
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    deviceId = telephonyManager.deviceId
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (deviceId != null && deviceId!!.length > 0) {
                    resultDeviceId = "Android_IMEI_" + deviceId!!
                } else {
                    //没有获取到IMEI，尝试获取MIIT得到的OAID
                    val miitId = KeyValueStore.get("device_id", "")
                    if (miitId != null && miitId.toString().length > 0) {
                        resultDeviceId = "Android_MIIT_" + miitId
                    }
                }
            }
        } else {
            // Below API 23 the read is attempted without a permission check; a thrown exception is
            // printed and the stored value is tried next.
            var deviceId: String? = null
            try {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                deviceId = telephonyManager.deviceId
            } catch (e: Exception) {
                e.printStackTrace()

            }
            if (deviceId != null && deviceId!!.length > 0) {
                resultDeviceId = "Android_IMEI_" + deviceId
            } else {
                //没有获取到IMEI，尝试获取MIIT得到的OAID
                val miitId = KeyValueStore.get("device_id", "")
                if (miitId != null && miitId.toString().length > 0) {
                    resultDeviceId = "Android_MIIT_" + miitId
                }
            }
        }

        return resultDeviceId
    }
}
