/*
 * Loads one hotel order by orderId as soon as the ViewModel is created and exposes it as a
 * HotelOrderDetailsUiState through a StateFlow. The repository result is converted into a
 * Confirmed, Completed or Cancelled display model according to the order's status string, or into
 * null for any other status. UI input arrives through onAction and is routed to small handlers.
 * Each handler either updates _uiState (toasts, the cancel dialog flag, the payment-change result)
 * or sends a one-off event with trySend on _uiEvent (opening and hiding bottom sheets, copy
 * requests). Confirming a successful payment change reruns the same load.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.KotlinSerializationUtils
import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.bg.hotel.model.OrderDetailsData
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.helper.HotelDetailsHelper
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.GuestInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelContactInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsAction
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsRawResponse
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.OrderConfirmationInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.OrderStatus
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.OrderStatusDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.PriceInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.RefundInfoDisplayModel
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hotel Order Details ViewModel
 * 酒店訂單詳情 ViewModel
 *
 * 處理 Event 和 Action
 */
class HotelOrderDetailsViewModel(
    private val orderId: String,
    private val repository: HotelBookingRepository,
) : BaseViewModel2<HotelOrderDetailsUiState, HotelOrderDetailsEvent, HotelOrderDetailsAction>() {
    /**
     * Holds the log tag and the factory, which must be used to create this ViewModel because its
     * constructor takes arguments.
     */
    companion object {
        const val TAG = "HotelOrderDetailViewModel"

        /**
         * Supplies the order id and repository that a ViewModelProvider cannot provide on its own;
         * each create call builds a new instance with the same two values.
         */
        class Factory(private val orderId: String, private val repository: HotelBookingRepository) :
            androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                // Accepts any requested class that this ViewModel can be assigned to, for example
                // HotelOrderDetailsViewModel itself or ViewModel. Any other class goes to the
                // exception below.
                if (modelClass.isAssignableFrom(HotelOrderDetailsViewModel::class.java)) {
                    // The unchecked cast holds because the isAssignableFrom check above has just
                    // passed.
                    return HotelOrderDetailsViewModel(orderId, repository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    // ==================== State Management ====================

    override val _uiState = MutableStateFlow(
        HotelOrderDetailsUiState(
            orderId = orderId
        )
    )
    /**
     * Collectors get a read-only view. Every change in this class goes through _uiState.update, so
     * each change is made atomically against the latest state.
     */
    override val uiState: StateFlow<HotelOrderDetailsUiState> = _uiState.asStateFlow()

    // ==================== Initialization ====================

    init {
        // The initial state holds only orderId, so the first collectors see that bare state, then
        // isLoading turning true, then the loaded or failed result.
        loadOrderDetail()
    }

    // ==================== Action Handling ====================

    override fun onAction(action: HotelOrderDetailsAction) {
        // Branches with an empty block accept the action and change neither state nor events.
        when (action) {
            // Resend Voucher
            is HotelOrderDetailsAction.OnClickResendVoucher -> handleShowResendVoucher()
            is HotelOrderDetailsAction.OnResendVoucherToEmail -> handleResendVoucher(action.email)
            is HotelOrderDetailsAction.OnClickCheckInVoucher -> {}

            // Copy Actions
            is HotelOrderDetailsAction.OnCopyOrderId -> handleCopyOrderId(action.orderId)
            is HotelOrderDetailsAction.OnClickCopyChineseAddress -> handleCopyAddress("chinese")
            is HotelOrderDetailsAction.OnClickCopyEnglishAddress -> handleCopyAddress("english")
            is HotelOrderDetailsAction.OnClickCopyJapaneseAddress -> handleCopyAddress("japanese")

            // Policy Actions
            is HotelOrderDetailsAction.OnShowHotelFacility -> handleShowHotelFacility()
            is HotelOrderDetailsAction.OnShowHotelPolicy -> handleShowHotelPolicy()
            is HotelOrderDetailsAction.OnShowContactHotel -> handleShowContactHotel()

            // Guest Info Actions
            is HotelOrderDetailsAction.OnClickEditGuestInfo -> {}
            is HotelOrderDetailsAction.OnCopyPhoneNumber -> handleCopyPhoneNumber(action.phone)
            is HotelOrderDetailsAction.OnCopyEmail -> handleCopyEmail(action.email)

            // Payment Actions
            is HotelOrderDetailsAction.OnClickPriceDetails -> handleShowPriceDetails()
            is HotelOrderDetailsAction.OnClickChangePaymentMethod -> handleShowPaymentMethod()
            is HotelOrderDetailsAction.OnSelectPaymentMethod -> {}

            // Invoice Actions
            is HotelOrderDetailsAction.OnClickGetInvoicePDF -> handleGetInvoicePDF()
            is HotelOrderDetailsAction.OnResendInvoiceToEmail -> handleResendInvoice(action.email)

            // Payment Change
            is HotelOrderDetailsAction.OnConfirmPaymentChangeSuccess -> handleConfirmPaymentChangeSuccess()
            is HotelOrderDetailsAction.OnRetryPaymentChange -> handleRetryPaymentChange()
            is HotelOrderDetailsAction.OnDismissPaymentChangeResult -> handleDismissPaymentChangeResult()

            // Cancel Actions
            is HotelOrderDetailsAction.OnCancelOrder -> handleShowCancelDialog()
            is HotelOrderDetailsAction.OnConfirmCancelOrder -> handleCancelOrder()
            is HotelOrderDetailsAction.OnDismissCancelDialog -> handleDismissCancelDialog()

            // Booking Actions
            is HotelOrderDetailsAction.OnBookAgain -> {}

            // Navigation
            is HotelOrderDetailsAction.OnBackPressed -> handleBackPressed()

            // Bottom Sheet Actions
            is HotelOrderDetailsAction.OnDismissResendVoucher -> handleDismissResendVoucher()
            is HotelOrderDetailsAction.OnDismissPolicyBottomSheet -> handleDismissPolicyBottomSheet()
            is HotelOrderDetailsAction.OnDismissContactBottomSheet -> handleDismissContactBottomSheet()
            is HotelOrderDetailsAction.OnDismissPaymentMethodBottomSheet -> handleDismissPaymentMethodBottomSheet()
            is HotelOrderDetailsAction.OnDismissPriceDetailsBottomSheet -> handleDismissPriceDetailsBottomSheet()
            is HotelOrderDetailsAction.OnCopyContactInfo -> handleCopyContactInfo(action.text)
            is HotelOrderDetailsAction.OnCallHotel -> handleCallHotel(action.phone)
            is HotelOrderDetailsAction.OnEmailHotel -> handleEmailHotel(action.email)
        }
    }

    // ==================== Action Handlers ====================

    // Resend Voucher
    private fun handleShowResendVoucher() {
        // Opening the sheet is sent as a one-off event on _uiEvent and is not stored in _uiState,
        // so it is not replayed from state.
        _uiEvent.trySend(HotelOrderDetailsEvent.ShowResendVoucherBottomSheet)
    }

    private fun handleResendVoucher(email: String) {
        viewModelScope.launch {
            // Hide bottom sheet
            _uiEvent.trySend(HotelOrderDetailsEvent.HideResendVoucherBottomSheet)

            // Update state with success message
            _uiState.update {
                it.copy(
                    showCopyToast = true,
                    toastMessage = "已發送至 $email"
                )
            }
        }
    }

    // Copy Actions
    private fun handleCopyOrderId(orderId: String) {
        // This copy feedback is sent as an event. The address, phone and email copy handlers
        // instead set showCopyToast in state.
        _uiEvent.trySend(HotelOrderDetailsEvent.ShowCopiedToast)
    }

    /**
     * The language argument does not affect the result. Every language shows the same toast,
     * and no text is copied in this ViewModel.
     */
    private fun handleCopyAddress(language: String) {
        // Sets the toast flag and message in state with one update, so collectors never see the
        // flag without its text.
        _uiState.update {
            it.copy(
                showCopyToast = true,
                toastMessage = "已複製地址"
            )
        }
    }

    // Policy Actions
    private fun handleShowHotelFacility() {
    }

    /**
     * Opening the policy sheet is event-driven, like the other bottom sheets in this class.
     */
    private fun handleShowHotelPolicy() {
        _uiEvent.trySend(HotelOrderDetailsEvent.ShowPolicyBottomSheet)
    }

    /**
     * Sent as an event. The Call and Email actions from that sheet arrive later through onAction.
     */
    private fun handleShowContactHotel() {
        _uiEvent.trySend(HotelOrderDetailsEvent.ShowContactBottomSheet)
    }

    // Guest Info Actions
    private fun handleCopyPhoneNumber(phone: String) {
        // The toast text is fixed. The phone number passed in does not appear in the message.
        _uiState.update {
            it.copy(
                showCopyToast = true,
                toastMessage = "已複製電話號碼"
            )
        }
    }

    /**
     * Same state-based toast as the phone copy handler, with a fixed email message.
     */
    private fun handleCopyEmail(email: String) {
        _uiState.update {
            it.copy(
                showCopyToast = true,
                toastMessage = "已複製電郵地址"
            )
        }
    }

    // Payment Actions
    private fun handleShowPriceDetails() {
        // Only the event is sent here. The sheet reads its figures from the loaded orderDetail's
        // price info.
        _uiEvent.trySend(HotelOrderDetailsEvent.ShowPriceDetailsBottomSheet)
    }

    /**
     * Also reused by handleRetryPaymentChange to reopen the same sheet.
     */
    private fun handleShowPaymentMethod() {
        _uiEvent.trySend(HotelOrderDetailsEvent.ShowPaymentMethodBottomSheet)
    }

    // Invoice Actions
    private fun handleGetInvoicePDF() {
    }

    /**
     * Unlike the voucher resend, no bottom-sheet event is sent. Only the toast state is set, with
     * the address embedded in the message.
     */
    private fun handleResendInvoice(email: String) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    showCopyToast = true,
                    toastMessage = "已發送發票至 $email"
                )
            }
        }
    }

    // Payment Change
    private fun handleConfirmPaymentChangeSuccess() {
        // Clears the result first so the result UI closes before loadOrderDetail replaces
        // orderDetail with fresh data.
        _uiState.update {
            it.copy(
                showPaymentChangeResult = null
            )
        }

        // Reload order details
        loadOrderDetail()
    }

    /**
     * Clears the result and then sends ShowPaymentMethodBottomSheet, so the user returns straight
     * to choosing a method.
     */
    private fun handleRetryPaymentChange() {
        _uiState.update {
            it.copy(
                showPaymentChangeResult = null
            )
        }

        // Re-show payment method bottom sheet
        handleShowPaymentMethod()
    }

    /**
     * Only clears the result. No reload and no bottom sheet, unlike the confirm and retry
     * handlers.
     */
    private fun handleDismissPaymentChangeResult() {
        _uiState.update {
            it.copy(
                showPaymentChangeResult = null
            )
        }
    }

    // Cancel Actions
    private fun handleShowCancelDialog() {
        // The cancel dialog is a state flag rather than an event, so it stays open until a handler
        // sets it back to false.
        _uiState.update {
            it.copy(
                showCancelDialog = true
            )
        }
    }

    private fun handleCancelOrder() {
        // The order type is read from uiState.value when the coroutine runs, not when the action
        // arrives.
        viewModelScope.launch {
            // The dialog is closed only when the current order is Confirmed. For any other state,
            // showCancelDialog stays true.
            if (uiState.value.orderDetail is HotelOrderDetailsDisplayModel.Confirmed) {
                _uiState.update {
                    it.copy(
                        showCancelDialog = false
                    )
                }
            }
        }
    }

    /**
     * Closes the dialog whatever the order's state, unlike handleCancelOrder.
     */
    private fun handleDismissCancelDialog() {
        _uiState.update {
            it.copy(
                showCancelDialog = false
            )
        }
    }

    // Navigation
    private fun handleBackPressed() {
    }

    // Bottom Sheet Actions
    private fun handleDismissResendVoucher() {
        // Each dismiss handler sends only the Hide event that matches its sheet. None of them
        // changes _uiState.
        _uiEvent.trySend(HotelOrderDetailsEvent.HideResendVoucherBottomSheet)
    }

    private fun handleDismissPolicyBottomSheet() {
        _uiEvent.trySend(HotelOrderDetailsEvent.HidePolicyBottomSheet)
    }

    private fun handleDismissContactBottomSheet() {
        _uiEvent.trySend(HotelOrderDetailsEvent.HideContactBottomSheet)
    }

    private fun handleDismissPaymentMethodBottomSheet() {
        _uiEvent.trySend(HotelOrderDetailsEvent.HidePaymentMethodBottomSheet)
    }

    private fun handleDismissPriceDetailsBottomSheet() {
        _uiEvent.trySend(HotelOrderDetailsEvent.HidePriceDetailsBottomSheet)
    }

    /**
     * The copy payload is sent before the toast event, so receivers that handle events in order
     * copy first and then confirm.
     */
    private fun handleCopyContactInfo(text: String) {
        _uiEvent.trySend(HotelOrderDetailsEvent.CopyContactInfo(text))
        _uiEvent.trySend(HotelOrderDetailsEvent.ShowCopiedToastFromBottomSheet)
    }

    private fun handleCallHotel(phone: String) {
        // Copies the hotel's phone number instead of dialing
        _uiEvent.trySend(HotelOrderDetailsEvent.CopyPhoneNumber(phone))
    }

    private fun handleEmailHotel(email: String) {
        // Copies the hotel's email address instead of opening a mail app
        _uiEvent.trySend(HotelOrderDetailsEvent.CopyEmail(email))
    }

    // ==================== Data Loading ====================

    private fun loadOrderDetail() {
        // isLoading is set in its own update before the repository call suspends, and is cleared
        // in another update after the result is applied.
        viewModelScope.launch {
            // 更新為載入中狀態
            _uiState.update {
                it.copy(
                    isLoading = true
                )
            }

            // On Result.Error any orderDetail from an earlier load stays on screen and errorMessage
            // is set.
            val result = repository.getOrderDetails(orderId)
            // Only Success and Error are handled, and each one writes different fields, so the
            // other fields of the earlier state remain.
            when (result) {
                is Result.Success -> {
                    val orderData = result.data
                    // Conversion returns null for a status outside the three handled values, so a
                    // Success can still set orderDetail to null.
                    val displayModel = convertDataToOrderDetailDisplayModel(orderData)

                    // 更新狀態
                    _uiState.update {
                        // Clears any errorMessage left by an earlier failed load, so a reload that
                        // succeeds removes the error.
                        it.copy(
                            errorMessage = null,
                            orderDetail = displayModel
                        )
                    }
                }

                is Result.Error -> {
                    _uiState.update {
                        it.copy(
                            errorMessage = "載入訂單詳情失敗"
                        )
                    }
                }
            }

            // 結束載入狀態
            _uiState.update {
                // Reached after either branch, so a failed load also ends the loading state.
                it.copy(
                    isLoading = false
                )
            }
        }
    }

    // ==================== Helper Functions ====================

    private fun convertDataToOrderDetailDisplayModel(orderData: OrderDetailsData): HotelOrderDetailsDisplayModel? {
        // Only the first item of the order is used. It is null when orderDetail or items is
        // missing or the list is empty.
        val currentItem = orderData.orderDetail?.items?.firstOrNull()
        // Only the first item's rawResponse is decoded. If the JSON cannot be parsed into
        // HotelOrderDetailsRawResponse, the decoded value is null.
        val rawResponseDecoded =
            currentItem?.rawResponse?.let {
                // runCatching turns any decoding exception into null, so a bad rawResponse makes
                // every lookup below that depends on it fall back.
                runCatching {
                    KotlinSerializationUtils.defaultJson.decodeFromString<HotelOrderDetailsRawResponse>(
                        it
                    )
                }.getOrNull()
            }
        // This local orderId shadows the constructor's orderId. The display model gets the
        // server's orderCode, or "" when it is absent.
        val orderId = orderData.orderCode ?: ""
        val orderStatusRaw = orderData.status
        // Masked once and reused for both the guest info and the confirmation info.
        val contactEmail = getMaskedEmail(orderData.contactEmail)
        // Name and address come from the item snapshot, and the contact email and phone come from
        // the first descriptive content in the decoded raw response. Each falls back
        // independently.
        val hotelInfo = HotelInfoDisplayModel(
            hotelName = currentItem?.snapshot?.hotelName ?: "",
            displayAddress = currentItem?.snapshot?.hotelAddress ?: "",
            checkInDateTime = LocalDateTime.now(),
            checkOutDateTime = LocalDateTime.now(),
            nights = currentItem?.unit ?: 2,
            contactInfo = HotelContactInfoDisplayModel(
                email = rawResponseDecoded?.detail?.body?.hotelDescriptiveContents?.hotelDescriptiveContent?.firstOrNull()?.hotelInfo?.contactInfos?.contactInfo?.emails?.email,
                phoneNumber = rawResponseDecoded?.detail?.body?.hotelDescriptiveContents?.hotelDescriptiveContent?.firstOrNull()?.hotelInfo?.contactInfos?.contactInfo?.phones?.phone?.phoneNumber
            )
        )
        // The first name gets a trailing space and is joined to the last name. "Tai" and "Man"
        // give "Tai Man", a missing first name gives "Man", and a missing last name gives "Tai ".
        val guestInfo = GuestInfoDisplayModel(
                guestName = (orderData.guestDetail?.firstName?.let { "$it " } ?: "") + (orderData.guestDetail?.lastName ?: ""),
                maskedPhoneNumber = getMaskedPhoneNumber(orderData.contactPhoneNumber),
                phoneNumber = orderData.contactPhoneNumber ?: "",
                firstName = orderData.guestDetail?.let { it.firstName } ?: "",
                lastName = orderData.guestDetail?.let { it.lastName } ?: "",
                maskedEmail = contactEmail,
                email = orderData.contactEmail ?: ""
            )
        // paymentMethod joins five parts with single spaces. Method "VISA", prefix "4111" and
        // suffix "1234" give "VISA 4111 **** **** 1234".
        val paymentInfo = PriceInfoDisplayModel(
                discountTotalPrice = orderData.paymentDetail?.amount ?: 0.0,
                discountTotalPriceInJPY = orderData.totalAmountSecondary ?: 0.0,
                currency = "HKD",
                taxAmount = orderData.tax ?: 0.0,
                alreadyPaid = orderData.paymentDetail?.amount ?: 0.0,
                pendingToPay = 0.0,
                paymentMethod = listOf(orderData.paymentDetail?.paymentMethod, orderData.paymentDetail?.cardPrefix, "****", "****", orderData.paymentDetail?.cardSuffix).joinToString(
                    " "
                ),
                // A payment due date means the stay is paid later, on that date.
                isPayLater = orderData.paymentDetail?.dueAt != null,
                canChangePaymentMethod = true,
                autoPayTime = orderData.paymentDetail?.dueAt,
                canGetInvoicePDF = true
            )
        // Both helpers receive nested values that are null whenever decoding failed or any level
        // of the path is missing.
        val hotelPolicy = HotelDetailsHelper.getHotelPolicy(rawResponseDecoded?.detail?.body?.hotelDescriptiveContents?.hotelDescriptiveContent?.firstOrNull()?.hotelInfo)
        // Only the first room stay and its first room-facilities entry are read.
        val roomFacilities = HotelDetailsHelper.getSelectedRoomFacilities(rawResponseDecoded?.availability?.otaHotelAvailRS?.roomStays?.roomStay?.firstOrNull()?.roomTypes?.roomType?.roomDescription?.roomFacilities?.firstOrNull())
        // The match is exact and case-sensitive. "confirmed" in lower case falls to else and
        // produces null.
        return when (orderStatusRaw) {
            "CONFIRMED" -> {
                // Confirmed is the only variant that carries mallDollarRebate, and a missing
                // rebate becomes 0.0.
                HotelOrderDetailsDisplayModel.Confirmed(
                    orderId = orderId, orderStatus = OrderStatusDisplayModel(OrderStatus.CONFIRMED), confirmationInfo = OrderConfirmationInfoDisplayModel(
                        maskedEmail = contactEmail,
                        canResendEmail = true
                    ), hotelInfo = hotelInfo, roomInfo = MockDisplayModel.mockRoomOverviewInfoDisplayModel, guestInfo = guestInfo, priceInfo = paymentInfo, policyInfo = hotelPolicy, roomFacilities = roomFacilities,
                    mallDollarRebate = (orderData.rebateAmount ?: 0.0)
                )
            }

            "COMPLETED" -> {
                // Same fields as Confirmed, without the rebate.
                HotelOrderDetailsDisplayModel.Completed(
                    orderId = orderId, orderStatus = OrderStatusDisplayModel(OrderStatus.COMPLETED), confirmationInfo = OrderConfirmationInfoDisplayModel(
                        maskedEmail = contactEmail,
                        canResendEmail = true
                    ), hotelInfo = hotelInfo, roomInfo = MockDisplayModel.mockRoomOverviewInfoDisplayModel, guestInfo = guestInfo, priceInfo = paymentInfo, policyInfo = hotelPolicy, roomFacilities = roomFacilities
                )
            }

            "CANCELLED" -> {
                // A payment status of "FAIL" or "fail" gives true. A missing payment detail or
                // status gives false.
                val isPaymentFail = orderData.paymentDetail?.status?.equals("FAIL", ignoreCase = true) ?: false
                // refundAmount is passed through as it is and can be null. isNonRefundable follows
                // the failed-payment check above.
                HotelOrderDetailsDisplayModel.Cancelled(
                    orderId = orderId, orderStatus = OrderStatusDisplayModel(OrderStatus.CANCELLED), confirmationInfo = OrderConfirmationInfoDisplayModel(
                        maskedEmail = contactEmail,
                        canResendEmail = true
                    ), hotelInfo = hotelInfo, roomInfo = MockDisplayModel.mockRoomOverviewInfoDisplayModel, guestInfo = guestInfo, priceInfo = paymentInfo, policyInfo = hotelPolicy, roomFacilities = roomFacilities,
                    cancelReason = "",
                    refundInfo = RefundInfoDisplayModel(
                        refundAmount = orderData.refundDetail?.paymentAmount,
                        isNonRefundable = isPaymentFail
                    )
                )
            }

            else -> {
                null
            }
        }
    }

    private fun getMaskedEmail(email: String?): String {
        // Null and "" both produce "".
        if (email.isNullOrEmpty()) {
            return ""
        }
        val parts = email.split("@")
        // Exactly one "@" is required. "a@b@c" splits into three parts and is returned unmasked.
        if (parts.size != 2) {
            return email // 非有效的 email 格式，返回原始字串
        }

        var localPart = parts[0]
        val domain = parts[1]

        if (localPart.length > 2) {
            // 將 @ 前的字元中間部分替換為星號
            val first = localPart.first()
            val last = localPart.last()
            val middle = "*".repeat(localPart.length - 2)
            localPart = "$first$middle$last"
        }

        return "$localPart@$domain"
    }

    /**
     * Masks only numbers of exactly 8 characters: "91234567" keeps indices 0–1 and 5–7 and becomes
     * "91***567".
     */
    private fun getMaskedPhoneNumber(phoneNumber: String?): String {
        // Null and "" both produce "".
        if (phoneNumber.isNullOrEmpty()) {
            return ""
        }

        val phoneNumberSubString = if (phoneNumber.length == 8) {
            val start = phoneNumber.substring(0, 2)
            val end = phoneNumber.substring(5, 8)
            "$start***$end"
        } else {
            // Any other length is returned as it is, so "+85291234567" stays unmasked.
            phoneNumber
        }

        return phoneNumberSubString
    }

}
