/*
 * Stand-in for the NetEase UIKit's IContact: a friend or team by id and shown name.
 */
package com.netease.nim.uikit.business.contact.core.model;

public interface IContact {
    String getContactId();

    String getDisplayName();
}
