package com.talterio.android.hktvmall.ui.adapters.common;

/**
 * Default callback for user select the default more query item
 */

public interface DefaultMoreQueryCallback {

    /**
     * The query text and its type travel together so the receiver can tell kinds of query apart.
     */
    public void searchQuery(String query, String type);
}
