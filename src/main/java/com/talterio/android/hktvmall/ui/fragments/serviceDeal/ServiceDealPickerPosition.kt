/*
 * Wraps one integer height, in pixels, as a data class value.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

data class ServiceDealPickerPosition(
    val heightPx: Int
)
