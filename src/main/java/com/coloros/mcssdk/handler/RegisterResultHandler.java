/*
 * Passes a message of type 4098 to the processor as a CommandMessage; the type check guards the
 * cast, and a null message, any other type or a null processor is ignored.
 */
package com.coloros.mcssdk.handler;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageCallback;
import com.coloros.mcssdk.mode.Message;
import com.coloros.mcssdk.mode.CommandMessage;

public final class RegisterResultHandler implements MessageHandler {
  @Override
  public final void handleMessage(Context context, Message message,
      MessageCallback processor) {
    if (message != null && message.getType() == 4098) {
      CommandMessage result = (CommandMessage) message;
      if (processor != null) {
        processor.processMessage(context, result);
      }
    }
  }
}
