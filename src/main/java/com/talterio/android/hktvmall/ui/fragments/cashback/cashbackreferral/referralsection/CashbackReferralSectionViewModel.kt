/*
 * Runs the cashback referral-code section as a single immutable UI state held in a StateFlow, plus
 * a SharedFlow for one-off events. The view sends every action through onUiAction, which hands it
 * to a private handler that rewrites the state by copy. Applying a code moves the button from IDLE
 * to LOADING and sends the code held in state to the repository. A failure turns into an error
 * message and returns the button to IDLE. Success sets COMPLETED, waits one second and then shows
 * the success dialog; dismissing that dialog emits OnApplySuccess.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.CashbackReferralApplyError
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CashbackReferralSectionViewModel(
    private val cashbackRepository: CashbackRepository
) : ViewModel() {
    companion object {
        /**
         * Creates the view model with the repository it was given; asking for any other class
         * throws, because this factory can only build one type.
         */
        class Factory(
            private val cashbackRepository: CashbackRepository
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(CashbackReferralSectionViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return CashbackReferralSectionViewModel(cashbackRepository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    /**
     * Each handler changes this state only through update with copy, so fields it does not name
     * keep their current values.
     */
    private val _uiState = MutableStateFlow(
        CashbackReferralSectionUiState()
    )
    val uiState: StateFlow<CashbackReferralSectionUiState> = _uiState
        .asStateFlow()

    /**
     * Created with default arguments, so there is no replay and an event sent while nothing is
     * collecting is lost.
     */
    private val _uiEvent = MutableSharedFlow<CashbackReferralSectionUiEvent>()
    val uiEvent: SharedFlow<CashbackReferralSectionUiEvent> = _uiEvent
        .asSharedFlow()

    /**
     * Both branches set the button back to IDLE so the user can try again. Only a CommonError with
     * a non-null message shows that text as it is; any other error, or a null message, uses the
     * generic string resource.
     */
    private fun handleApplyReferralCodeError(e: CashbackReferralApplyError) {
        if (e is CashbackReferralApplyError.CommonError) {
            val message = e.message?.let {
                CashbackReferralErrorMessage.Raw(it)
            } ?: CashbackReferralErrorMessage.Res(
                R.string.cashback_referral_code_common_unknow_error
            )

            _uiState.update {
                it.copy(
                    errorMessage = message,
                    cashbackReferralApplyButtonState = CashbackReferralApplyButtonState.IDLE
                )
            }
        } else {
            _uiState.update {
                it.copy(
                    errorMessage = CashbackReferralErrorMessage.Res(
                        R.string.cashback_referral_code_common_unknow_error
                    ),
                    cashbackReferralApplyButtonState = CashbackReferralApplyButtonState.IDLE
                )
            }
        }
    }

    private fun onApplyClicked() {
        // Ignores a second tap while a request is in flight, so the same code is not sent twice.
        if (_uiState.value.cashbackReferralApplyButtonState == CashbackReferralApplyButtonState.LOADING) return

        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    cashbackReferralApplyButtonState = CashbackReferralApplyButtonState.LOADING
                )
            }

            // The code is read after the button is set to LOADING. The change and clear handlers
            // ignore input while LOADING, so this is the code that was on screen when Apply was
            // pressed.
            val referralCode = _uiState.value.referralCode
            when (val result = cashbackRepository.applyReferralCode("cashback_mgm", referralCode)) {
                is Result.Success -> {}
                is Result.Error -> {
                    handleApplyReferralCodeError(result.error)
                    // Ends the coroutine with the error state in place, so the COMPLETED, delay
                    // and dialog steps do not run.
                    return@launch
                }
            }

            _uiState.update {
                it.copy(
                    cashbackReferralApplyButtonState = CashbackReferralApplyButtonState.COMPLETED
                )
            }

            // Keeps the COMPLETED button state on screen for 1000 ms before the dialog opens. If
            // viewModelScope is cancelled during the wait, the dialog is never shown.
            delay(1000)

            _uiState.update {
                it.copy(
                    isShowLoading = false,
                    isShowSuccessDialog = true
                )
            }
        }
    }

    /**
     * Clearing runs the same verification on an empty string, which fails the length check, so
     * Apply is disabled and any error message is removed.
     */
    private fun onClearReferralCodeClicked() {
        if (_uiState.value.cashbackReferralApplyButtonState == CashbackReferralApplyButtonState.LOADING) return

        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    referralCode = "",
                    isEnableApply = onVerifyReferralCode(""),
                    errorMessage = null
                )
            }
        }
    }

    private fun onDismissClicked() {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isShowLoading = false
                )
            }
        }
    }

    private fun onErrorDialogCancelClicked() {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    cashbackReferralApplyErrorDialogUiState =
                        it.cashbackReferralApplyErrorDialogUiState.copy(
                            errorMessage = null,
                            isShowErrorDialog = false
                        )
                )
            }
        }
    }

    private fun onReceivedReferralCode(referralCode: String) {
        // This handler sets isShowLoading to true itself, so any further received code is dropped
        // until dismiss or a successful apply sets it back to false.
        if (_uiState.value.isShowLoading) return

        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isShowLoading = true,
                    referralCode = referralCode,
                    isEnableApply = onVerifyReferralCode(referralCode)
                )
            }
        }
    }

    private fun onReferralCodeChanged(referralCode: String) {
        if (_uiState.value.cashbackReferralApplyButtonState == CashbackReferralApplyButtonState.LOADING) return

        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    referralCode = referralCode,
                    isEnableApply = onVerifyReferralCode(referralCode)
                )
            }
        }
    }

    private fun onShowInputBottomSheet() {
        viewModelScope.launch {
            // Replaces the whole state with defaults instead of copying it, so a previous code,
            // error and button state are discarded each time the sheet opens.
            _uiState.update {
                CashbackReferralSectionUiState(
                    isShowLoading = true
                )
            }
        }
    }

    fun onUiAction(action: CashbackReferralSectionUiAction) {
        when (action) {
            is CashbackReferralSectionUiAction.OnApplyClicked -> {
                onApplyClicked()
            }
            CashbackReferralSectionUiAction.OnDismissClicked -> {
                onDismissClicked()
            }
            is CashbackReferralSectionUiAction.OnCashbackReferralCodeChanged -> {
                onReferralCodeChanged(action.referralCode)
            }
            CashbackReferralSectionUiAction.OnClearCashbackReferralCodeClicked -> {
                onClearReferralCodeClicked()
            }
            CashbackReferralSectionUiAction.OnShowCashbackReferralInputBottomSheet -> {
                onShowInputBottomSheet()
            }
            CashbackReferralSectionUiAction.OnCashbackReferralSuccessDialogDismiss -> {
                // The state change is made at once, but emit is a suspend call and has to run
                // inside a coroutine.
                _uiState.update {
                    it.copy(
                        isShowSuccessDialog = false
                    )
                }

                viewModelScope.launch {
                    _uiEvent.emit(
                        CashbackReferralSectionUiEvent.OnApplySuccess
                    )
                }
            }
            is CashbackReferralSectionUiAction.OnReceivedReferralCode -> {
                onReceivedReferralCode(action.code)
            }
            CashbackReferralSectionUiAction.OnErrorDialogCancelClicked -> {
                onErrorDialogCancelClicked()
            }
        }
    }

    private fun onVerifyReferralCode(referralCode: String): Boolean {
        if (referralCode.length != 6) return false

        // Only letters and the digits 2-9 are accepted
        referralCode.forEach {
            // A digit must be in '2'..'9' and anything else must be a letter. For example,
            // "AB23CD" passes, "AB10CD" fails on '1', and "AB2-CD" fails on '-'.
            if (if (it.isDigit()) it !in '2'..'9' else !it.isLetter()) return false
        }

        return true
    }
}
