/*
 * Draws the lazy-list row for the SKU at the given index and sends ListTraction events through an
 * optional callback. A view event is sent the first time a SKU ID is seen, and each tap sends a
 * product-page action followed by a select event. The reported IDs live in a MutableState passed
 * in by the caller, so the record outlives the row and covers every row given the same state. If
 * one SKU ID appears at two indexes, only the row that reports first sends a view event.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.talterio.android.hktvmall.bg.utils.product.greenlab.ListTraction

/**
 * Renders one green-lab SKU row and reports its view once, and each tap, through onAction; a null
 * onAction only draws the row.
 */
internal class GreenLabStoreSkuItem(
    private val list: List<GreenLabSku>,
    private val pingedSkuIdsState: MutableState<List<String>>,
    private val onAction: ((GreenLabStoreItemAction) -> Unit)?
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        items: LazyItemScope,
        index: Int
    ) {
        // The index must be within list, or this throws.
        val sku = list[index]
        // The delegate reads the shared list, and the write in the effect replaces that list with
        // a new one rather than changing it in place.
        var pingedSkuIds by pingedSkuIdsState

        val occProduct = sku.sku

        // Report the view of each SKU only once
        if (!pingedSkuIds.contains(occProduct.id)) {
            // The Unit key starts the effect once while this item stays composed; the ID is added
            // before reporting, so later recompositions skip the block.
            LaunchedEffect(Unit) {
                // The ID is added before onAction is called, so the recomposition caused by this
                // write skips the block even when onAction is null.
                pingedSkuIds = pingedSkuIds + occProduct.id
                onAction?.invoke(
                    GreenLabStoreItemAction.OnTraction(
                        ListTraction.ViewItemList(
                            occProduct,
                            index
                        )
                    )
                )
            }
        }

        // Tap handling is passed to the row content as a lambda, so both actions fire from the
        // same click.
        GreenLabStoreComposeItem(
            sku,
            {
                // Opens the product page first, then reports the selection with the same row
                // index.
                onAction?.invoke(GreenLabStoreItemAction.OnClickPdp(occProduct))
                onAction?.invoke(
                    GreenLabStoreItemAction.OnTraction(
                        ListTraction.SelectItem(
                            occProduct,
                            index
                        )
                    )
                )
            }
        )
    }
}
