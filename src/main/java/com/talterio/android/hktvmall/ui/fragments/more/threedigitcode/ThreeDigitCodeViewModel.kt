/*
 * Holds the state of a three-digit-code screen: an order receival and a delivery-remark option
 * list, published as a StateFlow, plus one-shot events sent through a channel. Callers first call
 * setInitData, which stores fallback data and emits InitialPage. The screen then sends actions to
 * onAction. FetchReceival loads the receival, fills missing fields from the init data and rebuilds
 * the state. UpdateDeliveryRemark sends the chosen remark for the receival already in state and
 * rebuilds the state from the response. Each network path ends in an APISuccess or APIError event.
 */
package com.talterio.android.hktvmall.ui.fragments.more.threedigitcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo.DeliveryRemarkOptionType
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo.DeliveryRemarkOptionType.FACE2FACE
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo.DeliveryRemarkOptionType.FLEXIBLE_TIME_SLOT
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo.DeliveryRemarkOptionType.NO_DOOR_BELL
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo.DeliveryRemarkOptionType.PLACE_AT_DOOR
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkInfo.DeliveryRemarkOptionType.PLACE_AT_RECEPTION
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkMessageType
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkMessageType.WAYBILLS_CANCELLED
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryRemarkMessageType.WAYBILLS_COMPLETED
import com.talterio.android.hktvlib.bg.objects.occ.OrderReceival
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.occ.model.threedigitcode.DeliveryRemarkMainOptionDto
import com.talterio.android.hktvmall.bg.occ.model.threedigitcode.DeliveryRemarkSubOptionDto
import com.talterio.android.hktvmall.bg.occ.repository.OccRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ThreeDigitCodeViewModel: ViewModel() {

    /**
     * Built on first access, with ThreeDigitCodeOccRepositoryProvider passed as the lazy
     * initializer.
     */
    private val repository: OccRepository by lazy(ThreeDigitCodeOccRepositoryProvider)

    /**
     * Starts with no receival and an empty list, so the first updateUiState builds its options
     * from getDefaultDeliveryRemarkList.
     */
    private val _uiState = MutableStateFlow(
        ThreeDigitCodeUiState(
            receival = null, deliveryRemarkList = emptyList()
        )
    )
    val uiState: StateFlow<ThreeDigitCodeUiState> = _uiState.asStateFlow()

    /**
     * Channel() has rendezvous capacity. send suspends until a collector takes the event, while
     * trySend delivers only if a collector is already waiting. receiveAsFlow hands each event to a
     * single collector.
     */
    private val _uiEvent = Channel<ThreeDigitCodeUiEvent>()
    val uiEvent: Flow<ThreeDigitCodeUiEvent> = _uiEvent.receiveAsFlow()

    /**
     * Stays null until setInitData runs; fetchReceival then ends in APIError because there is no
     * order number.
     */
    private var initData: ThreeDigitCodeData? = null

    fun setInitData(data: ThreeDigitCodeData) {
        initData = data
        viewModelScope.launch {
            // trySend does not suspend, so InitialPage reaches the screen only if it is already
            // collecting uiEvent.
            _uiEvent.trySend(ThreeDigitCodeUiEvent.InitialPage)
        }
    }

    private fun fetchReceival() {
        viewModelScope.launch {
            val orderNumber = initData?.orderNumber
            // Covers both a missing init data object and an empty order number, and returns before
            // any progress event is sent.
            if (orderNumber.isNullOrEmpty()) {
                _uiEvent.send(ThreeDigitCodeUiEvent.APIError())
                return@launch
            }
            _uiEvent.trySend(ThreeDigitCodeUiEvent.ShowProgress)

            when (val result = repository.fetchOrderReceival(orderNumber)) {
                is Result.Success -> {
                    // Fall back to the initial data for values missing from the response.
                    val receivalInformation = result.data.receivalInformation ?: initData?.receivalInformation
                    // Response values win over init data. A field stays null only when both
                    // sources lack it.
                    val address = result.data.address ?: initData?.address
                    val pickUpQrCodeBanner = result.data.pickUpQrCodeBanner ?: initData?.pickUpQrCodeBanner
                    val pickUpQrCodeBannerDesc = result.data.pickUpQrCodeBannerDesc ?: initData?.pickUpQrCodeBannerDesc
                    val receival = result.data.copy(
                        receivalInformation = receivalInformation,
                        address = address,
                        pickUpQrCodeBannerDesc = pickUpQrCodeBannerDesc,
                        pickUpQrCodeBanner = pickUpQrCodeBanner
                    )
                    // The state is updated before the success event, so a collector reading
                    // uiState on APISuccess sees the new receival.
                    updateUiState(receival)
                    _uiEvent.send(ThreeDigitCodeUiEvent.APISuccess())
                }
                is Result.Error -> {
                    _uiEvent.send(ThreeDigitCodeUiEvent.APIError())
                }
            }
        }
    }

    /***
     * Generate Delivery Remark List for UI to display
     * - Return [emptyList] when the [receival] or [receival.deliverRemarkInfo] is null
     * - Otherwise build the result from [list], or from [getDefaultDeliveryRemarkList] once the [list] is empty
     *
     * Update Main Option Status:
     * - If the optionType is matched with [deliveryRemarkInfo.deliveryRemark], set as true
     * - Sub options of a selected main option:
     *   - Boolean value of [NO_DOOR_BELL] and [FLEXIBLE_TIME_SLOT] will be got from [receival.deliverRemarkInfo.noDoorBell] and [receival.deliverRemarkInfo.flexibleTimeSlot]
     */
    private fun generateDeliveryRemarkList(receival: OrderReceival?, list: List<DeliveryRemarkMainOptionDto>): List<DeliveryRemarkMainOptionDto> {
        if (receival == null || receival.deliveryRemarkInfo == null) return emptyList()
        // The previous list serves as a template, so the order and sub options of the options
        // survive across updates. Only the selected flags are recomputed.
        val oldList = list.ifEmpty { getDefaultDeliveryRemarkList() }

        fun isSelected(optionType: DeliveryRemarkOptionType): Boolean {
            // Compared against the single deliveryRemark value, so in the default list at most one
            // main option can be selected.
            return optionType == receival.deliveryRemarkInfo?.deliveryRemark
        }

        return oldList.map { main ->
            val isMainSelected = isSelected(main.optionType)
            val subOptionList = main.subOptions.map { sub ->
                val isSubSelected = if (isMainSelected) {
                    when (sub.optionType) {
                        NO_DOOR_BELL -> receival.deliveryRemarkInfo?.noDoorBell ?: false
                        FLEXIBLE_TIME_SLOT -> receival.deliveryRemarkInfo?.flexibleTimeSlot ?: false
                        else -> false
                    }
                } else false
                DeliveryRemarkSubOptionDto(optionType = sub.optionType, selected = isSubSelected)
            }
            DeliveryRemarkMainOptionDto(
                optionType = main.optionType,
                selected = isMainSelected,
                subOptions = subOptionList
            )
        }
    }

    private fun getDefaultDeliveryRemarkList() = listOf(
        DeliveryRemarkMainOptionDto(
            optionType = FACE2FACE, selected = false,
            subOptions = listOf(
                DeliveryRemarkSubOptionDto(optionType = NO_DOOR_BELL, selected = false),
                DeliveryRemarkSubOptionDto(optionType = FLEXIBLE_TIME_SLOT, selected = false),
            )
        ),
        DeliveryRemarkMainOptionDto(
            optionType = PLACE_AT_DOOR, selected = false, subOptions = emptyList()
        ),
        DeliveryRemarkMainOptionDto(
            optionType = PLACE_AT_RECEPTION, selected = false, subOptions = emptyList()
        ),
    )

    /***
     * Converting Delivery Remark Message Type to corresponding string resource.
     */
    private fun obtainStringResWithMessageType(type: DeliveryRemarkMessageType?): Int {
        // A null type, or any type not listed here, maps to the default failure string.
        return when (type) {
            DeliveryRemarkMessageType.WAYBILLS_READY_TO_DELIVER -> R.string.three_digit_amend_delivery_remark_failed_waybills_ready_to_deliver
            WAYBILLS_COMPLETED -> R.string.three_digit_amend_delivery_remark_failed_waybills_completed
            WAYBILLS_CANCELLED -> R.string.three_digit_amend_delivery_remark_failed_waybills_cancelled
            else -> R.string.three_digit_amend_delivery_remark_failed_default
        }
    }

    /***
     * Delivery remark related UI is hidden for the place-at-door and place-at-reception options.
     */
    private fun shouldShowDeliveryRemarkRelatedUI(type: DeliveryRemarkOptionType?): Boolean {
        // A null type counts as neither option, so the related UI is shown.
        return type != PLACE_AT_DOOR && type != PLACE_AT_RECEPTION
    }

    private fun updateDeliveryRemark(deliveryRemark: String, noDoorBell: Boolean, flexibleTimeSlot: Boolean) {
        viewModelScope.launch {
            // The progress event comes before validation, so the error returns below also follow a
            // progress event.
            _uiEvent.trySend(ThreeDigitCodeUiEvent.ShowLottieProgress)
            // Reads the receival from state, so this needs an earlier successful fetch. Before
            // that it is null and the call reports APIError.
            val receival = getCurrentReceival()
            if (receival == null) {
                _uiEvent.send(ThreeDigitCodeUiEvent.APIError())
                return@launch
            }

            val orderNumber = receival.orderNumber
            val deliveryDate = receival.deliveryDate
            if (orderNumber.isNullOrEmpty() || deliveryDate.isNullOrEmpty()) {
                _uiEvent.send(ThreeDigitCodeUiEvent.APIError())
                return@launch
            }

            when (val result = repository.updateDeliveryRemark(orderNumber,
                deliveryDate, deliveryRemark, noDoorBell, flexibleTimeSlot)) {
                is Result.Success -> {
                    with(result.data) {
                        // Arguments are positional, so they fill DeliveryRemarkInfo's constructor
                        // parameters in declaration order. Inside with, the unqualified names and
                        // the this-qualified ones refer to the response, not to the method
                        // parameters. If the receival had no deliveryRemarkInfo, tmp is null and
                        // updateUiState then builds an empty list.
                        val tmp = receival.deliveryRemarkInfo?.copy(
                            updated, message, this.deliveryRemark,
                            this.noDoorBell, this.flexibleTimeSlot
                        )
                        // The state takes the server's values even when updated is false, so the
                        // screen shows the remark the server reports rather than the one
                        // requested.
                        updateUiState(receival.copy(deliveryRemarkInfo = tmp))
                        if (updated) {
                            _uiEvent.send(ThreeDigitCodeUiEvent.APISuccess(R.string.three_digit_amend_delivery_remark_success))
                        } else {
                            // The message type returned with the refusal selects the failure
                            // string.
                            _uiEvent.send(ThreeDigitCodeUiEvent.APIError(obtainStringResWithMessageType(message)))
                        }
                    }
                }
                is Result.Error -> {
                    _uiEvent.send(ThreeDigitCodeUiEvent.APIError())
                }
            }
        }
    }

    /***
     * Update [_uiState] with the given receival
     * - Generate [deliveryRemarkList]
     * - Check if [shouldShowDeliveryRemarkRelatedUI], home delivery and out-sourced order
     */
    private fun updateUiState(receival: OrderReceival) {
        // update applies the lambda as an atomic compare-and-set and may run it again under
        // contention. It reads old.deliveryRemarkList so the option layout carries over.
        _uiState.update { old ->
            old.copy(
                receival = receival,
                deliveryRemarkList = generateDeliveryRemarkList(receival, old.deliveryRemarkList),
                showDeliveryRemarkRelatedUI = shouldShowDeliveryRemarkRelatedUI(receival.deliveryRemarkInfo?.deliveryRemark),
                isHomeDelivery = ThreeDigitCodeHelper.isHomeDelivery(receival.address?.type),
                isOutSourcedOrder = ThreeDigitCodeHelper.isOutSourcedOrder(receival.receivalInformation, receival.address?.type)
            )
        }
    }

    /**
     * Returns the latest state snapshot, which is null until a fetch succeeds.
     */
    fun getCurrentReceival() = uiState.value.receival

    fun onAction(action: ThreeDigitCodeUiAction) {
        when (action) {
            is ThreeDigitCodeUiAction.FetchReceival -> fetchReceival()
            is ThreeDigitCodeUiAction.UpdateDeliveryRemark -> {
                // Only an explicit false blocks the request. A null receival or a null flag
                // continues to updateDeliveryRemark, which itself reports APIError when there is
                // no receival.
                if (getCurrentReceival()?.deliveryRemarkInfo?.allowToUpdateDeliveryRemark == false) {
                    viewModelScope.launch {
                        val res = obtainStringResWithMessageType(getCurrentReceival()?.deliveryRemarkInfo?.message)
                        _uiEvent.send(ThreeDigitCodeUiEvent.APIError(res))
                    }
                    return
                }
                // A null remark ends the action silently, with no progress or error event.
                val deliveryRemark = action.deliveryRemark ?: return
                updateDeliveryRemark(deliveryRemark, action.noDoorBell, action.flexibleTimeSlot)
            }
        }
    }
}
