/*
 * Holds the two user actions, a bottom-tab click and an integer event, as one sealed type.
 */
package com.talterio.android.hktvmall.ui.viewmodel

import com.talterio.android.hktvmall.ui.compose.BottomNavTabData

sealed interface AppUiAction {

    data class onTabClick(val tabData: BottomNavTabData): AppUiAction

    data class onReceivedEvent(val event: Int): AppUiAction

}
