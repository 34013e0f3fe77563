/*
 * Holds one time-picker selection of hour, minute and time; all three default to null.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

data class ServiceDealTimeData(
    val selectedHour: String? = null,
    val selectedMinute: String? = null,
    val selectedTime: String? = null,
)
