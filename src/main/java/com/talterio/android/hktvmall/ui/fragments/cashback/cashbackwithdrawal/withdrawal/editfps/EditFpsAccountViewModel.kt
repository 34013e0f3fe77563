/*
 * Holds the state and actions for a form that edits a saved FPS withdrawal account, with an
 * optional biometric step before the edit is sent. The screen sends EditFpsAccountUiAction values
 * to onUiAction. Field changes rewrite a section state flow, while a submit first walks a
 * biometric decision tree that ends in onSubmitClick, which validates the fields and posts an
 * EditFpsAccountRequest through the repository. Loading, section and biometric states are merged
 * through combiners into one uiState, and one-off results go out on the uiEvent shared flow.
 * Biometric consent flags live in HKTVmallDataStore, so they outlast this view model.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalFpsValidators
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountError
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountRequest
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountResult
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackWithdrawalRepository
import com.talterio.android.hktvmall.main.HKTVmallDataStore
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.BiometricPermissionRequestScreenState
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackBiometricAction
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackBiometricAuthState
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackBiometricPermissionRequestDialogState
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackBiometricPermissionRequestUiState
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalErrorMessage
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.WithdrawalAccountType
import com.talterio.android.hktvmall.ui.utils.BioMetricHelper
import com.talterio.android.hktvmall.ui.utils.BiometricStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Takes the code that is sent with every edit request, plus the repository, validators and
 * biometric helper that the factory hands in.
 */
