/*
 * Carries an order's delivery date, remark text and two yes/no delivery preferences, marked so
 * kotlinx.serialization can encode and decode it.
 */
package com.talterio.android.hktvmall.bg.occ.model.threedigitcode

import kotlinx.serialization.Serializable

@Serializable
data class DeliveryRemarkRequest (
    val orderCode : String,
    val deliveryDate : String,
    val deliveryRemark : String,
    val noDoorBell : Boolean,
    val flexibleTimeSlot : Boolean
)
