package com.talterio.android.hktvmall.ui.fragments

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.koc.model.KocUserDetail

/**
 * Menu bar contents: KOC profile, OCC token package and the selected item.
 */
data class MenuBarUiState(
    val kocProfile: KocUserDetail? = null,
    val occTokenPackage: TokenUtils.OCCTokenPackage? = null,
    val selectedItemIndex: Int = 0,
)
