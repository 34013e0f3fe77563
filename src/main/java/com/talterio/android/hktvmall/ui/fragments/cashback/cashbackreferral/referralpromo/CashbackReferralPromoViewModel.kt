/*
 * Loads a user's cashback referral campaign data into a screen state and turns user actions into
 * one-off UI events. On creation it fetches the referral code, then the campaign info, and copies
 * the results into three private section states plus a loading flag and the code. These five flows
 * merge into one `uiState` for the screen. `onUiAction` routes clicks to private handlers, which
 * either change the progress card state or emit share and terms events on `uiEvent`.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.model.cashback.CampaignStatus
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CashbackReferralPromoViewModel constructor(
    private val cashbackRepository: CashbackRepository,
) : ViewModel() {
    /**
     * Has no replay or buffer, so an event emitted while nothing collects is dropped and is not
     * shown to a later collector.
     */
    private val _uiEvent = MutableSharedFlow<CashbackReferralPromoUiEvent>()
    private val _isLoading = MutableStateFlow(false)
    private val _referralCode = MutableStateFlow("")
    private val _cashbackReferralPromoIntroHeaderState =
        MutableStateFlow<CashbackReferralPromoIntroHeaderState>(CashbackReferralPromoIntroHeaderState())
    private val _cashbackReferralPromoUserProgressState =
        MutableStateFlow<CashbackReferralPromoUserProgressState>(
            CashbackReferralPromoUserProgressState()
        )
    private val _cashbackReferralRewardInfoState =
        MutableStateFlow<CashbackReferralRewardInfoState>(CashbackReferralRewardInfoState())


    val uiEvent: SharedFlow<CashbackReferralPromoUiEvent> =
        _uiEvent.asSharedFlow()


    /**
     * Each change to any of the five flows rebuilds the whole state. `WhileSubscribed(5000)` keeps
     * the merge running for 5 seconds after the last collector leaves, so a brief gap such as a
     * configuration change does not restart it.
     */
    val uiState: StateFlow<CashbackReferralPromoUiState> = combine(
        _isLoading,
        _referralCode,
        _cashbackReferralPromoIntroHeaderState,
        _cashbackReferralPromoUserProgressState,
        _cashbackReferralRewardInfoState,
    ) { isLoading, referralCode, introHeaderState, userProgressState, rewardInfoState ->
        CashbackReferralPromoUiState(
            isLoading = isLoading,
            referralCode = referralCode,
            cashbackReferralPromoIntroHeaderState = introHeaderState,
            cashbackReferralPromoUserProgressState = userProgressState,
            cashbackReferralRewardInfoState = rewardInfoState,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = CashbackReferralPromoUiState()
    )

    /**
     * The fetch runs once per ViewModel instance, not once per collector.
     */
    init {
        onFetchCampaignInfo()
    }

    private fun onFetchCampaignInfo() {
        viewModelScope.launch {
            _isLoading.update { true }
            val referralCodeResponse = cashbackRepository.getReferralCode()

            // When this returns early, every state keeps its default value.
            if (referralCodeResponse is Result.Error) {
                _isLoading.update { false }
                return@launch
            }

            val referralCode = (referralCodeResponse as Result.Success<String>).data
            // The code is published before the campaign request, so it stays set even if that
            // request fails.
            _referralCode.update { referralCode }

            // On failure, the header, reward info and progress states keep their default values.
            val response = cashbackRepository.getCampaignInfo("cashback_mgm")

            if (response is Result.Success) {
                val data = response.data
                _cashbackReferralPromoIntroHeaderState.update {
                    it.copy(
                        title = data.title,
                        description = data.desc,
                        startDate = data.campaignStartDate,
                        endDate = data.campaignEndDate,
                        campaignState = data.campaignStatus,
                        shareText = data.shareText,
                        shareUrl = data.shareLink,
                        isReferrer = data.isReferrer,
                        bannerUrl = data.bannerUrl,
                    )
                }

                // The reward card keeps its own copy of the code and campaign status next to the
                // terms link.
                _cashbackReferralRewardInfoState.update {
                    it.copy(
                        referralCode = referralCode,
                        tncUrl = data.tncLink,
                        campaignState = data.campaignStatus
                    )
                }
                // Server events become name/event pairs in the same order; an empty list gives an
                // empty member list.
                val events = data.events.map {
                    CashbackReferralMember(
                        name = it.name,
                        event = it.event
                    )
                }
                // The invite count, reward count and earned amount come straight from the response
                // without any conversion.
                _cashbackReferralPromoUserProgressState.update {
                    it.copy(
                        inviteNumber = data.referralCount,
                        placeOrderNumber = data.referrerRewardCount,
                        amountEarned = data.totalReferrerMallDollarReward,
                        listReferralMember = events,
                    )
                }

                // Both branches clear the loading flag, so the spinner stops whether the campaign
                // request succeeds or fails.
                _isLoading.update { false }
            } else {
                _isLoading.update { false }
            }
        }
    }

    /**
     *  CashbackReferralPromoUserProgressState card is expandable / collapsible
     */
    private fun onReferralMemberExpandClick() {
        // This is a pure toggle, so two clicks bring the card back to its previous state.
        _cashbackReferralPromoUserProgressState.update {
            it.copy(
                isExpanded = !it.isExpanded
            )
        }

    }

    private fun onShareReferralCodeClick() {
        // Before a successful fetch, the default share text and URL are empty, so a click then
        // emits nothing.
        val cashbackReferralPromoIntroHeaderState = _cashbackReferralPromoIntroHeaderState.value

        // share only when the campaign is active and shareText/shareUrl are not empty

        if (cashbackReferralPromoIntroHeaderState.campaignState == CampaignStatus.ACTIVE && cashbackReferralPromoIntroHeaderState.shareText.isNotEmpty() && cashbackReferralPromoIntroHeaderState.shareUrl.isNotEmpty()) {
            // `emit` suspends, so it runs in a coroutine; it reads the header state again when it
            // runs.
            viewModelScope.launch {
                _uiEvent.emit(
                    CashbackReferralPromoUiEvent.ShareReferralPromoCode(
                        shareText = _cashbackReferralPromoIntroHeaderState.value.shareText,
                        shareUrl = _cashbackReferralPromoIntroHeaderState.value.shareUrl
                    )
                )
            }
        }


    }

    /**
     * There is no guard here, so an empty URL is emitted if the campaign fetch has not yet
     * succeeded.
     */
    private fun onTncClicked() {
        viewModelScope.launch {
            _uiEvent.emit(
                CashbackReferralPromoUiEvent.ShowTncpage(
                    url = _cashbackReferralRewardInfoState.value.tncUrl
                )
            )
        }

    }

    /**
     * This is the only public entry point for user actions; each action maps to exactly one
     * private handler.
     */
    fun onUiAction(action: CashbackReferralPromoUiAction) {
        when (action) {
            is CashbackReferralPromoUiAction.OnShareReferralPromoCodeClicked -> {
                onShareReferralCodeClick()
            }

            is CashbackReferralPromoUiAction.OnReferralPromoMemberListExpandClicked -> {
                onReferralMemberExpandClick()
            }

            is CashbackReferralPromoUiAction.OnTncClicked -> {
                onTncClicked()
            }
        }
    }

    companion object {
        /**
         * It lets the ViewModel receive the repository through its constructor when created by
         * `ViewModelProvider`.
         */
        class Factory(
            private val cashbackRepository: CashbackRepository
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // This builds only this ViewModel, or a supertype of it; any other requested class
                // throws.
                if (modelClass.isAssignableFrom(CashbackReferralPromoViewModel::class.java)) {
                    return CashbackReferralPromoViewModel(
                        cashbackRepository = cashbackRepository,
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

}
