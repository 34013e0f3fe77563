/*
 * Describes one sort option: a code, two display names and a nullable selected flag.
 */
package com.solnobex.android.imagesearch.data.models.search

data class SortItem(
    val code: String?,
    val nameZh: String?,
    val nameEn: String?,
    val selected: Boolean?
)
