/*
 * Stand-in for the NetEase NIM SDK's MsgAttachment: the type of a message's attachment.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
