/*
 * Gives the product detail card a supplementary row click callback that ignores both the index and
 * the row, so clicks change no state.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.ProductBriefCardItem

/**
 * A no-op row callback that accepts an index and a row and does nothing with them.
 */
internal object ProductDetailCardPreviewRowClick : (Int, ProductBriefCardItem.SupplementaryRow) -> Unit {
	override fun invoke(
		index: Int,
		row: ProductBriefCardItem.SupplementaryRow,
	) {

	}
}
