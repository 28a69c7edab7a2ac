/*
 * Stand-in for the NetEase avchatkit's AVChatProfile: audio and video calls go through the NIM
 * server, so no call is ever going on.
 */
package com.netease.nim.avchatkit;

public class AVChatProfile {
    private static final AVChatProfile instance = new AVChatProfile();

    public static AVChatProfile getInstance() {
        return instance;
    }

    public boolean isAVChatting() {
        return false;
    }
}
