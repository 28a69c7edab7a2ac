/*
 * Handles push SDK callbacks. A notification click sets a flag and opens MainActivity. The next
 * transparent payload received while that flag is set is parsed with Gson into GtPushBean and
 * routed by code and data type to a detail screen, the schedule screen or MainActivity. The flag
 * is cleared after routing, so payloads arriving without a preceding click are parsed but open
 * nothing. When the client id arrives, the cached User, if present, is bound as an alias by login
 * name and tagged with its company id.
 */
package com.symebex.carpool.service;

import android.content.Context;
import android.content.Intent;

import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.GtPushBean;
import com.symebex.carpool.bean.User;
import com.symebex.carpool.ui.carpool.CarpoolDetailFragmentActivityV2;
import com.symebex.carpool.ui.carpool.MyScheduleActivityKt;
import com.symebex.carpool.ui.greenjoy.GreenJoyDetailActivityKt;
import com.symebex.carpool.ui.main.MainActivity;
import com.symebex.carpool.utils.CacheManager;
import com.symebex.carpool.utils.Logger;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GTPushIntentService extends GTIntentService {

    /**
     * Set by onNotificationMessageClicked and consumed by the next payload in
     * onReceiveMessageData. This click-then-payload order is what turns a click into a specific
     * screen.
     */
    private Boolean openedFromNotification = false;

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        //透传数据
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            // The payload bytes are decoded with the platform default charset before Gson parses
            // them.
            String data = new String(payload);
            final GtPushBean bean = new Gson().fromJson(data, GtPushBean.class);

            // Without a preceding click, the parsed bean is dropped and nothing is launched.
            if (openedFromNotification) {
                // Code 100 routes by data type. Type 500 opens the carpool detail as a wall item,
                // type 100 opens the GreenJoy detail keyed by mId, and any other type opens
                // MainActivity.
                if(bean.getCode()==100){
                    if(bean.getData().getType()==500){
                        Intent intent = new Intent(this, CarpoolDetailFragmentActivityV2.class);
                        intent.putExtra("id", bean.getData().getObject_id());
                        intent.putExtra("type", "wall");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    }else if (bean.getData().getType()==100){
                        Intent intent = new Intent(context,GreenJoyDetailActivityKt.class);
                        intent.putExtra("mId", bean.getData().getObject_id());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    }
                }else if(bean.getCode()==101){
                    Intent intent = new Intent(context, CarpoolDetailFragmentActivityV2.class);
                    intent.putExtra("id", bean.getData().getObject_id());
                    if(bean.getData().getFrom().equals("info")){
                        intent.putExtra("type", "info");
                    }else if(bean.getData().getFrom().equals("wall")){
                        intent.putExtra("type", "wall");
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }else if(bean.getCode()==102){
                    Intent intent = new Intent(context, MyScheduleActivityKt.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }else{
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }
                // Cleared after every routed payload, so each click opens at most one specific
                // screen.
                openedFromNotification = false;
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        openedFromNotification = true;

        // MainActivity opens at once on click; the specific screen follows only when the payload
        // is delivered.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
        Logger.INSTANCE.logDebug("------gtPushIntent id:"+id);

        //绑定别名
        user = CacheManager.getInstance().get(User.class, "User");
        // Without a cached user, the client id is only logged.
        if (user != null) {
            boolean result = PushManager.getInstance().bindAlias(context, user.getLoginname());
            Tag[] tag = new Tag[1];
            Tag tagItem = new Tag();
            // The single tag's name is the company id turned into a string.
            tagItem.setName(user.getCompany_id() + "");
            tag[0] = tagItem;
            // The third argument is the current time in milliseconds as a string; the switch
            // discards the returned code.
            switch (PushManager.getInstance().setTag(context, tag, System.currentTimeMillis() + "")) {
                default:
                    break;
            }
        }
    }
}
