package com.coloros.mcssdk.handler;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageProcessor;
import com.coloros.mcssdk.message.BaseMessage;
import com.coloros.mcssdk.message.NotificationMessage;

public final class NotificationHandler implements MessageHandler {
  @Override
  public final void handleMessage(Context context, BaseMessage message,
      MessageProcessor processor) {
    // The type check guards the cast to NotificationMessage. A null message or any other type is
    // ignored, and a null processor drops the message silently.
    if (message != null && message.getType() == 4105) {
      NotificationMessage notification = (NotificationMessage) message;
      if (processor != null) {
        processor.processMessage(context, notification);
      }
    }
  }
}
