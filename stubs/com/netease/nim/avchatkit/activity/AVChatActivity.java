/*
 * Stand-in for the NetEase avchatkit's AVChatActivity: the call screen. It is opened only while a
 * call is going on, which never happens here (AVChatProfile), so it needs no manifest entry.
 */
package com.netease.nim.avchatkit.activity;

import android.app.Activity;

public class AVChatActivity extends Activity {
}
