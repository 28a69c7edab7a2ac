/*
 * Stand-in for the NetEase UIKit demo's RedPacketAttachment: the attachment of a red packet. No such message
 * is sent or received here.
 */
package com.netease.nim.uikit.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class RedPacketAttachment implements MsgAttachment {
}
