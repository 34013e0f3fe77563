/*
 * Drives a monthly-income picker screen. On creation it starts collecting the repository's cached
 * user profile, turning its income range options into a list of choices and marking the option
 * that matches the profile's stored income range. Selecting an option shows it at once with a
 * loading flag and asks the repository to save it. On failure it restores the earlier choice and
 * emits an error event. On success it writes the new value into the cached profile and emits a
 * success event.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.bg.repository.user.UserRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EditMonthlyIncomeViewModel(
    private val userRepository: UserRepository
) : BaseViewModel2<EditMonthlyIncomeUiState, EditMonthlyIncomeUiEvent, EditMonthlyIncomeUiAction>() {

    override val _uiState = MutableStateFlow(EditMonthlyIncomeUiState())
    override val uiState = _uiState.asStateFlow()

    init {
        fetchUserProfile()
    }

    override fun onAction(action: EditMonthlyIncomeUiAction) {
        when (action) {
            is EditMonthlyIncomeUiAction.SelectIncome -> {
                viewModelScope.launch {
                    updateIncome(action.income)
                }
            }
        }
    }

    private fun fetchUserProfile() {
        viewModelScope.launch {
            // filterNotNull skips an empty cache, and the collector runs for as long as
            // viewModelScope lives, so every later non-null cache value re-derives both the
            // options and the selection.
            userRepository.myOccUserProfileCache.filterNotNull().collect { res ->
                _uiState.update {
                    it.copy(
                        incomeOptions = res.incomeRangeOptions.getIncomeOptions(),
                        selectedIncome = res.incomeRangeOptions
                            ?.find { it.value.equals(res.info?.incomeRange, ignoreCase = true) }
                            ?.let { IncomeRange(it.value ?: "", it.label ?: "") })
                }
            }
        }
    }

    private fun List<OccUserProfile.Option>?.getIncomeOptions(): List<IncomeRange> {
        // Null values or labels become empty strings, and a null option list yields no choices.
        return this?.map { IncomeRange(it.value ?: "", it.label ?: "") } ?: listOf()
    }

    private suspend fun updateIncome(range: IncomeRange) {
        // Remember the previous selection so it can be restored if the update fails
        val originalIncome = _uiState.getAndUpdate { it.copy(selectedIncome = range, isLoadingUpdateIncome = true) }.selectedIncome
        when (userRepository.updateOccUserProfile(incomeRange = range.value)) {
            is Result.Error -> {
                _uiState.update { it.copy(selectedIncome = originalIncome, isLoadingUpdateIncome = false) }
                // trySend drops the event when no collector is waiting on the channel.
                _uiEvent.trySend(EditMonthlyIncomeUiEvent.UpdateIncomeError.INSTANCE)
            }
            is Result.Success -> {
                _uiState.update {
                    // If the cache holds no profile, null is passed; a null info stays null, so
                    // the income range is written only when both exist.
                    userRepository.setMyOccUserProfileCache(
                        userRepository.myOccUserProfileCache.value?.let { profile ->
                            profile.copy(
                                info = profile.info?.copy(
                                    incomeRange = range.value
                                )
                            )
                        }
                    )
                    it.copy(isLoadingUpdateIncome = false)
                }
                _uiEvent.trySend(EditMonthlyIncomeUiEvent.UpdateIncomeSuccess.INSTANCE)
            }
        }
    }

}
