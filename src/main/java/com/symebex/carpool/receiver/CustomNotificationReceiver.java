/*
 * Listens for this app's custom-notification broadcast and parses the notification content as
 * JSON. When the payload's id field is 2, it stores the notification in the shared
 * NotificationCache and shows a toast with the sender account and the content field. Malformed
 * JSON is logged and otherwise ignored. Every matching broadcast is logged at the end.
 */
package com.symebex.carpool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

/**
 * 自定义通知广播接收器
 */
public class CustomNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The expected action is built from the package name, so only broadcasts addressed to this
        // app pass the check.
        String receiveAction = context.getPackageName() +  ".ACTION.RECEIVE_CUSTOM_NOTIFICATION";
        if (receiveAction.equals(action)) {
            CustomNotification notification = (CustomNotification) intent.getSerializableExtra("com.netease.nim.EXTRA.BROADCAST_MSG");
            try {
                JSONObject object = JSONObject.parseObject(notification.getContent());
                // The null check skips content that parseObject turns into no object.
                if (object != null) {
                    // getIntValue yields 0 when id is absent, so such payloads are neither cached
                    // nor toasted.
                    int id = object.getIntValue("id");
                    if (id == 2) {
                        NotificationCache.getInstance().addNotification(notification);
                        String content = object.getString("content");
                        ToastHelper.showToast(context, String.format("自定义消息[%s]：%s", notification.getFromAccount(), content));
                    }
                }
            } catch (JSONException e) {
                LogUtil.e("------", e.getMessage());
            }
            LogUtil.i("-------", "receive custom notification: " + notification.getContent()
                    + " from :" + notification.getSessionId() + "/" + notification.getSessionType());
        }
    }
}
