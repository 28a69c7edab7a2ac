/*
 * Stand-in for the NetEase UIKit demo's RTSAttachment: the attachment of a whiteboard session. No such message
 * is sent or received here.
 */
package com.netease.nim.uikit.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class RTSAttachment implements MsgAttachment {
}
