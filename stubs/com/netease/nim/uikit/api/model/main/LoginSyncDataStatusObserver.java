/*
 * Stand-in for the NetEase UIKit's LoginSyncDataStatusObserver: the data a login syncs from the NIM
 * server is already in memory here, so the sync is always completed and no observer waits for it.
 */
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.Observer;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    /**
     * Returns whether the sync has completed; only then the observer is not kept.
     */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        return true;
    }
}
