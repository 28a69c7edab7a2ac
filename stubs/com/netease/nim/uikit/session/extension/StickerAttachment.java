/*
 * Stand-in for the NetEase UIKit demo's StickerAttachment: the attachment of a sticker. No such message
 * is sent or received here.
 */
package com.netease.nim.uikit.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class StickerAttachment implements MsgAttachment {
}
