package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

/**
 * Actions handed up to the host screen; OnGoShop passes a pop level as an Int, and the panel setup
 * has a separate on-resume variant.
 */
interface DelegateAction {
    data class OnGoShop(val popLevel: Int): DelegateAction
    data object OnGoBack: DelegateAction
    data object OnAppBarCollapsed: DelegateAction
    data object InitPanelBottomOverMenuBar: DelegateAction
    data object InitPanelBottomOverMenuBarOnResume: DelegateAction
}
