/*
 * Stand-in for the NetEase UIKit's DropManager: the badges are not dragged here, so there is no
 * drag state to destroy.
 */
package com.netease.nim.uikit.common.ui.drop;

public class DropManager {
    private static final DropManager instance = new DropManager();

    public static DropManager getInstance() {
        return instance;
    }

    public void destroy() {
    }
}
