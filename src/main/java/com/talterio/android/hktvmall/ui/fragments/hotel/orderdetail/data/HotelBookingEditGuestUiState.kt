/*
 * Immutable state for the edit-guest screen; every field has a default, so a no-argument instance
 * is empty, idle, error-free and submit-disabled.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class HotelBookingEditGuestUiState(
    val orderId: String = "",
    val surname: String = "",
    val name: String = "",
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val errorMessage: String? = null,
    val isSubmitEnabled: Boolean = false
)
