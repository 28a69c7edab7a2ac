/*
 * Gives callers the app's private cache directory from getCacheDir, creating it with any missing
 * parent folders when it does not exist yet.
 */
package com.example.jacky.common_utils;

import android.content.Context;

import java.io.File;

/**
 * 页面缓存目录
 */
public class AppCacheHelper {

    /**
     * 返回应用的缓存目录，不存在时创建
     */
    public static File create(Context context) {
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
