/*
 * Describes Greenlab search-result list events, either viewing a list or selecting one item, each
 * carrying the product and its index for the ping helpers in StoreModuleTraction.kt to report.
 */
package com.talterio.android.hktvmall.bg.utils.product.greenlab

import com.talterio.android.hktvlib.bg.objects.OCCProduct

sealed interface ListTraction : StoreModuleTraction {
    val itemListName: String
    val moduleName: String

    /**
     * itemListName defaults to moduleName, so with no overrides both are greenlab_search_result.
     */
    data class ViewItemList(
        val occProduct: OCCProduct,
        val indexOfList: Int,
        override val streetName: String = "general",
        override val moduleName: String = "greenlab_search_result",
        override val itemListName: String = moduleName
    ) : ListTraction
    data class SelectItem(
        val occProduct: OCCProduct,
        val indexOfList: Int,
        override val streetName: String = "general",
        override val moduleName: String = "greenlab_search_result",
        override val itemListName: String = moduleName
    ) : ListTraction
}
