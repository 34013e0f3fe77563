package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct

// Keeps only advertising products placed within the first 20 positions.
internal object AdvertisingProductTopTwentyFilter : (AdvertisingProduct) -> Boolean {
    /**
     * The bound is inclusive: position 20 is kept and 21 dropped.
     */
    override fun invoke(product: AdvertisingProduct): Boolean =
        product.position <= 20
}
