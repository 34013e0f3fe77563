/*
 * Item content for the promotion sheet's lazy list: each call looks up the promotion at the given
 * index and renders it with PromoSheetItemRender. The bridge and the action handler are passed
 * through unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpressionBridge

/**
 * Renders one row of the promotion sheet's lazy list; index must be within allData, which is read
 * by position with no bounds check.
 */
internal class PromoSheetListItem(
    private val allData: List<IPromo>,
    private val pingedMapBridge: PdpImpressionBridge?,
    private val onPromoSheetAction: (PromoSheetAction) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // The item scope is not used; what is rendered depends only on the index and the
        // constructor values.
        val item = allData[index]
        // The index is passed along with the item so the shared row renderer can report
        // impressions through the bridge per position.
        PromoSheetItemRender(pingedMapBridge, onPromoSheetAction, item, index)
    }
}
