/*
 * Extends the IM SDK's push receiver to bring MainActivity forward. This happens for clicked
 * notifications and for arrived notifications whose description matches one of three call-request
 * texts. Pass-through messages and command results go to the superclass unchanged. The activity is
 * started from the application instance rather than an activity.
 */
package com.symebex.carpool.receiver;

import android.content.Context;
import android.content.Intent;

import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.ui.main.MainActivity;
import com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class MixPushReceiver extends MiPushMessageReceiver {
    private void launchMainActivity() {
        Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // MainActivity is launched before the superclass handles the click.
        launchMainActivity();
        super.onNotificationMessageClicked(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);
        // Only descriptions exactly equal to one of three fixed call-request texts open
        // MainActivity. Any other arrival is handled by the superclass alone.
        if(miPushMessage.getDescription().equals("一条来电")||miPushMessage.getDescription().equals("视频聊天请求")||miPushMessage.getDescription().equals("网络通话请求")){
            launchMainActivity();
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);

        //接受Mi push返回的注册码
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The superclass runs first. The argument is read with the same null-safe pattern as
        // MiMessageReceiver.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
    }
}
