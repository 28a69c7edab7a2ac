package com.coloros.mcssdk.handler;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageCallback;
import com.coloros.mcssdk.mode.Message;
import com.coloros.mcssdk.mode.AppMessage;

public final class NotificationHandler implements MessageHandler {
  @Override
  public final void handleMessage(Context context, Message message,
      MessageCallback processor) {
    // The type check guards the cast to AppMessage. A null message or any other type is
    // ignored, and a null processor drops the message silently.
    if (message != null && message.getType() == 4105) {
      AppMessage notification = (AppMessage) message;
      if (processor != null) {
        processor.processMessage(context, notification);
      }
    }
  }
}
