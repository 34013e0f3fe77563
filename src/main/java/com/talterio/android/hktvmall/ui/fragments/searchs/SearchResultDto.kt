/*
 * Holds one search result's id, name, grid spans, minimum height and cell type.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

data class SearchResultDto(
    val id: String,
    val name: String,
    val spanInMedium: Int,
    val spanInSmall: Int,
    val minHeightDp: Int,
    val type: SearchResultCell
)
