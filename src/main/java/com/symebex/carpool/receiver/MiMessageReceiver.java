/*
 * Receives push SDK callbacks and records the latest values they carry in instance fields. Message
 * callbacks store the content plus the first non-empty of topic, alias or user account. Command
 * callbacks store the registration id, alias, topic or accepted time window, but only when the
 * command succeeded. Each callback overwrites whatever earlier ones left on this receiver
 * instance, so the fields reflect the most recent event of each kind.
 */
package com.symebex.carpool.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
    /**
     * Set from the first command argument of a successful register result, by either
     * onCommandResult or onReceiveRegisterResult.
     */
    private String registrationId;
    private String topic;
    private String alias;
    private String userAccount;
    private String content;

    private long lastTimestamp = -1;
    /**
     * Start and end of the accepted time window, taken from the first and second arguments of a
     * successful accept-time command. The end stays null when only one argument arrives.
     */
    private String acceptStartTime;
    private String acceptEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.e("----","throughMsg"+message.getTitle());

        // Content is stored before the target checks, so it updates even when topic, alias and
        // account are all empty.
        content = message.getContent();

        // Only the first non-empty target is stored, checked in the order topic, alias, user
        // account. For example, a message with both topic and alias set updates only topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        content = message.getContent();
        // Same content-then-first-target precedence as the pass-through handler.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.e("----","message:"+message.getTitle());
        content = message.getContent();
        // Arrived notifications follow the same precedence, so whichever callback ran last decides
        // the stored values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list yields null instead of an index error. For example, a
        // one-element list gives cmdArg1 set and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 marks success; any other code leaves every stored value unchanged.
            if (message.getResultCode() == 0) {
                registrationId = cmdArg1;

            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                alias = cmdArg1;

            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                alias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                topic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                topic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // Both bounds come from one command, so start and end always change together.
                acceptStartTime = cmdArg1;
                acceptEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Same register handling as onCommandResult, with the new id additionally logged.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                registrationId = cmdArg1;
                Log.e("----","mix registerId"+registrationId);
            }
        }
    }
}
