/*
 * Defines the actions a list item can raise: a tap on a detail box, a retry, or a go-shop request.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

sealed interface MallDollarItemAction {

    data class OnItemClick(
        val data: MallDollarViewType.DetailBox
    ) : MallDollarItemAction

    data object OnRetry : MallDollarItemAction

    data object OnGoShop : MallDollarItemAction

}
