package com.coloros.mcssdk.handler;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageProcessor;
import com.coloros.mcssdk.message.BaseMessage;
import com.coloros.mcssdk.message.PushMessage;

public final class PushMessageHandler implements MessageHandler {
  @Override
  public final void handleMessage(Context context, BaseMessage message,
      MessageProcessor processor) {
    // Only type 4103 is cast to PushMessage. Null, other types and a missing processor all fall
    // through without effect.
    if (message != null && message.getType() == 4103) {
      PushMessage pushMessage = (PushMessage) message;
      if (processor != null) {
        processor.processMessage(context, pushMessage);
      }
    }
  }
}
