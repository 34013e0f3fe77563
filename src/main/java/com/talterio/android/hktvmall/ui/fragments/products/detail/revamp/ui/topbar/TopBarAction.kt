package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Closed set of top bar events, so a `when` over TopBarAction without `else` must list every case.
 * Parameterless events are data objects, giving one shared instance with readable toString and
 * equality; events with data are data classes compared by value.
 */
sealed interface TopBarAction {
    /**
     * PDP small top bar: back button click.
     */
    data object OnDismissPage: TopBarAction

    /**
     * PDP small top bar: H/Home button click.
     */
    data object OnClickHome: TopBarAction

    /**
     * PDP small top bar: Search button click.
     */
    data object OnClickSearch: TopBarAction

    /**
     * PDP small top bar: Cart button click w/ rapid.
     */
    data class OnClickCartRapid(
        val sku: OCCProduct,
        val includedExtendedWarranty: Boolean,
    ): TopBarAction

    /**
     * PDP small top bar: Notify Me button click w/ rapid.
     */
    data class OnClickNotifyMeOwnStockRapid(
        val sku: OCCProduct,
    ): TopBarAction

    /**
     * PDP small top bar: display store click w/ url.
     */
    data class OnClickDisplayStore(
        val url: String,
    ): TopBarAction

    /**
     * PDP small top bar: Share button click.
     */
    data class OnClickShare(
        val sku: OCCProduct,
    ): TopBarAction
}
