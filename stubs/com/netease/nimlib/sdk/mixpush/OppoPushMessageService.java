/*
 * Stand-in for the NetEase NIM SDK's OppoPushMessageService: NIM's service for OPPO push. With no
 * NIM server it adds nothing to the OPPO PushService.
 */
package com.netease.nimlib.sdk.mixpush;

import com.coloros.mcssdk.PushService;

public class OppoPushMessageService extends PushService {
}
