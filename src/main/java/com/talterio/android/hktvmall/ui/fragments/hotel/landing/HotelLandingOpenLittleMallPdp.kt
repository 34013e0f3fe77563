/*
 * Shared stateless callback taking one sku id string, which it drops, so the tap does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal object HotelLandingOpenLittleMallPdp : Lambda<Unit>(1),
    Function1<String, Unit> {
    /**
     * Accepts a string and discards it without any effect.
     */
    override fun invoke(skuId: String) = Unit

}
