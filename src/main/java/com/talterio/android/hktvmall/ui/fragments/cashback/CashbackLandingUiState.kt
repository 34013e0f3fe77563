/*
 * Holds the cashback landing screen's current KOC profile and OCC token package; each field stays
 * null until its source first delivers a value.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.bg.koc.model.KocUserDetail

data class CashbackLandingUiState(
    val kocProfile: KocUserDetail? = null,
    val occTokenPackage: TokenUtils.OCCTokenPackage? = null
)
