/*
 * Immutable screen state for one hotel order's details; every field has a default, so a
 * no-argument instance is idle and empty, with no dialog or toast.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class HotelOrderDetailsUiState(
    val hotelCode: String = "",
    val orderId: String = "",
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val orderDetail: HotelOrderDetailsDisplayModel? = null,
    val showCopyToast: Boolean = false,
    val toastMessage: String? = null,
    val showCancelDialog: Boolean = false,
    val showPaymentChangeResult: PaymentChangeResult? = null
)
