/*
 * Holds the state of a mall dollar screen: filters, a paged list of details, a summary, the
 * available stores and an optional cashback withdrawal summary. During init, the view model
 * observes its own state flow, and each new filters value produces a fresh paging flow. Because a
 * StateFlow replays its current value, the default filters also build the first list. Filter
 * actions only replace the filters field, and the observer does the rest. The list summary arrives
 * through a callback from the paging source rather than from a separate request.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch
import com.talterio.android.hktvmall.bg.model.SolnobexEcomResponseDto
import com.talterio.android.hktvmall.bg.model.cashback.toCashbackWithdrawalSummary
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarFilters
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackWithdrawalRepository
import com.talterio.android.hktvmall.bg.repository.malldollar.MallDollarRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.bg.repository.utils.error.GeneralApiError
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper.RevampChecker
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MyMallDollarViewModel(
    private val repository: MallDollarRepository,
    private val cashbackWithdrawalRepository: CashbackWithdrawalRepository,
) : BaseViewModel2<MyMallDollarUiState, MyMallDollarEvent, MyMallDollarAction>() {

    companion object {
        const val TAG = "MyMallDollarViewModel"

        class Factory(
            private val repository: MallDollarRepository,
            private val cashbackWithdrawalRepository: CashbackWithdrawalRepository
        ): ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and always builds this view model, so it must
                // only be requested for MyMallDollarViewModel.
                return MyMallDollarViewModel(repository, cashbackWithdrawalRepository) as T
            }
        }
    }

    /**
     * Screens read the read-only view in uiState, while only this class writes through _uiState.
     */
    override val _uiState = MutableStateFlow(MyMallDollarUiState())
    override val uiState = _uiState.asStateFlow()

    init {
        // Rebuild the paging data whenever the filters change
        _uiState
            .mapNotNull { state -> state.filters }
            .distinctUntilChanged()
            .onEach { filters ->
                _uiState.update {
                    // The summary is written by onNewSummary of the paging source, so a filter
                    // change replaces the list while the old summary stays until the new first
                    // fetch succeeds.
                    it.copy(
                        mallDollarPagingDataFlow = createMallDollarPagingData(filters)
                    )
                }
            }
            .launchIn(viewModelScope)

        // The stores list loads once per view model. On an error it is set to an empty list, and
        // any other result kind leaves the current value untouched.
        viewModelScope.launch {
            val result = repository.getMallDollarStores()
            if (result is Result.Error) {
                _uiState.update {
                    it.copy(
                        availableStores = listOf()
                    )
                }
            } else if (result is Result.Success) {
                _uiState.update {
                    it.copy(
                        availableStores = (result.data)
                    )
                }
            }
        }
        // The withdrawal summary is fetched at start only when this checker returns true;
        // otherwise cashbackWithdrawalSummary keeps its default until
        // fetchCashbackWithdrawalSummary is called.
        if (RevampChecker.isCashbackFpsCustomerPatGroup()) {
            fetchCashbackWithdrawalSummary()
        }
    }

    override fun onAction(action: MyMallDollarAction) {
        when (action) {
            is MyMallDollarAction.UpdateStatusesFilter -> {
                // Only the statuses change; stores and issueReason carry over from the current
                // filters. Writing the new state wakes the init observer, which drops the update
                // if the resulting filters equal the previous ones, so no rebuild happens.
                val filters = _uiState.value.filters.copy(
                    statuses = action.statuses
                )
                _uiState.value = _uiState.value.copy(
                    filters = filters
                )
            }
            is MyMallDollarAction.UpdateStoresFilter -> {
                val filters = _uiState.value.filters.copy(
                    stores = action.stores
                )
                _uiState.value = _uiState.value.copy(
                    filters = filters
                )
            }
            is MyMallDollarAction.UpdateIssueReasonFilter -> {
                val filters = _uiState.value.filters.copy(
                    issueReason = action.issueReason
                )
                _uiState.value = _uiState.value.copy(
                    filters = filters
                )
            }
            is MyMallDollarAction.UpdateAllFilters -> {
                // This replaces every filter at once, so one paging rebuild covers several
                // changes.
                _uiState.value = _uiState.value.copy(
                    filters = action.filters
                )
            }
        }
    }

    /**
     * Each call returns a new paging flow with pages of 10 items. The summary callback fires from
     * inside the paging source, so it updates whichever summary the latest list produced.
     */
    private fun createMallDollarPagingData(filters: MallDollarFilters) =
        repository.getMallDollarDetailsPagingData(
            filters = filters,
            pageSize = 10,
            onNewSummary = { summary ->
                _uiState.update {
                    it.copy(
                        summary = summary
                    )
                }
            })

    fun fetchCashbackWithdrawalSummary() {
        viewModelScope.launch {
            cashbackWithdrawalRepository.getCashBackWithdrawalSummary().let { result ->
                if (result is Result.Error) {
                    // The error is cast to GeneralApiError, and a null cause message becomes an
                    // empty string for ShowError.
                    _uiEvent.trySend(MyMallDollarEvent.ShowError((result.error as GeneralApiError).cause.message.orEmpty()))
                } else if (result is Result.Success) {
                    val response = result.data as SolnobexEcomResponseDto

                    _uiState.update {
                        // A null payload sets cashbackWithdrawalSummary to null, which clears any
                        // earlier summary instead of keeping it.
                        it.copy(
                            cashbackWithdrawalSummary = (response.data as MallDollarBatch?)?.let { data ->
                                data.toCashbackWithdrawalSummary()
                            }
                        )
                    }
                }
            }
        }
    }
}
