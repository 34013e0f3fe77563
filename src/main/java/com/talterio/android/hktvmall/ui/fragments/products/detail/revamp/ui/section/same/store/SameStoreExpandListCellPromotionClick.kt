/*
 * Builds a promotion-click handler that sends a promo-click action for the captured SKU and
 * ignores the product it receives.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import com.talterio.android.hktvlib.bg.objects.OCCProduct

internal fun SameStoreExpandListCellPromotionClick(
    onSameStoreSectionAction: (SameStoreAction) -> Unit,
    recommSku: OCCProduct
): (OCCProduct) -> Unit = {
    onSameStoreSectionAction(SameStoreAction.OnClickProductPromo(recommSku))
}
