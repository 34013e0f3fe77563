/*
 * Keyword selection state; only a cancel-free flag, false by default.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

data class HotKeywordChecked(
    val cancelFree: Boolean = false
)
