/*
 * Holds a paged load's index range plus fetching, end-reached and error flags, all defaulting to
 * false.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

data class PagesComponentsLazyLoadingState(
    val startIndex: Int,
    val endIndex: Int,
    val isFetching: Boolean = false,
    val endOfPaginationReached: Boolean = false,
    val isFetchingError: Boolean = false,
)
