/*
 * Holds the bottom bar's tabs, its selected tab and optional user detail as one immutable state.
 */
package com.talterio.android.hktvmall.ui.viewmodel

import com.talterio.android.hktvmall.bg.koc.model.KocUserDetail
import com.talterio.android.hktvmall.ui.compose.BottomNavTabData

data class BottomBarState(
    val selectedIndex: Int = -1,
    val listTab: List<BottomNavTabData> = ArrayList(),
    val kocUserDetail: KocUserDetail? = null
)
