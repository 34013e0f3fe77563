/*
 * Logs a store card's product list impression once per store card id, recording the ids it has
 * sent in the fragment's pingedStoreCardSkuListImpressionList.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvlib.bg.objects.OCCProduct

class StoreContentSkuListImpressionListener(private val fragment: EightHoursCompPageFragment) : (String, List<OCCProduct>) -> Unit {
    override fun invoke(storeCardId: String, products: List<OCCProduct>) {
        // An empty list is neither logged nor recorded, so a later non-empty call for the same
        // card can still be logged.
        if (!fragment.pingedStoreCardSkuListImpressionList.contains(storeCardId) && products.isNotEmpty()) {
            fragment.pingStoreContentSkuListOnView(products)
            fragment.pingedStoreCardSkuListImpressionList.add(storeCardId)
        }
    }
}
