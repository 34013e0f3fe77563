/*
 * Closed set of screen requests: fetch the order receival, or update the delivery remark.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode

sealed interface ThreeDigitCodeUiAction {
    data object FetchReceival : ThreeDigitCodeUiAction
    /**
     * Defaults give a null remark and both flags false.
     */
    data class UpdateDeliveryRemark(
        val deliveryRemark: String? = null,
        val noDoorBell: Boolean = false,
        val flexibleTimeSlot: Boolean = false,
    ) : ThreeDigitCodeUiAction
}
