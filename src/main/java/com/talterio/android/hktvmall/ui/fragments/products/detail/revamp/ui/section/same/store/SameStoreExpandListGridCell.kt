/*
 * Draws one column slot of a same-store grid row. If the row has an item at that column, the cell
 * starts an impression effect and shows a product card whose click and promotion callbacks route
 * to the section action handler. Otherwise it shows an empty spacer. The bridge's pinged map is
 * read on every composition and decides whether the impression effect is attached. The flat
 * position index is shared between the impression and the product click.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpression
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpressionBridge
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction

/** Renders one cell of a same-store grid row; an empty spacer fills columns without an item. */
internal class SameStoreExpandListGridCell(
    private val rowItems: List<SameStoreSpec.CurrentStoreSkuItem>,
    private val rowIndex: Int,
    private val columns: Int,
    private val pingedMapBridge: PdpImpressionBridge?,
    private val onSameStoreSectionAction: (SameStoreAction) -> Unit,
    private val currentPdpSkuId: String,
) {
    @Composable
    operator fun invoke(col: Int) {
        // getOrNull returns null for a column past the end of a short last row, so that slot falls
        // through to the spacer.
        val item = rowItems.getOrNull(col)
        if (item != null) {
            // The same event is used both as the key into the pinged map and as the event handed
            // to the impression effect.
            val event = PdpImpression.ViewItemListSameStoreSku
            val recommSku = item.recommSku
            val productId = recommSku.id
            // Gives the item's position across the whole grid, counted row by row; for example,
            // rowIndex 2, columns 3 and col 1 give position 7.
            val positionIndex = rowIndex * columns + col
            // A null bridge, or a missing entry for this event, counts as not pinged, so the
            // impression effect is still launched.
            val pinged = pingedMapBridge?.readPingedMap?.get(event)?.contains(productId) ?: false
            if (!pinged) {
                // The Unit key runs the effect once per entry into composition. If a later
                // recomposition finds the product pinged, the effect leaves composition and is
                // cancelled if it is still running.
                LaunchedEffect(
                    Unit,
                    SameStoreExpandListCellImpressionEffect(
                        pingedMapBridge,
                        event,
                        productId,
                        onSameStoreSectionAction,
                        currentPdpSkuId,
                        recommSku,
                        positionIndex,
                    ),
                )
            }
            SameStoreProductBriefCard(
                modifier = Modifier
                    .background(color = Color.White, shape = RoundedCornerShape(12.dp))
                    .fillMaxWidth(),
                occProduct = recommSku,
                themeColor = Color(0xFFFF6C40),
                addToCartPingListName = PdpTraction.AddCartBySameStore().pingListName,
                isAd = false,
                onProductClick = SameStoreExpandListCellProductClick(
                    onSameStoreSectionAction,
                    recommSku,
                    positionIndex,
                    currentPdpSkuId,
                ),
                onPromotionClick = SameStoreExpandListCellPromotionClick(
                    onSameStoreSectionAction,
                    recommSku,
                ),
            )
        } else {
            // Fills the column's width with zero height, so an empty slot takes no visible space.
            Spacer(Modifier.fillMaxWidth().height(0.dp))
        }
    }
}
