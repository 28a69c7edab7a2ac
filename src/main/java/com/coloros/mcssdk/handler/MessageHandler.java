package com.coloros.mcssdk.handler;

import android.content.Context;

import com.coloros.mcssdk.callback.MessageCallback;
import com.coloros.mcssdk.mode.Message;

/**
 * Passes a message of the one type a handler takes on to the processor.
 */
public interface MessageHandler {
  void handleMessage(Context context, Message message, MessageCallback processor);
}
