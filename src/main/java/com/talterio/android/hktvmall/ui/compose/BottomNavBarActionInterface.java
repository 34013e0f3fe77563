/*
 * Callbacks for the bottom navigation bar, one per tab, each taking no arguments and returning
 * nothing.
 */
package com.talterio.android.hktvmall.ui.compose;

public interface BottomNavBarActionInterface {

    void onTabHubClick();
    void onTabWMClick();
    void onTabChicChatClick();
    void onTabMyListClick();
    void onTabCashbackClick();
    void onTabAccountClick();
    void onTabCartClick();

}
