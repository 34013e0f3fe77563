/*
 * Builds a new DeliveryLabelAdapter on each call from the static delivery label data in
 * OCCSystemLocalization. It merges the region list and the label info list into one list.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization
import com.talterio.android.hktvmall.ui.adapters.DeliveryLabelAdapter

/**
 *     the object holds logic for preparing data from OCCSystemLocalization for DeliveryLabelAdapter
 */
internal object CartDeliveryLabelAdapterFactory : () -> DeliveryLabelAdapter{
    /**
     * Region entries come first and are followed by the per-label entries; null or empty sources
     * are skipped. The adapter receives a read-only copy.
     */
    override fun invoke(): DeliveryLabelAdapter {
        val items = mutableListOf<DeliveryLabel>()
        if (!OCCSystemLocalization.DELIVERY_LABEL_REGION_INFO_LIST.isNullOrEmpty()) {
            items.addAll(OCCSystemLocalization.DELIVERY_LABEL_REGION_INFO_LIST)
        }
        // The result is held in a local so that the null check and addAll use the same list.
        val deliveryLabelInfoList = OCCSystemLocalization.getDeliveryLabelInfoList()
        if (!deliveryLabelInfoList.isNullOrEmpty()) {
            items.addAll(deliveryLabelInfoList)
        }
        // When both sources are null or empty, the adapter receives an empty list.
        return DeliveryLabelAdapter(items.toList())
    }
}
