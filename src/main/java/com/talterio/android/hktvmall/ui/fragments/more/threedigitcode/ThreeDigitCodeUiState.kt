/*
 * Immutable snapshot of screen data: the order receival, the delivery remark options, and three
 * display flags.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode

import com.talterio.android.hktvlib.bg.objects.occ.OrderReceival
import com.talterio.android.hktvmall.bg.occ.model.threedigitcode.DeliveryRemarkMainOptionDto

/**
 * Every field defaults to null, empty or false, so the no-argument instance is a blank starting
 * state.
 */
data class ThreeDigitCodeUiState(
    val receival: OrderReceival? = null,
    val deliveryRemarkList: List<DeliveryRemarkMainOptionDto> = emptyList(),

    // UI Logic
    val showDeliveryRemarkRelatedUI: Boolean = false,
    val isHomeDelivery: Boolean = false,
    val isOutSourcedOrder: Boolean = false,

)
