/*
 * Represents the three stock states as sealed variants, each holding a string code.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config

sealed interface StockOption {
    /**
     * Each variant supplies its own default, so a no-argument instance already holds its matching
     * code.
     */
    val code: String

    data class InStock(
        override val code: String = "inStock"
    ) : StockOption

    data class OutOfStock(
        override val code: String = "outOfStock"
    ) : StockOption

    data class Notifiable(
        override val code: String = "stockNotifiable"
    ) : StockOption
}
