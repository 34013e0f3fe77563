/*
 * Pairs a search keyword with its list of shops and an optional index name.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.ShopsData

data class SearchThePlaceData (
    val keyword: String,
    val listShopsData: List<ShopsData>,
    val indexName: String? = null
)
