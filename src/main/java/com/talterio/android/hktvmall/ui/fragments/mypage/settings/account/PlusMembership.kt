/*
 * Plus membership status and expiry date; the defaults describe a non-member with no date.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

data class PlusMembership(
    val expireDate: String? = null,
    val isPlusMembership: Boolean = false,
)
