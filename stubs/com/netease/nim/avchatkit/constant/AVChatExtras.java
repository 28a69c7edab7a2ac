/*
 * Stand-in for the NetEase avchatkit's AVChatExtras: the extras of a call notification's intent.
 */
package com.netease.nim.avchatkit.constant;

public class AVChatExtras {
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
}
