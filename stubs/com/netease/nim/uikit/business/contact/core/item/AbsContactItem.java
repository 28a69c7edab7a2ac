/*
 * Stand-in for the NetEase UIKit's AbsContactItem: a row of a contacts list. Types: -1 label,
 * 0 function, 1 friend, 2 team, 4 message.
 */
package com.netease.nim.uikit.business.contact.core.item;

public abstract class AbsContactItem {
    public abstract int getItemType();
}
