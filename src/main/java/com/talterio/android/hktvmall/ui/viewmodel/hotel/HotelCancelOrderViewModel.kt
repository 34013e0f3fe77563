/*
 * Drives a hotel order cancellation screen. Refund figures passed in at construction become the
 * fee and refund sections of the initial state. The user then picks a reason, asks to cancel and
 * confirms in a dialog, and only then is the repository asked to cancel the order. A missing
 * reason is checked both when the cancel button is pressed and again on confirmation. The
 * repository returns a Result: success sends an event carrying the order id, and an error becomes
 * a user message that is stored in state and also sent as an event.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.CancellationFeeInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelCancelOrderAction
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelCancelOrderEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelCancelOrderUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.PaymentRefundInfo
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for Hotel Cancel Order screen
 */
class HotelCancelOrderViewModel(
    private val repository: HotelBookingRepository,
    private val orderId: String,
    private val cancelFee: String?,
    private val totalRefund: String?,
    private val paymentType: String?,
    private val last4CreditCardNumber: String?,
    private val refundMallDollar: String?
) : BaseViewModel2<HotelCancelOrderUiState, HotelCancelOrderEvent, HotelCancelOrderAction>() {
    companion object {
        const val TAG = "HotelCancelOrderViewModel"
    }

    /**
     * The initializer calls createCancelFeeInfo and createPaymentRefundInfo, which read
     * constructor properties. Those properties are initialized before this one because
     * primary-constructor properties come first.
     */
    override val _uiState = MutableStateFlow(
        HotelCancelOrderUiState(
            orderId = orderId,
            cancelFeeInfo = createCancelFeeInfo(),
            paymentRefundInfo = createPaymentRefundInfo()
        )
    )
    override val uiState = _uiState.asStateFlow()

    override fun onAction(action: HotelCancelOrderAction) {
        when (action) {
            is HotelCancelOrderAction.OnSelectReason -> handleSelectReason(action.reasonId)
            is HotelCancelOrderAction.OnClickCancelOrder -> handleClickCancelOrder()
            is HotelCancelOrderAction.OnConfirmCancellation -> handleConfirmCancellation()
            is HotelCancelOrderAction.OnDismissConfirmDialog -> handleDismissConfirmDialog()
            is HotelCancelOrderAction.OnBackPressed -> handleBackPressed()
        }
    }

    private fun createCancelFeeInfo(): CancellationFeeInfo? {
        // Both the fee and the total refund must be present; if either is null, the fee section is
        // null. The currency is fixed as HKD here rather than taken from input.
        return if (cancelFee != null && totalRefund != null) {
            CancellationFeeInfo(
                cancelFee = cancelFee,
                totalRefund = totalRefund,
                currency = "HKD"
            )
        } else {
            null
        }
    }

    private fun createPaymentRefundInfo(): PaymentRefundInfo? {
        // Needs paymentType and totalRefund only. With paymentType present and
        // last4CreditCardNumber null, the section is still built, with a null maskedCardNumber. A
        // null refundMallDollar is carried through the same way.
        return if (paymentType != null && totalRefund != null) {
            PaymentRefundInfo(
                paymentType = paymentType,
                maskedCardNumber = last4CreditCardNumber,
                refundMallDollar = refundMallDollar,
                refundAmount = totalRefund
            )
        } else {
            null
        }
    }

    private fun handleSelectReason(reasonId: String) {
        // Choosing a reason does not clear an earlier errorMessage; it stays until confirmation
        // starts the request.
        _uiState.update { it.copy(selectedReasonId = reasonId) }
    }

    private fun handleClickCancelOrder() {
        val currentState = _uiState.value

        // A missing reason keeps the dialog closed and sets the reason-required message instead.
        if (currentState.selectedReasonId == null) {
            _uiState.update { it.copy(errorMessage = "請選擇取消原因") }
            return
        }

        _uiState.update { it.copy(showConfirmDialog = true) }
    }

    private fun handleConfirmCancellation() {
        val reasonId = _uiState.value.selectedReasonId

        // Reading the reason again means confirmation does not rely on the button check having run
        // first. A missing reason here also closes the dialog.
        if (reasonId == null) {
            _uiState.update { it.copy(errorMessage = "請選擇取消原因", showConfirmDialog = false) }
            return
        }

        viewModelScope.launch {
            // Loading is raised, any earlier error cleared and the dialog closed in one update,
            // before the suspending repository call.
            _uiState.update { it.copy(isLoading = true, errorMessage = null, showConfirmDialog = false) }

            val result = repository.cancelOrder(
                orderId = orderId,
                requestedCancelReasonId = reasonId
            )

            when (result) {
                is Result.Success -> {
                    _uiState.update { it.copy(isLoading = false) }
                    _uiEvent.trySend(HotelCancelOrderEvent.OrderCancelledSuccess(orderId))
                }
                is Result.Error -> {
                    val error = result.error
                    // Network and Unknown errors get their own messages, and any other error falls
                    // to the generic message.
                    val errorMessage = when (error) {
                        is GeneralApiError.Network -> "網絡錯誤，請重試"
                        is GeneralApiError.Unknown -> "取消訂單失敗，請稍後重試"
                        else -> "發生錯誤，請稍後重試"
                    }
                    // The same message goes into state and into a ShowError event, so it remains
                    // in errorMessage after the event is handled.
                    _uiState.update { it.copy(isLoading = false, errorMessage = errorMessage) }
                    _uiEvent.trySend(HotelCancelOrderEvent.ShowError(errorMessage))
                }
            }
        }
    }

    private fun handleDismissConfirmDialog() {
        _uiState.update { it.copy(showConfirmDialog = false) }
    }

    private fun handleBackPressed() {
        _uiEvent.trySend(HotelCancelOrderEvent.NavigateBack)
    }
}
