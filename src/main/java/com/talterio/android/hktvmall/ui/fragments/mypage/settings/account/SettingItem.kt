/*
 * One settings row given by resource ids plus its click callback; the remark may be null.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

data class SettingItem(
    val titleRes: Int,
    val remarkRes: Int? = null,
    val iconRes: Int,
    val onClick: () -> Unit,
)
