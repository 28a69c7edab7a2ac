/*
 * Stand-in for the NetEase UIKit demo's SnapChatAttachment: the attachment of a burn-after-reading picture. No such message
 * is sent or received here.
 */
package com.netease.nim.uikit.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class SnapChatAttachment implements MsgAttachment {
}
