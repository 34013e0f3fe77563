/*
 * Holds keyword options, defaulting to the shared, pre-sorted base list.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

data class HotKeywordCatalog(
    val options: List<HotKeywordUiOption> = baseKeywordFilterOptions
)
