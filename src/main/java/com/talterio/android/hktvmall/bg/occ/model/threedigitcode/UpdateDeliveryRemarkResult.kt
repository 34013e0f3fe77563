/*
 * Models the outcome of a delivery remark update, with optional message and remark option details.
 */
package com.talterio.android.hktvmall.bg.occ.model.threedigitcode

import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkMessageType
import kotlinx.serialization.Serializable

/**
 * When decoding, only updated is required; any absent field falls back to null or false.
 */
@Serializable
data class UpdateDeliveryRemarkResult(
    val updated: Boolean,
    val message: DeliveryRemarkMessageType? = null,
    val deliveryRemark: DeliveryRemarkInfo.DeliveryRemarkOptionType? = null,
    val noDoorBell: Boolean = false,
    val flexibleTimeSlot: Boolean = false
)
