/*
 * Picks a mainland shipping delivery label through DeliveryLabelHelper's flow logic and reduces
 * the chosen label to a two-field DeliveryLabelLite.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper

internal object MainlandShippingDeliveryLabelProvider : (List<DeliveryLabel>?, String?) -> DeliveryLabelLite? {

    /**
     * Returns only the delivery mode code and earliest timestamp from the label chosen by
     * DeliveryLabelHelper, or null when it picks none.
     */
    override fun invoke(deliveryLabels: List<DeliveryLabel>?, localComingDate: String?): DeliveryLabelLite? {
        // Both inputs reach the helper unchanged, null included, so any handling of missing labels
        // or dates happens inside the helper.
        return DeliveryLabelHelper.deliveryLabelFlowLogic(deliveryLabels, localComingDate)?.run {
            DeliveryLabelLite(
                deliveryModeCode = deliveryModeCode,
                earliestDeliveryTimestamp = earliestDeliveryTimestamp
            )
        }
    }
}
