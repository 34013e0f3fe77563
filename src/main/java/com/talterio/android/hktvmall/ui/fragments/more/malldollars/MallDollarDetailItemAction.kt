/*
 * Actions that detail rows send back to the fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

sealed interface MallDollarDetailItemAction {
    data class OnWebViewOpen(
        val param: WebViewParam
    ) : MallDollarDetailItemAction
}
