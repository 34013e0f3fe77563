/*
 * Two callbacks through which a paged product view asks its owner for more items.
 */
package com.talterio.android.hktvmall.ui.views.hktv.personalPrice;

public interface PersonalPricePaginationListener {
    void onRequestLoadMore();
    void onScrollLoadMore();
}
