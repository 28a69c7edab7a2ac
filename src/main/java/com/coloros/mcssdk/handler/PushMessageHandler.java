package com.coloros.mcssdk.handler;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageCallback;
import com.coloros.mcssdk.mode.Message;
import com.coloros.mcssdk.mode.SptDataMessage;

public final class PushMessageHandler implements MessageHandler {
  @Override
  public final void handleMessage(Context context, Message message,
      MessageCallback processor) {
    // Only type 4103 is cast to SptDataMessage. Null, other types and a missing processor all fall
    // through without effect.
    if (message != null && message.getType() == 4103) {
      SptDataMessage pushMessage = (SptDataMessage) message;
      if (processor != null) {
        processor.processMessage(context, pushMessage);
      }
    }
  }
}
