/*
 * Holds a search keyword and filter map, both empty by default.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

data class SearchParams(
    val keyword: String = "",
    val filterMap: Map<String, List<String>> = mapOf()
)
