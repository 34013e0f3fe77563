/*
 * Holds the data the product details section shows. DetailSectionDelegate fills it from one
 * product and may replace its delivery label with the unlimited add-on label.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel

/**
 * Every field has a default of null or an empty list, so it can be built with no arguments.
 */
data class DetailSectionStruct(
    val countryOfOrigin : String? = null,
    val packingSpec : String? = null,
    val summary : String? = null,
    val detailImages :  List<String> = emptyList(),
    val longDescription : String?=null,
    val productSearchCode : String? = null,
    val occProduct: OCCProduct? = null,
    val storeTnc : String? = null,
    val deliveryLabel : DeliveryLabel? = null
)
