/*
 * Backs the cashback withdrawal screen. It loads the balance, limits, exchange rates and any saved
 * FPS account from the repository, keeps the form input and dialog flags in several
 * MutableStateFlows, and merges them into one uiState for the view. One-off signals such as toasts
 * and biometric enrollment go out through the uiEvent shared flow. The view sends input only
 * through onUiAction, which routes each action to a private handler. Submitting or deleting an
 * account first passes a biometric gate, which depends on stored preferences and the device's
 * biometric status, and then opens a confirm dialog; confirming posts the request and maps an
 * error result onto field messages, an error screen or a toast.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalFpsValidators
import com.talterio.android.hktvmall.bg.model.cashback.FpsRebateConversion
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalError
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalRequest
import com.talterio.android.hktvmall.bg.model.malldollar.CashbackWithdrawalResult
import com.talterio.android.hktvmall.bg.model.malldollar.DeleteFpsAccountRequest
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountError
import com.talterio.android.hktvmall.bg.model.malldollar.EditFpsAccountResult
import com.talterio.android.hktvmall.bg.model.malldollar.FpsAccountInfo
import com.talterio.android.hktvmall.bg.model.malldollar.FpsCashRebateRequestData
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackWithdrawalRepository
import com.talterio.android.hktvmall.main.HKTVmallDataStore
import com.talterio.android.hktvmall.ui.utils.BioMetricHelper
import com.talterio.android.hktvmall.ui.utils.BiometricStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

/**
 * Takes its three collaborators through the constructor, and the nested Factory builds it from the
 * same three.
 */
