/*
 * Carries a product's delivery labels, mainland price flag and warehouse location as one immutable
 * value.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel

/**
 * Only isMainlandSamePrice is non-null; callers must handle the other three fields being null.
 */
data class ProductLite(
    val deliveryLabelScheduleCode: List<DeliveryLabel>?,
    val deliveryLabelCode: String?,
    val isMainlandSamePrice: Boolean,
    val warehouseLocation: String?
)
