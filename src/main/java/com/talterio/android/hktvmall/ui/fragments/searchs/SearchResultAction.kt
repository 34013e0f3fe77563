/*
 * Closed set of search actions, so a when over them is exhaustive; the fetch and filter actions
 * carry filter maps, the wish-list ones an id.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

sealed interface SearchResultAction {

    data class FetchProduct(
        val keyword: String,
        val filterMap: Map<String, List<String>>,
    ) : SearchResultAction

    data class UpdateFilters(
        val filterMap: Map<String, List<String>>
    ) : SearchResultAction

    data class OnAddWishListClick(val id: String) : SearchResultAction

    object OnFetchWishList : SearchResultAction

    data class onAddWishListFail(val id: String) : SearchResultAction

}