class CashbackWithdrawalViewModel(
    private val repository: CashbackWithdrawalRepository,
    private val validators: CashbackWithdrawalFpsValidators,
    private val bioMetricHelper: BioMetricHelper,
) : ViewModel() {

    /**
     * Counts fetch retries in the current round. Every fetchWithdrawalInfo call made with isRetry
     * false resets it to 0.
     */
    private var retryCount = 0
    /**
     * Bound that retryCount is checked against when a retry fetch fails.
     */
    private val MAX_RETRY_COUNT = 1

    /**
     * Emits one-off UI events. A MutableSharedFlow built with no arguments has no replay and no
     * buffer. So emit suspends until every current collector has taken the value, and a value
     * emitted while nothing collects is dropped.
     */
    internal val _uiEvent = MutableSharedFlow<CashbackWithdrawalUiEvent>()
    val uiEvent = _uiEvent.asSharedFlow()

    /**
     * Holds whether the full-screen biometric request shows, which action waits behind it
     * (withdrawal or account delete), and the auth state that records a Reject.
     */
    private val _biometricPermissionRequestScreenState =
        MutableStateFlow(BiometricPermissionRequestScreenState())

    /**
     * Visibility of the allow/disallow biometric dialog. The verify click on the request screen
     * sets it, and either answer clears it.
     */
    private val _cashbackBiometricPermissionRequestDialogState =
        MutableStateFlow(CashbackBiometricPermissionRequestDialogState())
    /**
     * Feeds the dialog flag, the two stored biometric preferences and the request screen state
     * through CashbackWithdrawalBiometricRequestStateCombiner. The biometric gates read
     * isUserAllowBiometric and isUserFirstTimeWithdrawal from its value. Because of
     * WhileSubscribed, the combine runs only while it is collected, which happens through uiState.
     */
    private val _cashbackBiometricPermissionRequestUiState =
        combine(
            _cashbackBiometricPermissionRequestDialogState,
            HKTVmallDataStore.isFpsWithdrawalBiometricRequestPermissionShow,
            _biometricPermissionRequestScreenState,
            HKTVmallDataStore.isUserAllowFpsWithdrawalWithBiometric,
            CashbackWithdrawalBiometricRequestStateCombiner(),
        ).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            CashbackBiometricPermissionRequestUiState(),
        )

    /**
     * Amount section: balance, limits, conversion rates, the typed Mall Dollar amount, its
     * converted cash value, and any amount error.
     */
    private val _withdrawalMallDollarSectionState = MutableStateFlow(
        CashbackWithdrawalMallDollarSectionState(),
    )
    /**
     * Account section: either the saved fpsAccountInfo from the server, or the type, ID and name
     * typed for a new account, along with their field errors and the isEnable flag.
     */
    private val _withdrawalAccountSectionState = MutableStateFlow(
        CashbackWithdrawalAccountSectionState(),
    )
    /**
     * Set at the start of each network call and cleared when that call finishes.
     */
    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val _cashbackWithdrawalConfirmDialogState =
        MutableStateFlow(CashbackWithdrawalConfirmDialogState())
    /**
     * Turned on only when a withdrawal submit succeeds.
     */
    private val _isShowSuccessSection = MutableStateFlow(false)
    /**
     * Shown when a withdrawal fails with EditFpsAccountLimitError. OnReEditFpsAccountClick hides
     * it and reloads.
     */
    private val _isShowFpsWithdrawalErrorScreen = MutableStateFlow(false)
    private val _cashbackWithdrawalDeleteDialogState =
        MutableStateFlow(CashbackWithdrawalDeleteDialogState())

    /**
     * Merges the eight flows into CashbackWithdrawalState. The array is typed Flow<*>, so only the
     * element order tells the entries apart. Keep that order in step with
     * CashbackWithdrawalCombinedStateFlow when adding or moving an entry.
     */
    val uiState: StateFlow<CashbackWithdrawalState> = CashbackWithdrawalCombinedStateFlow(
        arrayOf<Flow<*>>(
            _withdrawalMallDollarSectionState,
            _withdrawalAccountSectionState,
            _isLoading,
            _cashbackWithdrawalConfirmDialogState,
            _isShowSuccessSection,
            _cashbackWithdrawalDeleteDialogState,
            _cashbackBiometricPermissionRequestUiState,
            _isShowFpsWithdrawalErrorScreen,
        ),
    )
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            CashbackWithdrawalState(),
        )


    /**
     * Starts loading as soon as the view model is created.
     */
    init {
        fetchWithdrawalInfo()
    }

    /**
     * Fetches the balance, limits and saved account, and writes them into the two section states.
     * The work runs in a viewModelScope coroutine, so the call itself returns at once.
     */
    private fun fetchWithdrawalInfo(isRetry: Boolean = false) {
        // A fresh call, not a retry, starts a new retry round.
        if (isRetry.not()) {
            retryCount = 0
        }
        viewModelScope.launch {
            // Set before the suspend call. Each result path below either clears it or hands off to
            // another fetch that sets it again.
            _isLoading.value = true
            val withdrawalInfo = repository.getCashbackWithdrawalInfo()
            if (withdrawalInfo != null) {
                // The balance arrives as a string and is parsed with US marks, so "1,234.5"
                // becomes 1234.5. A missing balance gives zero.
                val amountCashback = withdrawalInfo.amountCashback?.parseToBigDecimal() ?: BigDecimal.ZERO
                val fpsCashRebate = withdrawalInfo.fpsCashRebate
                val redeemableMaxAmountDaily = fpsCashRebate?.redeemableMaxAmountDaily ?: 0.0
                // Each Double goes through toString before BigDecimal, so 0.1 becomes exactly 0.1
                // rather than its binary expansion. A missing fpsCashRebate makes every limit
                // zero, and with dailyMaxAmount 0 any positive amount fails the first check in
                // validateWithdrawalAmount.
                val redeemableMaxDailyAmount = BigDecimal(redeemableMaxAmountDaily.toString())
                val redeemableMinAmount = fpsCashRebate?.redeemableMinAmount ?: 0.0
                val redeemableMinAmountDecimal = BigDecimal(redeemableMinAmount.toString())
                val redeemableAmount = BigDecimal((fpsCashRebate?.redeemableAmount ?: 0.0).toString())
                val mdExchangeRate = BigDecimal((fpsCashRebate?.mdExchangeRate ?: 0.0).toString())
                val cashAmountExchangeRate =
                    BigDecimal((fpsCashRebate?.cashAmountExchangeRate ?: 0.0).toString())

                // Only the server-derived fields are replaced. The typed amount, its converted
                // value and any amount error stay as they were.
                _withdrawalMallDollarSectionState.update {
                    it.copy(
                        userMallDollarBalance = amountCashback,
                        dailyMaxAmount = redeemableMaxDailyAmount,
                        minAmount = redeemableMinAmountDecimal,
                        redeemableAmount = redeemableAmount,
                        fpsRebateConversion = FpsRebateConversion(mdExchangeRate, cashAmountExchangeRate),
                    )
                }
                val fpsAccountInfo = withdrawalInfo.fpsAccountInfo
                // With no saved account, the section resets to an empty, disabled phone-type form
                // so a new account can be typed.
                if (fpsAccountInfo == null) {
                    _withdrawalAccountSectionState.update {
                        it.copy(
                            isEnable = false,
                            withdrawalAccountType = WithdrawalAccountType.FPSPhoneType,
                            accountId = "",
                            accountIdError = null,
                            accountName = "",
                            fpsAccountInfo = null,
                            fspAccountError = null,
                        )
                    }
                } else if (fpsAccountInfo.code?.isNotEmpty() == true) {
                    // A saved account is taken only when its code is non-empty. The section is
                    // then enabled, and the typed type, ID and name are left as they were. An
                    // account whose code is null or empty leaves the section unchanged.
                    _withdrawalAccountSectionState.update {
                        it.copy(
                            isEnable = true,
                            fpsAccountInfo = withdrawalInfo.fpsAccountInfo,
                        )
                    }
                }
                _isLoading.value = false
            } else {
                // A call made with isRetry false reports the failure at once. A retry call fetches
                // again until retryCount reaches MAX_RETRY_COUNT and then shows the toast.
                // _isLoading is cleared when the failure is reported.
                if (isRetry.not() || retryCount >= MAX_RETRY_COUNT) {
                    _isLoading.value = false
                    _uiEvent.emit(CashbackWithdrawalUiEvent.ShowErrorToast)
                } else {
                    // The count goes up before the nested fetch, which keeps it because it passes
                    // isRetry true.
                    retryCount++
                    //auto retry
                    fetchWithdrawalInfo(true)
                }
            }
        }
    }


    /**
     * A typed account is complete when the ID passes its type's validator and the name has a
     * non-blank character. For example, a name of "  " trims to empty, so the section stays
     * disabled.
     */
    private fun checkFpsAccountCompleteEnable(
        accountType: WithdrawalAccountType,
        accountId: String,
        accountName: String,
    ): Boolean {
        return checkFpsAccountIdEnable(accountType, accountId) == null && accountName.trim().isNotEmpty()
    }

    /**
     * Returns the field error for an ID under the given type, or null when the ID is valid. Types
     * other than phone and FPS number are not checked and return null.
     */
    private fun checkFpsAccountIdEnable(
        accountType: WithdrawalAccountType,
        accountId: String,
    ): CashbackWithdrawalErrorMessage? {
        when (accountType) {
            WithdrawalAccountType.FPSPhoneType -> {
                if (!validators.isValidPhoneNumber(accountId)) {
                    return CashbackWithdrawalErrorMessage(R.string.cashback_withdrawal_error_hint_invalid_phone_number)
                }
            }

            WithdrawalAccountType.FPSNumberType -> {
                if (!validators.isValidAccountNumber(accountId)) {
                    return CashbackWithdrawalErrorMessage(R.string.cashback_withdrawal_error_hint_invalid_fps_number)
                }
            }

            else -> {}
        }
        return null
    }

    /**
     * A limit-reached error is shown under the account section, and every other delete error
     * becomes a toast. The function is suspend because emit waits for collectors.
     */
    private suspend fun handleDeleteFpsAccountError(error: EditFpsAccountError) {
        if (error is EditFpsAccountError.EditAccountLimitReachError) {
            _withdrawalAccountSectionState.update {
                it.copy(
                    fspAccountError = CashbackWithdrawalErrorMessage(R.string.cashback_withdrawal_fps_account_delete_error),
                )
            }
        } else {
            _uiEvent.emit(CashbackWithdrawalUiEvent.ShowErrorToast)
        }
    }

    /**
     * Routes a submit failure to where it is shown. Amount errors go to the amount section, the
     * account-edit limit opens the error screen, and anything else becomes a toast. The function
     * is not suspend, so the toast is emitted from a new coroutine.
     */
    private fun handleWithdrawalError(error: CashbackWithdrawalError) {
        when (error) {
            is CashbackWithdrawalError.ExchangeRateChangedError -> _withdrawalMallDollarSectionState.update {
                it.copy(
                    error = CashbackWithdrawalErrorMessage(R.string.cashback_withdrawal_error_hint_exchange_rate_change),
                )
            }

            is CashbackWithdrawalError.WithdrawalAmountInvalidError -> _withdrawalMallDollarSectionState.update {
                it.copy(
                    error = CashbackWithdrawalErrorMessage(R.string.cashback_withdrawal_error_hint_exchange_rate_change),
                )
            }

            is CashbackWithdrawalError.ExceededMaxAmountError -> _withdrawalMallDollarSectionState.update {
                // Shows the server's remaining amount when one is given. Otherwise it shows the
                // loaded daily max, so a max built from 3000.0 prints as "3000.0".
                it.copy(
                    error = CashbackWithdrawalErrorMessage(
                        R.string.cashback_withdrawal_error_hint_exceed_daily_limit_remaining,
                        error.remainingAmount ?: it.dailyMaxAmount.toString(),
                    ),
                )
            }

            is CashbackWithdrawalError.LessThanMinAmountError -> _withdrawalMallDollarSectionState.update {
                // The threshold shown comes from the locally loaded minAmount, not from the error.
                it.copy(
                    error =
                    CashbackWithdrawalErrorMessage(
                        R.string.cashback_withdrawal_error_hint_no_reach_threshold,
                        it.minAmount.toString(),
                    ),
                )
            }

            is CashbackWithdrawalError.EditFpsAccountLimitError -> _isShowFpsWithdrawalErrorScreen.value = true

            else -> {
                viewModelScope.launch {
                    _uiEvent.emit(CashbackWithdrawalUiEvent.ShowErrorToast)
                }
            }
        }
    }

    /**
     * Handles Allow on the biometric dialog. It closes the dialog, stores that the request was
     * shown and that the user allows biometrics, then acts on the device status. With nothing
     * enrolled, it asks the view to start enrollment and leaves the request screen open. When
     * biometrics are available, it closes the screen and runs an auth prompt. Any other status
     * ends here.
     */
    private fun onAllowBiometricPermissionClick() {
        viewModelScope.launch {
            onDismissBiometricPermissionRequestDialog()
            HKTVmallDataStore.setIsFpsWithdrawalBiometricRequestPermissionShow(false)
            HKTVmallDataStore.setIsUserAllowFpsWithdrawalWithBiometricPrefKey(true)
            val biometricStatus = bioMetricHelper.biometricStatus

            // The action waiting behind the request screen. It is handed to the collector so the
            // result can continue that flow.
            val cashbackBiometricAction = _biometricPermissionRequestScreenState.value.cashbackBiometricAction

            when (biometricStatus) {
                BiometricStatus.NONE_ENROLLED -> {
                    _uiEvent.emit(CashbackWithdrawalUiEvent.OnEnrollBiometricPermission)
                }

                BiometricStatus.AVAILABLE -> {
                    onDismissBiometricPermissionRequestScreen()
                    // collect keeps this coroutine suspended until the auth flow completes.
                    bioMetricHelper.biometricAuthFlow(
                        titleResId = R.string.cashback_fps_biometric_request_permission_normal_title,
                        subtitleResId = R.string.cashback_withdrawal_done_hint_desc,
                        negativeButtonTextResId = R.string.cashback_withdrawal_delete_fps_confirm_dialog_cancel_text,
                    )
                        .collect(
                            CashbackWithdrawalAllowBiometricResultCollector(
                                cashbackBiometricAction,
                                this@CashbackWithdrawalViewModel,
                            ),
                        )
                }

                else -> {}
            }
        }
    }

    /**
     * Handles the verify button on the request screen. In the Normal state it opens the
     * allow/disallow dialog. After a Reject it hides the screen and goes straight to the waiting
     * action, skipping biometrics. Other states do nothing.
     */
    private fun onBiometricPermissionRequestPermissionVerifyClick() {
        val cashbackBiometricAuthState = _biometricPermissionRequestScreenState.value.cashbackBiometricAuthState
        val cashbackBiometricAction = _biometricPermissionRequestScreenState.value.cashbackBiometricAction
        when (cashbackBiometricAuthState) {
            CashbackBiometricAuthState.Normal -> {
                _cashbackBiometricPermissionRequestDialogState.update {
                    it.copy(
                        isShow = true,
                    )
                }
            }
            CashbackBiometricAuthState.Reject -> {
                _biometricPermissionRequestScreenState.update {
                    it.copy(
                        isShowBiometricPermissionRequestScreen = false,
                    )
                }
                // Any other action value returns without opening a dialog.
                when (cashbackBiometricAction) {
                    CashbackBiometricAction.DeleteFpsAccount -> onDeleteFpsAccountClick()
                    CashbackBiometricAction.Withdrawal -> onSubmitClick()
                    else -> return
                }
            }
            else -> {}
        }
    }

    /**
     * Gate before deleting a saved account, used only when the user allows biometrics; otherwise
     * the delete dialog opens directly. With biometrics enrolled or enrollable, a first-time user
     * sees the request screen tagged with the delete action. A returning user gets an auth prompt
     * when biometrics are available, or the lockout toast when none is enrolled. An unknown status
     * also gives the toast, and any other status opens the delete dialog.
     */
    private fun onCheckBiometricStateForDeleteFPS() {
        viewModelScope.launch {
            if (_cashbackBiometricPermissionRequestUiState.value.isUserAllowBiometric) {
                val biometricStatus = bioMetricHelper.biometricStatus
                when (biometricStatus) {
                    BiometricStatus.NONE_ENROLLED, BiometricStatus.AVAILABLE -> {
                        if (_cashbackBiometricPermissionRequestUiState.value.isUserFirstTimeWithdrawal) {
                            // Replaces the whole screen state, so fields not named here, including
                            // any earlier Reject, return to their defaults.
                            _biometricPermissionRequestScreenState.update {
                                BiometricPermissionRequestScreenState(
                                    isShowBiometricPermissionRequestScreen = true,
                                    cashbackBiometricAction = CashbackBiometricAction.DeleteFpsAccount,
                                )
                            }
                        } else {
                            when (biometricStatus) {
                                BiometricStatus.NONE_ENROLLED -> {
                                    _uiEvent.emit(CashbackWithdrawalUiEvent.OnBiometricLockoutErrorToast)
                                }

                                BiometricStatus.AVAILABLE -> {
                                    bioMetricHelper.biometricAuthFlow(
                                        titleResId = R.string.cashback_fps_biometric_request_permission_normal_title,
                                        subtitleResId = R.string.cashback_withdrawal_done_hint_desc,
                                        negativeButtonTextResId = R.string.cashback_withdrawal_delete_fps_confirm_dialog_cancel_text,
                                    ).collect(
                                        CashbackWithdrawalDeleteFpsBiometricResultCollector(
                                            this@CashbackWithdrawalViewModel,
                                        ),
                                    )
                                }

                                else -> {}
                            }
                        }
                    }
                    BiometricStatus.STATUS_UNKNOWN -> {
                        _uiEvent.emit(CashbackWithdrawalUiEvent.OnBiometricLockoutErrorToast)
                    }
                    else -> onDeleteFpsAccountClick()
                }
            } else {
                onDeleteFpsAccountClick()
            }
        }
    }

    /**
     * Same gate as for delete, except that it ends in onSubmitClick instead of the delete dialog.
     */
    private fun onCheckBiometricStateForSubmit() {
        viewModelScope.launch {
            if (_cashbackBiometricPermissionRequestUiState.value.isUserAllowBiometric) {
                val biometricStatus = bioMetricHelper.biometricStatus
                when (biometricStatus) {
                    BiometricStatus.NONE_ENROLLED, BiometricStatus.AVAILABLE -> {
                        if (_cashbackBiometricPermissionRequestUiState.value.isUserFirstTimeWithdrawal) {
                            // A fresh state with no action named, so cashbackBiometricAction takes
                            // its default, as do the other fields not named.
                            _biometricPermissionRequestScreenState.update {
                                BiometricPermissionRequestScreenState(
                                    isShowBiometricPermissionRequestScreen = true,
                                )
                            }
                        } else {
                            when (biometricStatus) {
                                BiometricStatus.NONE_ENROLLED -> {
                                    _uiEvent.emit(CashbackWithdrawalUiEvent.OnBiometricLockoutErrorToast)
                                }

                                BiometricStatus.AVAILABLE -> {
                                    bioMetricHelper.biometricAuthFlow(
                                        titleResId = R.string.cashback_fps_biometric_request_permission_normal_title,
                                        subtitleResId = R.string.cashback_withdrawal_done_hint_desc,
                                        negativeButtonTextResId = R.string.cashback_withdrawal_delete_fps_confirm_dialog_cancel_text,
                                    ).collect(
                                        CashbackWithdrawalSubmitBiometricResultCollector(
                                            this@CashbackWithdrawalViewModel,
                                        ),
                                    )
                                }

                                else -> {}
                            }
                        }
                    }
                    BiometricStatus.STATUS_UNKNOWN -> {
                        _uiEvent.emit(CashbackWithdrawalUiEvent.OnBiometricLockoutErrorToast)
                    }
                    else -> onSubmitClick()
                }
            } else {
                onSubmitClick()
            }
        }
    }


    /**
     * Deletes the saved account by its code, returning quietly when there is no account or no
     * code. The old account error is cleared first, so only this attempt's error shows. On
     * failure, the fail event goes out before the specific error is handled. Loading clears after
     * the events in every case.
     */
    private fun onDeleteFpsAccount() {
        viewModelScope.launch {
            val fpsAccountInfo = _withdrawalAccountSectionState.value.fpsAccountInfo ?: return@launch
            val code = fpsAccountInfo.code ?: return@launch
            _isLoading.value = true
            _withdrawalAccountSectionState.update {
                it.copy(
                    fspAccountError = null,
                )
            }
            val deleteFpsAccountRequest = DeleteFpsAccountRequest(code)
            // A result that is neither Success nor Error only clears loading.
            when (val result = repository.deleteFpsAccount(deleteFpsAccountRequest)) {
                is EditFpsAccountResult.Success -> {
                    _uiEvent.emit(CashbackWithdrawalUiEvent.DeleteFpsAccountSuccess)
                    _isLoading.value = false
                }
                is EditFpsAccountResult.Error -> {
                    _uiEvent.emit(CashbackWithdrawalUiEvent.DeleteFpsAccountFail)
                    handleDeleteFpsAccountError(result.error)
                    _isLoading.value = false
                }
                else -> _isLoading.value = false
            }
        }
    }

    private fun onDeleteFpsAccountCancelClick() {
        onDismissDeleteFpsAccountDialog()
    }

    /**
     * Opens the delete confirm dialog showing the saved account, and does nothing when there is
     * none. A phone account shows the country code, defaulting to "+852", and the number; for
     * example, a null code with 91234567 gives "+852 91234567". Other types show fpsId. The
     * biometric gates and the Reject path call this.
     */
    internal fun onDeleteFpsAccountClick() {
        val fpsAccountInfo = _withdrawalAccountSectionState.value.fpsAccountInfo ?: return
        val accountId = if (fpsAccountInfo.type == WithdrawalAccountType.FPSPhoneType.typeString) {
            (
                (fpsAccountInfo.phoneCountryCode ?: "+852")
                    + " "
                    + fpsAccountInfo.phoneNumber.orEmpty()
                )
        } else {
            fpsAccountInfo.fpsId.toString()
        }
        val accountName = fpsAccountInfo.customerName ?: ""

        _cashbackWithdrawalDeleteDialogState.update {
            it.copy(
                isShow = true,
                accountId = accountId,
                accountName = accountName,
            )
        }
    }

    /**
     * Closes the dialog before starting the delete, which runs in its own coroutine.
     */
    private fun onDeleteFpsAccountConfirmClick() {
        onDismissDeleteFpsAccountDialog()
        onDeleteFpsAccount()
    }

    /**
     * Handles Disallow. It closes the dialog, stores the refusal and that the request was shown,
     * and marks the auth state Reject. The request screen stays open, so its next verify click
     * continues the action without biometrics.
     */
    private fun onDisallowBiometricPermissionClick() {
        viewModelScope.launch {
            onDismissBiometricPermissionRequestDialog()
            HKTVmallDataStore.setIsUserAllowFpsWithdrawalWithBiometricPrefKey(false)
            HKTVmallDataStore.setIsFpsWithdrawalBiometricRequestPermissionShow(false)
            _biometricPermissionRequestScreenState.update {
                it.copy(
                    cashbackBiometricAuthState = CashbackBiometricAuthState.Reject,
                )
            }
        }
    }


    private fun onDismissBiometricPermissionRequestDialog() {
        _cashbackBiometricPermissionRequestDialogState.update {
            it.copy(
                isShow = false,
            )
        }
    }

    private fun onDismissBiometricPermissionRequestScreen() {
        _biometricPermissionRequestScreenState.update {
            it.copy(
                isShowBiometricPermissionRequestScreen = false,
            )
        }
    }

    private fun onDismissDeleteFpsAccountDialog() {
        _cashbackWithdrawalDeleteDialogState.update {
            it.copy(
                isShow = false,
            )
        }
    }

    /**
     * Replaces the whole dialog state, so the account ID and name are cleared too. Dismissing the
     * delete dialog, by contrast, keeps them.
     */
    private fun onDismissWithdrawalConfirmDialog() {
        _cashbackWithdrawalConfirmDialogState.update {
            CashbackWithdrawalConfirmDialogState(
                isShow = false,
            )
        }
    }

    /**
     * Hides the error screen and reloads, which starts a new retry round.
     */
    private fun onReEditFpsAccountClick() {
        _isShowFpsWithdrawalErrorScreen.value = false
        fetchWithdrawalInfo()
    }

    /**
     * Checks the amount and, if it passes, opens the withdrawal confirm dialog. The check uses
     * translatedAmount, the converted cash value. With a saved account the dialog shows that
     * account. Otherwise verifyFpsAccount checks the typed account, sets field errors and keeps
     * the dialog closed on failure. The submit event is emitted before that check, so it goes out
     * even when the typed account fails.
     */
    internal fun onSubmitClick() {
        // This check does not write an error into state; onWithdrawalAmountChanged sets the amount
        // error.
        if (validateWithdrawalAmount(_withdrawalMallDollarSectionState.value.translatedAmount) != null) return

        val fpsAccountInfo = _withdrawalAccountSectionState.value.fpsAccountInfo

        if (fpsAccountInfo != null) {
            // The event carries the account type string, or "" when it is missing, and the typed
            // Mall Dollar amount as text.
            val eventData = Pair(
                fpsAccountInfo.type ?: "",
                _withdrawalMallDollarSectionState.value.withdrawalMallDollarAmount.toString(),
            )

            onSubmitEvent(eventData.first, eventData.second)

            // A missing country code shows as empty here, so a null code with 91234567 gives "
            // 91234567".
            val accountId = if (fpsAccountInfo.type == WithdrawalAccountType.FPSPhoneType.typeString) {
                "${fpsAccountInfo.phoneCountryCode.orEmpty()} ${fpsAccountInfo.phoneNumber.orEmpty()}"
            } else {
                fpsAccountInfo.fpsId.orEmpty()
            }
            val accountName = fpsAccountInfo.customerName ?: ""

            _cashbackWithdrawalConfirmDialogState.update {
                it.copy(
                    isShow = true,
                    accountId = accountId,
                    accountName = accountName,
                )
            }
        } else {
            val accountState = _withdrawalAccountSectionState.value

            val eventData = Pair(
                accountState.withdrawalAccountType.typeString,
                _withdrawalMallDollarSectionState.value.withdrawalMallDollarAmount.toString(),
            )
            onSubmitEvent(eventData.first, eventData.second)

            val accountId = when (accountState.withdrawalAccountType) {
                // A typed phone number gets a fixed "+852 " prefix, and other types show the ID as
                // typed.
                WithdrawalAccountType.FPSPhoneType -> "+852 ${accountState.accountId}"
                else -> accountState.accountId
            }
            val accountName = accountState.accountName

            if (verifyFpsAccount(accountState.withdrawalAccountType, accountState.accountId, accountState.accountName)) {
                _cashbackWithdrawalConfirmDialogState.update {
                    it.copy(
                        isShow = true,
                        accountId = accountId,
                        accountName = accountName,
                    )
                }
            }
        }
    }

    /**
     * Emits from a new coroutine so that onSubmitClick stays a plain function.
     */
    private fun onSubmitEvent(
        fpsType: String,
        amount: String,
    ) {
        viewModelScope.launch {
            _uiEvent.emit(
                CashbackWithdrawalUiEvent.OnSubmitClick(
                    fpsType,
                    amount,
                ),
            )
        }
    }

    /**
     * Rechecks the ID on every change, so its error updates at once. isEnable requires both the
     * new ID and the current name to pass.
     */
    private fun onWithdrawalAccountIdChanged(cid: String) {
        _withdrawalAccountSectionState.update {
            val errorMessage = checkFpsAccountIdEnable(it.withdrawalAccountType, cid)
            it.copy(
                isEnable = checkFpsAccountCompleteEnable(it.withdrawalAccountType, cid, it.accountName),
                accountId = cid,
                accountIdError = errorMessage,
            )
        }
    }

    /**
     * Typing a name clears its field error, which only verifyFpsAccount sets.
     */
    private fun onWithdrawalAccountNameChanged(name: String) {
        _withdrawalAccountSectionState.update {
            it.copy(
                isEnable = checkFpsAccountCompleteEnable(it.withdrawalAccountType, it.accountId, name),
                accountName = name,
                accountNameError = null,
            )
        }
    }

    /**
     * Switching type clears the ID and its error, because the new type checks the ID with a
     * different validator. The name is kept, and the section stays disabled until an ID is typed
     * again.
     */
    private fun onWithdrawalAccountTypeChanged(type: WithdrawalAccountType) {
        _withdrawalAccountSectionState.update {
            it.copy(
                isEnable = false,
                withdrawalAccountType = type,
                accountId = "",
                accountIdError = null,
            )
        }
    }

    /**
     * Parses the typed Mall Dollar amount, converts it to cash at the loaded rates, and validates
     * the cash value. Text that is not a plain decimal, such as "" or "1,000", counts as zero,
     * which fails the minimum check whenever minAmount is above zero.
     */
    private fun onWithdrawalAmountChanged(amountStr: String) {
        val amountDecimal = amountStr.toBigDecimalOrNull() ?: BigDecimal.ZERO

        val amount = _withdrawalMallDollarSectionState.value.fpsRebateConversion.convert(amountDecimal)

        val errorMessage = validateWithdrawalAmount(amount)

        // isEnableVerify follows the same three checks that onSubmitClick repeats.
        _withdrawalMallDollarSectionState.update {
            it.copy(
                withdrawalMallDollarAmount = amountDecimal,
                translatedAmount = amount,
                error = errorMessage,
                isEnableVerify = (errorMessage == null),
            )
        }
    }

    private fun onWithdrawalCancelClick() {
        onDismissWithdrawalConfirmDialog()
    }

    /**
     * Closes the dialog, then posts; the post reads the state inside its own coroutine.
     */
    private fun onWithdrawalConfirmClick() {
        onDismissWithdrawalConfirmDialog()
        postWithdrawalData()
    }

    /**
     * Builds the withdrawal request from current state and submits it. The amounts become Double
     * and are sent both as numbers and, together with the two rates, as strings inside
     * FpsCashRebateRequestData.
     */
    private fun postWithdrawalData() {
        viewModelScope.launch {
            _isLoading.value = true
            val exchangeRateInfo = _withdrawalMallDollarSectionState.value.fpsRebateConversion
            val cashRebateExchangeRate = exchangeRateInfo.mdRate
            val cashAmountExchangeRate = exchangeRateInfo.cashRate
            val mdRedeemableAmount = _withdrawalMallDollarSectionState.value.withdrawalMallDollarAmount.toDouble()
            val cashRedeemableAmount = _withdrawalMallDollarSectionState.value.translatedAmount.toDouble()

            val fpsAccountInfo = _withdrawalAccountSectionState.value.fpsAccountInfo
            val code = fpsAccountInfo?.code

            val accountInfoState = _withdrawalAccountSectionState.value

            val isExistingFpsAccount = code?.isNotEmpty() == true

            // For a saved account (non-empty code), only the code is sent and the other account
            // fields are null. For a new account, type, country code "852" and name come from the
            // form. Exactly one of phoneNumber and fpsId carries the typed ID, picked by the type;
            // any other type sends neither.
            val request = CashbackWithdrawalRequest(
                amountCashback = mdRedeemableAmount,
                cashAmount = cashRedeemableAmount,
                fpsCashRebate = FpsCashRebateRequestData(
                    cashRebateExchangeRate.toString(),
                    cashAmountExchangeRate.toString(),
                    mdRedeemableAmount.toString(),
                    cashRedeemableAmount.toString(),
                ),
                fpsAccountInfo = FpsAccountInfo(
                    code = code,
                    type = if (isExistingFpsAccount) {
                        null
                    } else {
                        accountInfoState.withdrawalAccountType.typeString
                    },
                    phoneCountryCode = if (isExistingFpsAccount) {
                        null
                    } else {
                        "852"
                    },
                    phoneNumber = if (!isExistingFpsAccount &&
                        accountInfoState.withdrawalAccountType == WithdrawalAccountType.FPSPhoneType
                    ) {
                        accountInfoState.accountId
                    } else {
                        null
                    },
                    fpsId = if (!isExistingFpsAccount &&
                        accountInfoState.withdrawalAccountType == WithdrawalAccountType.FPSNumberType
                    ) {
                        accountInfoState.accountId
                    } else {
                        null
                    },
                    customerName = if (isExistingFpsAccount) { null } else { accountInfoState.accountName },
                ),
            )
            // Success shows the success section and an error goes to handleWithdrawalError.
            // Loading clears afterwards in every case, including any other result.
            when (val result = repository.submitCashBackWithdrawal(request)) {
                CashbackWithdrawalResult.Success -> {
                    _isShowSuccessSection.value = true
                }

                is CashbackWithdrawalResult.Error -> {
                    handleWithdrawalError(result.error)
                }

                else -> {}
            }
            _isLoading.value = false
        }
    }

    // Client Side Error Checking
    private fun validateWithdrawalAmount(withdrawalAmount: BigDecimal): CashbackWithdrawalErrorMessage? {
        // Checks the daily max, then the minimum, then the redeemable amount, and returns the
        // first failure. With max 5000, min 100 and redeemable 800, 50 fails the minimum, 900
        // fails the redeemable check, and 6000 reports the daily limit. BigDecimal comparison uses
        // compareTo, so 100 and 100.0 are equal and an amount exactly at a limit passes. The third
        // message shows userMallDollarBalance.
        val mallDollarStateData = _withdrawalMallDollarSectionState.value
        if (withdrawalAmount > mallDollarStateData.dailyMaxAmount) {
            return CashbackWithdrawalErrorMessage(
                R.string.cashback_withdrawal_error_hint_exceed_daily_limit,
                mallDollarStateData.dailyMaxAmount.toString(),
            )
        }

        if (withdrawalAmount < mallDollarStateData.minAmount) {
            return CashbackWithdrawalErrorMessage(
                R.string.cashback_withdrawal_error_hint_no_reach_threshold,
                mallDollarStateData.minAmount.toString(),
            )
        }

        if (withdrawalAmount > mallDollarStateData.redeemableAmount) {
            return CashbackWithdrawalErrorMessage(
                R.string.cashback_withdrawal_error_hint_no_over_user_balance,
                mallDollarStateData.userMallDollarBalance.toString(),
            )
        }

        return null
    }

    /**
     * Checks a typed account before the confirm dialog. The ID is checked first and the method
     * stops at the first failure, so a bad ID hides any name error. Only the failing field's error
     * is written.
     */
    private fun verifyFpsAccount(
        accountType: WithdrawalAccountType,
        accountId: String,
        name: String,
    ): Boolean {
        val errorField = checkFpsAccountIdEnable(accountType, accountId)

        if (errorField != null) {
            _withdrawalAccountSectionState.update {
                it.copy(accountIdError = errorField)
            }
            return false
        }

        // A failing name check sets the name's field error, and the confirm dialog does not open.
        if (!validators.isValidAccountName(name)
        ) {
            _withdrawalAccountSectionState.update {
                it.copy(accountNameError = CashbackWithdrawalErrorMessage(R.string.cashback_withdrawal_error_hint_invalid_account_name))
            }
            return false
        }

        return true
    }

    /**
     * Single entry point for the view, mapping each action to one handler. Submit and
     * delete-account clicks go through the biometric gates rather than straight to their dialogs.
     */
    fun onUiAction(action: CashbackWithdrawalUiAction) {
        when (action) {
            is CashbackWithdrawalUiAction.OnInputAccountIdChange -> onWithdrawalAccountIdChanged(action.accountId)
            is CashbackWithdrawalUiAction.OnInputAccountNameChange -> onWithdrawalAccountNameChanged(action.accountName)
            is CashbackWithdrawalUiAction.OnInputAmountChange -> onWithdrawalAmountChanged(action.amount)
            is CashbackWithdrawalUiAction.OnInputFpsTypeChanged -> onWithdrawalAccountTypeChanged(action.type)
            is CashbackWithdrawalUiAction.OnRefresh -> fetchWithdrawalInfo()
            is CashbackWithdrawalUiAction.OnSubmitClick -> onCheckBiometricStateForSubmit()
            is CashbackWithdrawalUiAction.OnDeleteFpsAccountClick -> onCheckBiometricStateForDeleteFPS()
            is CashbackWithdrawalUiAction.OnDeleteFpsAccountConfirmClick -> onDeleteFpsAccountConfirmClick()
            is CashbackWithdrawalUiAction.OnDeleteFpsAccountCancelClick -> onDeleteFpsAccountCancelClick()
            is CashbackWithdrawalUiAction.OnWithdrawalConfirmClick -> onWithdrawalConfirmClick()
            is CashbackWithdrawalUiAction.OnWithdrawalCancelClick -> onWithdrawalCancelClick()
            is CashbackWithdrawalUiAction.OnAllowBiometricPermissionClick -> onAllowBiometricPermissionClick()
            is CashbackWithdrawalUiAction.OnBiometricPermissionRequestPermissionVerifyClick -> onBiometricPermissionRequestPermissionVerifyClick()
            is CashbackWithdrawalUiAction.OnDisallowBiometricPermissionClick -> onDisallowBiometricPermissionClick()
            is CashbackWithdrawalUiAction.OnDismissBiometricPermissionRequestDialog -> onDismissBiometricPermissionRequestDialog()
            is CashbackWithdrawalUiAction.OnDismissBiometricPermissionRequestScreen -> onDismissBiometricPermissionRequestScreen()
            is CashbackWithdrawalUiAction.OnReEditFpsAccountClick -> onReEditFpsAccountClick()
        }
    }

    /**
     * Parses with US grouping and decimal marks. NumberFormat.parse reads the longest valid
     * leading part, so "12.5abc" gives 12.5. Only text with no leading number throws
     * ParseException and yields zero.
     */
    fun String.parseToBigDecimal(): BigDecimal {
        return try {
            val format = NumberFormat.getNumberInstance(Locale.US)
            val number = format.parse(this)
            BigDecimal(number?.toString())
        } catch (e: ParseException) {
            BigDecimal.ZERO
        }
    }

    companion object {
        private const val TAG = "CashbackWithdrawalViewModel"

        /**
         * Builds the view model from the three dependencies given to it. Asking for any class the
         * view model cannot be assigned to throws IllegalArgumentException.
         */
        class Factory(
            private val repository: CashbackWithdrawalRepository,
            private val validators: CashbackWithdrawalFpsValidators,
            private val bioMetricHelper: BioMetricHelper,
        ) : ViewModelProvider.Factory {
            /**
             * The unchecked cast follows the isAssignableFrom check.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass.isAssignableFrom(CashbackWithdrawalViewModel::class.java)) {
                    return CashbackWithdrawalViewModel(repository, validators, bioMetricHelper) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
