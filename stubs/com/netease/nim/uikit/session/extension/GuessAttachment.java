/*
 * Stand-in for the NetEase UIKit demo's GuessAttachment: the attachment of a rock-paper-scissors move. No such message
 * is sent or received here.
 */
package com.netease.nim.uikit.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class GuessAttachment implements MsgAttachment {
}
