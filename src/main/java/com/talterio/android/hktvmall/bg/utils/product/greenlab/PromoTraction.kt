/*
 * Describes Greenlab banner promotion events as a view or a selection, with shared defaults for
 * street, creative and promotion names so that callers supply only the click-through link.
 */
package com.talterio.android.hktvmall.bg.utils.product.greenlab

sealed interface PromoTraction : StoreModuleTraction {
    val creativeName: String
    val promotionName: String
    val clickThroughLink: String
    /**
     * Select has the same fields as View; only the type differs, and pingPromotion passes false
     * for it where View gets true.
     */
    data class Select(
        override val streetName: String = "general",
        override val creativeName: String = "greenlab_search_result_banner",   // Creative name of Greenlab module
        override val promotionName: String = "greenlab_臨期百貨",
        override val clickThroughLink: String
    ) : PromoTraction
    data class View(
        override val streetName: String = "general",
        override val creativeName: String = "greenlab_search_result_banner",   // Creative name of Greenlab module
        override val promotionName: String = "greenlab_臨期百貨",
        override val clickThroughLink: String
    ) : PromoTraction
}
