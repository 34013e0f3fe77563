package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

/**
 * UI state for the hotel cancel order screen.
 *
 * @property orderId The order ID to cancel
 * @property cancelFeeInfo The cancellation fee information
 * @property paymentRefundInfo The payment refund information
 * @property cancellationReasons The list of cancellation reason options
 * @property selectedReasonId The ID of the selected cancellation reason
 * @property isLoading Whether data is being loaded
 * @property isCancelling Whether the cancel action is in progress
 * @property errorMessage Error message to display
 * @property showConfirmDialog Whether to show the confirmation dialog
 */
data class HotelCancelOrderUiState(
    val orderId: String,
    val cancelFeeInfo: CancellationFeeInfo? = null,
    val paymentRefundInfo: PaymentRefundInfo? = null,
    val cancellationReasons: List<CancellationReasonOption> = getDefaultCancellationReasons(),
    val selectedReasonId: String? = null,
    val isLoading: Boolean = false,
    val isCancelling: Boolean = false,
    val errorMessage: String? = null,
    val showConfirmDialog: Boolean = false,
)
