/*
 * Wraps either a regular product or an advertising product in one sealed type, so one list holds
 * both and `when` checks stay exhaustive.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct
import com.talterio.android.hktvlib.bg.objects.OCCProduct

sealed interface SkuRedBoxProduct {
    data class Product(val occProduct: OCCProduct) : SkuRedBoxProduct
    data class AdProduct(val advertisingProduct: AdvertisingProduct) : SkuRedBoxProduct
}
