/*
 * Supplies a predicate that keeps cart products using the standard delivery mode. For example, a
 * code of HKTV-STANDARD-DELIVERY matches as well.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Matches the standard delivery mode without regard to case; a null code never matches.
 */
internal object CartStandardDeliveryProductFilter : (OCCProduct) -> Boolean {
    override fun invoke(product: OCCProduct): Boolean {
        return "hktv-standard-delivery".equals(product.getDeliveryModeCode(), ignoreCase = true)
    }
}
