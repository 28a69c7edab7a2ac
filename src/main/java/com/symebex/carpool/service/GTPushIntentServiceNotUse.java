/*
 * Handles push SDK callbacks with a flow that differs from GTPushIntentService in two ways. Every
 * transparent message is acknowledged through sendFeedbackMessage. Any payload is then parsed into
 * GtPushBean and routed immediately by code and type, with the screen launch posted to a Handler
 * instead of waiting for a notification click. A notification click only opens MainActivity. The
 * client-id callback binds the cached user's login name as an alias and company id as a tag.
 */
package com.symebex.carpool.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.GtPushBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.carpool.CarpoolDetailFragmentActivityV2;
import com.symebex.carpool.ui.greenjoy.GreenJoyDetailActivityKt;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.utils.CacheManager;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GTPushIntentServiceNotUse extends GTIntentService {

    private String channelIdKey = "groupId";
    private CharSequence channelName = "Group";
    private String channelGroupIdKey = "chatChannelId";
    private String channelDisplayName = "重要通知";
    private String channelDescription = "建议您置于开启状态，这样才不会漏掉消息";
    private int channelImportance = 5;

    /**
     * Holds the intent built by the most recent posted runnable and is replaced on each payload.
     */
    Intent pendingIntent;
    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {

        Log.e("----", "onReceiveMessageData ");
        String appid = gtTransmitMessage.getAppid();
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        String pkg = gtTransmitMessage.getPkgName();
        String cid = gtTransmitMessage.getClientId();
        String data = null;

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // Feedback was already sent, so a message without a payload is still acknowledged but
        // opens nothing.
        if (payload != null) {
            // The payload is decoded with the platform default charset before Gson parsing.
            data = new String(payload);
            final GtPushBean bean = new Gson().fromJson(data, GtPushBean.class);
            Log.e("----", "GT 透传code:"+bean.getCode()+" ->data:"+data);

            // The no-argument Handler binds to the calling thread's Looper, so the runnable later
            // runs on that same thread after the 1 ms delay.
            Handler handler=new Handler();
            Runnable runnable=new Runnable(){
                @Override
                public void run() {
                    Log.e("----","go----");
                    Log.e("----", "thread"+Thread.currentThread());
                    // Code 100 routes by data type: 500 opens the carpool detail as a wall item,
                    // 100 opens the GreenJoy detail by mId, and anything else opens MainActivity.
                    if (bean.getCode() == 100) {
                        Log.e("----","100");
                        if (bean.getData().getType() == 500) {
                            pendingIntent = new Intent(MyApplication.getInstance(), CarpoolDetailFragmentActivityV2.class);
                            pendingIntent.putExtra("id", bean.getData().getObject_id());
                            pendingIntent.putExtra("type", "wall");
                        } else if (bean.getData().getType() == 100) {
                            pendingIntent = new Intent(MyApplication.getInstance(), GreenJoyDetailActivityKt.class);
                            pendingIntent.putExtra("mId", bean.getData().getObject_id());
                        } else {
                            pendingIntent = new Intent(MyApplication.getInstance(), MainActivity.class);
                        }
                    } else if (bean.getCode() == 101) {
                        Log.e("----","101");
                        pendingIntent = new Intent(MyApplication.getInstance(), CarpoolDetailFragmentActivityV2.class);
                        pendingIntent.putExtra("id", bean.getData().getObject_id());
                        if (bean.getData().getFrom().equals("info")) {
                            pendingIntent.putExtra("type", "info");
                        } else if (bean.getData().getFrom().equals("wall")) {
                            pendingIntent.putExtra("type", "wall");
                        } else {
                            pendingIntent = new Intent(MyApplication.getInstance(), MainActivity.class);
                        }
                    } else {
                        pendingIntent = new Intent(MyApplication.getInstance(), MainActivity.class);
                    }
                    // Every branch above assigns a fresh intent, so the flag always applies to the
                    // one being started from the application context.
                    pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Log.e("----","start");
                    MyApplication.getInstance().startActivity(pendingIntent);
                }
            };
            handler.postDelayed(runnable, 1L);
        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e("-----", "onNotificationMessageArrived");

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        // No routing state is kept here; the click only brings MainActivity forward.
        Log.e("----", "onNotificationMessageClicked");

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.e("----","start");
        MyApplication.getInstance().startActivity(intent);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    private User user;

    @Override
    public void onReceiveClientId(Context context, String id) {
        //绑定别名
        user = CacheManager.getInstance().get(User.class, "User");
        // Without a cached user, nothing is bound.
        if (user != null) {
            boolean result = PushManager.getInstance().bindAlias(context, user.getLoginname());
            Tag[] tag = new Tag[1];
            Tag tagItem = new Tag();
            // The company id becomes the name of the single tag.
            tagItem.setName(user.getCompany_id() + "");
            tag[0] = tagItem;
            // The current time in milliseconds is passed as the string third argument; the
            // returned code is discarded.
            switch (PushManager.getInstance().setTag(context, tag, System.currentTimeMillis() + "")) {
                default:
                    break;
            }
        }
    }
}
