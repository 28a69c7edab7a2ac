/*
 * Stand-in for the NetEase NIM SDK's MiPushMessageReceiver: NIM's receiver of Xiaomi push. The SDK
 * would hand the Xiaomi token to the NIM server; with no server it adds nothing to the Xiaomi
 * receiver.
 */
package com.netease.nimlib.sdk.mixpush;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushMessageReceiver extends PushMessageReceiver {
}
