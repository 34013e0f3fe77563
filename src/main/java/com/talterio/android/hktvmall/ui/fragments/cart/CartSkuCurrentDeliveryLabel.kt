/*
 * Provides a reusable function that maps a cart product to the delivery label currently in effect
 * for it, found through DeliveryLabelHelper. As an object, the same instance can be passed
 * wherever an (OCCProduct) -> DeliveryLabel? is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper

/**
 * Maps a product to its current delivery label by schedule code; returns null when the helper
 * finds none.
 */
internal object CartSkuCurrentDeliveryLabel : (OCCProduct) -> DeliveryLabel? {
    override fun invoke(it: OCCProduct): DeliveryLabel? {
        return DeliveryLabelHelper.findCurrentDeliveryLabelObject(it.getDeliveryLabelScheduleCode())
    }
}
