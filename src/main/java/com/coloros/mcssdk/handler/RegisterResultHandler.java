package com.coloros.mcssdk.handler;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageProcessor;
import com.coloros.mcssdk.message.BaseMessage;
import com.coloros.mcssdk.message.ResultMessage;

public final class RegisterResultHandler implements MessageHandler {
  @Override
  public final void handleMessage(Context context, BaseMessage message,
      MessageProcessor processor) {
    // Only type 4098 gets through to the cast below, so the cast depends on this check. A null
    // message, any other type or a null processor does nothing.
    if (message != null && message.getType() == 4098) {
      ResultMessage result = (ResultMessage) message;
      if (processor != null) {
        processor.processMessage(context, result);
      }
    }
  }
}
