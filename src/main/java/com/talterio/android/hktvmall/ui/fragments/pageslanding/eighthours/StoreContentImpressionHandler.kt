/*
 * Sends each store content impression at most once per item id, recording sent ids in the
 * fragment's pingedStoreCardImpressionList; items with a null id are never reported.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.SimplifiedSku

internal class StoreContentImpressionHandler(private val pageFragment: EightHoursCompPageFragment) :
    Function2<Int, SimplifiedSku, Unit> {
    override fun invoke(index: Int, storeContent: SimplifiedSku) {
        val id = storeContent.id
        if (id != null && !pageFragment.pingedStoreCardImpressionList.contains(id)) {
            pageFragment.pingStoreContentImpression(index, storeContent)
            pageFragment.pingedStoreCardImpressionList.add(id)
        }
    }
}