class EditFpsAccountViewModel(
    private val code: String,
    private val repository: CashbackWithdrawalRepository,
    private val validators: CashbackWithdrawalFpsValidators,
    private val bioMetricHelper: BioMetricHelper
) : ViewModel() {

    companion object {
        private const val TAG = "CashbackWithdrawalViewModel"

        /**
         * Builds the view model with the given dependencies for ViewModelProvider; any other
         * requested class throws IllegalArgumentException.
         */
        class Factory(
            private val code:String,
            private val repository: CashbackWithdrawalRepository,
            private val validators: CashbackWithdrawalFpsValidators,
            private val bioMetricHelper: BioMetricHelper,
        ) : ViewModelProvider.Factory {
            /**
             * The cast to T is unchecked, but it is only reached after the isAssignableFrom check
             * has passed.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(EditFpsAccountViewModel::class.java)) {
                    return EditFpsAccountViewModel(
                        code,
                        repository,
                        validators,
                        bioMetricHelper
                    ) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

    /**
     * No replay and no buffer, so an event emitted while nothing collects is dropped, and emit
     * suspends until the current collectors take it. It is internal rather than private, so other
     * code in the module can emit here.
     */
    internal val _uiEvent = MutableSharedFlow<EditFpsAccountUiEvent>()
    val uiEvent = _uiEvent.asSharedFlow()

    /**
     * True only while postEditFpsAccount is running its request.
     */
    private val _isLoading = MutableStateFlow(false)


    /**
     * Holds the form fields, their errors, the inline edit error and the enabled flag; every field
     * action rewrites it with copy.
     */
    private val _editFpsAccountSectionState = MutableStateFlow(
        EditFpsAccountSectionState()
    )


    /**
     * Holds whether the biometric request screen shows, which action it guards, and the auth state
     * that the verify click branches on.
     */
    private val _biometricPermissionRequestScreenState = MutableStateFlow(
        BiometricPermissionRequestScreenState()
    )

    /**
     * Only isShow is changed here. A verify click in the Normal state sets it, and allow, disallow
     * or dismiss clear it.
     */
    private val _cashbackBiometricPermissionRequestDialogState = MutableStateFlow(
        CashbackBiometricPermissionRequestDialogState()
    )

    /**
     * Merges the dialog and screen states with the two stored biometric flags. WhileSubscribed()
     * with no delay stops upstream as soon as the last collector leaves.
     * onCheckBiometricStateForEditFPS reads its value, which is only current while _uiState, its
     * collector here, is being collected; before that it is the default initial value.
     */
    private val _cashbackBiometricPermissionRequestUiState: StateFlow<CashbackBiometricPermissionRequestUiState> =
        combine(
            _cashbackBiometricPermissionRequestDialogState,
            HKTVmallDataStore.isFpsWithdrawalBiometricRequestPermissionShow,
            _biometricPermissionRequestScreenState,
            HKTVmallDataStore.isUserAllowFpsWithdrawalWithBiometric,
            EditFpsAccountBiometricRequestStateCombiner()
        ).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            initialValue = CashbackBiometricPermissionRequestUiState()
        )


    /**
     * The 5000 ms stop delay keeps upstream running for five seconds after the last collector
     * goes, so a short gap such as a configuration change does not restart it.
     */
    private val _uiState: StateFlow<EditFpsAccountUiState> = combine(
        _isLoading,
        _editFpsAccountSectionState,
        _cashbackBiometricPermissionRequestUiState,
        EditFpsAccountUiStateCombiner()
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = EditFpsAccountUiState()
    )

    val uiState :StateFlow<EditFpsAccountUiState>
        get() = _uiState

    /**
     * Enables submit only when both fields are non-empty. For example, id "91234567" with name ""
     * gives false. Content is not validated here.
     */
    private fun checkFpsAccountCompleteEnable(
        accountId: String,
        accountName: String
    ) = (accountId.isNotEmpty() && accountName.isNotEmpty())

    /**
     * Returns an error message for the id under the given type, or null when it passes. A null id
     * is checked as an empty string.
     */
    private fun checkFpsAccountIdEnable(
        type: WithdrawalAccountType,
        accountId: String?
    ): CashbackWithdrawalErrorMessage? {
        // Phone type uses the phone-number check and number type uses the account-number check;
        // any other type yields no error.
        val errorMessageId = when (type) {
            WithdrawalAccountType.FPSPhoneType -> {
                if (validators.isValidPhoneNumber(accountId.orEmpty())) {
                    null
                } else {
                    R.string.cashback_withdrawal_error_hint_invalid_phone_number
                }
            }

            WithdrawalAccountType.FPSNumberType -> {
                if (validators.isValidAccountNumber(accountId.orEmpty())) {
                    null
                } else {
                    R.string.cashback_withdrawal_error_hint_invalid_fps_number
                }
            }

            else -> null
        }

        return if (errorMessageId != null) {
            CashbackWithdrawalErrorMessage(
                messageId = errorMessageId
            )
        } else {
            null
        }
    }

    /**
     * Only the two limit errors are shown inline through editError; any other error becomes a
     * toast event. It runs after OnEditFpsAccountFail has already been emitted.
     */
    private fun handleEditFpsAccountError(error: EditFpsAccountError) {
        if (error is EditFpsAccountError.EditAccountLimitReachError) {
            _editFpsAccountSectionState.update {
                it.copy(
                    editError = CashbackWithdrawalErrorMessage(
                        messageId = R.string.cashback_withdrawal_error_hint_edit_fps_reach_limit
                    )
                )
            }
        } else if (error is EditFpsAccountError.EditFpsAccountLimitError){
            _editFpsAccountSectionState.update {
                it.copy(
                    editError = CashbackWithdrawalErrorMessage(
                        messageId = R.string.cashback_withdrawal_error_hint_description
                    )
                )
            }
        }else {
            // Launched separately because this method is not a suspend function, while emit is.
            viewModelScope.launch {
                _uiEvent.emit(EditFpsAccountUiEvent.ShowErrorToast)
            }
        }
    }

    /**
     * Runs when the user grants consent on the dialog.
     */
    private fun onAllowBiometricPermissionClick(){
        viewModelScope.launch {
            onDismissBiometricPermissionRequestDialog()
            // Both flags are stored before the status is checked, so the request is not offered
            // again and later submits take the biometric path.
            HKTVmallDataStore.setIsFpsWithdrawalBiometricRequestPermissionShow(false)
            HKTVmallDataStore.setIsUserAllowFpsWithdrawalWithBiometricPrefKey(true)
            val status = bioMetricHelper.biometricStatus
            // Read before the screen state is changed below, so the collector gets the action the
            // screen was opened for.
            val cashbackBiometricAction = _biometricPermissionRequestScreenState.value.cashbackBiometricAction
            when(status) {
                BiometricStatus.NONE_ENROLLED -> {
                    // With no biometrics enrolled, the screen stays open and the UI is asked to
                    // start enrolment.
                    _uiEvent.emit(EditFpsAccountUiEvent.OnEnrollBiometricPermission)
                }

                BiometricStatus.AVAILABLE -> {
                    onDismissBiometricPermissionRequestScreen()
                    // collect suspends this coroutine until the auth flow completes. Each result
                    // goes to the collector together with the saved action.
                    bioMetricHelper.biometricAuthFlow(
                        titleResId = R.string.cashback_fps_biometric_request_permission_normal_title,
                        subtitleResId = R.string.cashback_withdrawal_done_hint_desc,
                        negativeButtonTextResId = R.string.cashback_withdrawal_delete_fps_confirm_dialog_cancel_text
                    ).collect (EditFpsAccountAllowBiometricResultCollector(cashbackBiometricAction, this@EditFpsAccountViewModel))
                }
                else -> {
                    // other statuses submit without biometric verification
                    onSubmitClick()
                }
            }
        }
    }

    /**
     * Normal opens the consent dialog. Reject closes the screen and submits without biometrics if
     * the screen was guarding an edit. Other auth states do nothing.
     */
    private fun onBiometricPermissionRequestPermissionVerifyClick() {
        val biometricPermissionRequestScreenState = _biometricPermissionRequestScreenState.value
        val cashbackBiometricAuthState = biometricPermissionRequestScreenState.cashbackBiometricAuthState
        val cashbackBiometricAction = biometricPermissionRequestScreenState.cashbackBiometricAction

        when(cashbackBiometricAuthState) {
            CashbackBiometricAuthState.Normal -> {
                _cashbackBiometricPermissionRequestDialogState.update {
                    it.copy(
                        isShow = true
                    )
                }
            }

            CashbackBiometricAuthState.Reject -> {
                _biometricPermissionRequestScreenState.update {
                    it.copy(
                        isShowBiometricPermissionRequestScreen = false
                    )
                }
                // Only the edit action leads to a submit here; other actions only close the
                // screen.
                when(cashbackBiometricAction) {
                    CashbackBiometricAction.EditFpsAccount -> {
                        onSubmitClick()
                    }
                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * The submit path decides between a plain submit, the consent screen, a toast or a biometric
     * prompt.
     */
    private fun onCheckBiometricStateForEditFPS(){
        viewModelScope.launch {
            // Reads the combined state's current value, so it acts on the stored flag as it was
            // the last time the combine ran.
            if (!_cashbackBiometricPermissionRequestUiState.value.isUserAllowBiometric) {
                onSubmitClick()
                return@launch
            }
            val status = bioMetricHelper.biometricStatus
            when(status) {
                BiometricStatus.NONE_ENROLLED,
                BiometricStatus.AVAILABLE  -> {
                    // In the first-time case, the consent screen opens tagged with the edit action
                    // and this call stops there; the submit then waits for the user's choice on
                    // that screen.
                    if (_cashbackBiometricPermissionRequestUiState.value.isUserFirstTimeWithdrawal) {
                        _biometricPermissionRequestScreenState.update {
                            // The state is replaced rather than copied, so any earlier auth state,
                            // such as Reject, returns to its default value.
                            BiometricPermissionRequestScreenState(
                                isShowBiometricPermissionRequestScreen = true,
                                cashbackBiometricAction = CashbackBiometricAction.EditFpsAccount
                            )
                        }
                        return@launch
                    } else {
                        when(status) {
                            BiometricStatus.NONE_ENROLLED -> {
                                // When the user is not new but has no biometrics enrolled, the
                                // submit stops and a lockout toast event is sent.
                                _uiEvent.emit(EditFpsAccountUiEvent.OnBiometricLockoutErrorToast)
                            }

                            BiometricStatus.AVAILABLE -> {
                                // The prompt's results go to the submit collector along with this
                                // view model; nothing else submits on this branch.
                                bioMetricHelper.biometricAuthFlow(
                                    titleResId = R.string.cashback_fps_biometric_request_permission_normal_title,
                                    subtitleResId = R.string.cashback_withdrawal_done_hint_desc,
                                    negativeButtonTextResId = R.string.cashback_withdrawal_delete_fps_confirm_dialog_cancel_text
                                ).collect (EditFpsAccountSubmitBiometricResultCollector(this@EditFpsAccountViewModel))
                            }
                            else -> {}
                        }
                    }
                }
                // An unknown status blocks the submit with the same toast as the none-enrolled
                // case.
                BiometricStatus.STATUS_UNKNOWN-> {
                    _uiEvent.emit(EditFpsAccountUiEvent.OnBiometricLockoutErrorToast)

                }
                else -> {
                    // Any other status submits without a prompt.
                    onSubmitClick()
                    return@launch
                }
            }
        }
    }

    /**
     * Stores the refusal and marks the screen Reject but leaves it open. The next verify click
     * then closes it and submits through the Reject branch.
     */
    private fun onDisallowBiometricPermissionClick() {
        viewModelScope.launch {
            onDismissBiometricPermissionRequestDialog()
            HKTVmallDataStore.setIsFpsWithdrawalBiometricRequestPermissionShow(false)
            HKTVmallDataStore.setIsUserAllowFpsWithdrawalWithBiometricPrefKey(false)
            _biometricPermissionRequestScreenState.update {
                it.copy(
                    cashbackBiometricAuthState = CashbackBiometricAuthState.Reject
                )
            }
        }
    }

    private fun onDismissBiometricPermissionRequestDialog() {
        _cashbackBiometricPermissionRequestDialogState.update {
            it.copy(
                isShow = false
            )
        }
    }

    /**
     * Also called from the allow path just before the biometric prompt starts.
     */
    private fun onDismissBiometricPermissionRequestScreen() {
        _biometricPermissionRequestScreenState.update {
            it.copy(
                isShowBiometricPermissionRequestScreen = false
            )
        }
    }


    /**
     * Re-runs the field checks on the current section state before posting. This is the common end
     * point of every biometric path: skipped, rejected, unsupported status or granted. A failing
     * check stops the post. The user sees the result only through idError or the name error being
     * set; no event is emitted.
     */
    internal fun onSubmitClick() {
        // Reads the three fields from the latest section state, not from values passed in by the
        // UI.
        if (verifyFpsAccount(
                _editFpsAccountSectionState.value.withdrawalAccountType,
                _editFpsAccountSectionState.value.accountId,
                _editFpsAccountSectionState.value.accountName
            )) {
            postEditFpsAccount()
        }
    }

    /**
     * Each change re-checks the id against the current type, so the id error appears or clears
     * while typing, and the enabled flag follows both fields.
     */
    private fun onWithdrawalAccountIdChanged(accountId: String) {
        _editFpsAccountSectionState.update {
            it.copy(
                isEnable = checkFpsAccountCompleteEnable(accountId, it.accountName),
                accountId = accountId,
                accountIdError = checkFpsAccountIdEnable(it.withdrawalAccountType, accountId)
            )
        }
    }

    /**
     * Editing the name clears accountNameError. The name is not validated until submit.
     */
    private fun onWithdrawalAccountNameChanged(accountName: String) {
        _editFpsAccountSectionState.update {
            it.copy(
                isEnable = checkFpsAccountCompleteEnable(it.accountId, accountName),
                accountName = accountName,
                accountNameError = null
            )
        }
    }

    /**
     * Clearing the id leaves it empty, so submit stays disabled until a new id is typed.
     */
    private fun onWithdrawalAccountTypeChanged(type: WithdrawalAccountType) {
        _editFpsAccountSectionState.update {
            it.copy(
                isEnable = false,
                withdrawalAccountType = type,
                accountId = ""
            )
        }
    }

    /**
     * Sends the edit using the fields as they are when the coroutine starts.
     */
    private fun postEditFpsAccount() {
        viewModelScope.launch {
            _isLoading.value = true
            // Clears any earlier inline edit error before the new attempt.
            _editFpsAccountSectionState.update {
                it.copy(
                    editError = null
                )
            }

            val code = code
            val withdrawalAccountType = _editFpsAccountSectionState.value.withdrawalAccountType
            val accountId = _editFpsAccountSectionState.value.accountId
            val accountName = _editFpsAccountSectionState.value.accountName

            // Phone type sends the id as phone, with a fixed country code and no fpsId. Any other
            // type sends it as fpsId, with no phone or country code. For example, phone type with
            // "91234567" gives phone "91234567" and fpsId null.
            val request = EditFpsAccountRequest(
                code = code,
                type = withdrawalAccountType.getTypeString(),
                accountName = accountName,
                countryCode = if (withdrawalAccountType == WithdrawalAccountType.FPSPhoneType) "852" else null,
                phone = if (withdrawalAccountType == WithdrawalAccountType.FPSPhoneType) accountId else null,
                fpsId = if (withdrawalAccountType == WithdrawalAccountType.FPSPhoneType) null else accountId,
            )
            when(val result = repository.editFpsAccount(request)) {
                is EditFpsAccountResult.Success -> {
                    _uiEvent.emit(EditFpsAccountUiEvent.OnEditFpsAccountSuccess)
                }

                is EditFpsAccountResult.Error -> {
                    // The fail event goes out first; the error is then turned into an inline
                    // message or a toast.
                    _uiEvent.emit(EditFpsAccountUiEvent.OnEditFpsAccountFail)
                    handleEditFpsAccountError(result.error)
                }
            }
            // Reset only after the emits return, and these can wait on collectors.
            _isLoading.value = false
        }
    }

    /**
     * An id error is written into the section state and returns false at once, so the name is not
     * checked. An invalid name writes its error into the section state and returns false.
     * amountError is left as it is.
     */
    private fun verifyFpsAccount(
        type: WithdrawalAccountType,
        accountId: String,
        accountName: String
    ): Boolean {
        // Stays true unless the name check fails.
        var isVerified = true
        val idError = checkFpsAccountIdEnable(type, accountId)
        if (idError != null) {
            _editFpsAccountSectionState.update { it.copy(accountIdError = idError) }
            return false
        }
        // Reached only when the id is valid.
        if (!validators.isValidAccountName(accountName)) {
            _editFpsAccountSectionState.update {
                it.copy(
                    accountNameError = CashbackWithdrawalErrorMessage(
                        messageId = R.string.cashback_withdrawal_error_hint_invalid_account_name
                    )
                )
            }
            isVerified = false
        }

        return isVerified
    }

    /**
     * The single entry point from the UI. OnSubmitClick goes through the biometric check, not
     * straight to onSubmitClick.
     */
    fun onUiAction(action: EditFpsAccountUiAction) {
        when (action) {
            is EditFpsAccountUiAction.OnInputAccountIdChange -> {
                onWithdrawalAccountIdChanged(action.accountId)
            }

            is EditFpsAccountUiAction.OnInputAccountNameChange -> {
                onWithdrawalAccountNameChanged(action.accountName)
            }

            is EditFpsAccountUiAction.OnInputFpsTypeChanged -> {
                onWithdrawalAccountTypeChanged(action.type)
            }

            is EditFpsAccountUiAction.OnSubmitClick -> {
                onCheckBiometricStateForEditFPS()
            }

            is EditFpsAccountUiAction.OnAllowBiometricPermissionClick -> {
                onAllowBiometricPermissionClick()
            }

            is EditFpsAccountUiAction.OnBiometricPermissionRequestPermissionVerifyClick -> {
                onBiometricPermissionRequestPermissionVerifyClick()
            }

            is EditFpsAccountUiAction.OnDisallowBiometricPermissionClick -> {
                onDisallowBiometricPermissionClick()
            }

            is EditFpsAccountUiAction.OnDismissBiometricPermissionRequestDialog -> {
                onDismissBiometricPermissionRequestDialog()
            }

            is EditFpsAccountUiAction.OnDismissBiometricPermissionRequestScreen -> {
                onDismissBiometricPermissionRequestScreen()
            }
        }
    }
}
