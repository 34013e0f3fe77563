/*
 * Models breakfast policy either as not provided, with a remark string resource id, or as
 * provided, where every detail may be null.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

sealed class HotelPolicyBreakfastInfo {
    data class BreakfastNotProvidedInfo(val remarkRes: Int) : HotelPolicyBreakfastInfo()
    data class BreakfastProvidedInfo(
        val serviceStyle: String?,
        val breakfastType: String?,
        val serviceHours: String?,
        val chargeInfo: List<BreakfastChargeInfoItem>?
    ) : HotelPolicyBreakfastInfo()

}
