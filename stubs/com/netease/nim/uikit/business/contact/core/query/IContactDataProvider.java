/*
 * Stand-in for the NetEase UIKit's IContactDataProvider: finds the contact rows matching a query.
 */
package com.netease.nim.uikit.business.contact.core.query;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;

import java.util.List;

public interface IContactDataProvider {
    /**
     * A null query matches all.
     */
    List<AbsContactItem> provide(String query);
}
