/*
 * Stand-in for the NetEase UIKit's DataCacheManager: the friends, teams and names it would cache
 * from the NIM database are already held in memory by the services, so there is nothing to build.
 */
package com.netease.nim.uikit.impl.cache;

public class DataCacheManager {
    public static void buildDataCacheAsync() {
    }

    public static void buildDataCache() {
    }
}
