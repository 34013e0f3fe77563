/*
 * Drives a hotel order list screen split into confirmed, completed and canceled tabs, and each tab
 * keeps its own order groups, page number, loading flag and end flag inside one HotelOrderUiState.
 * The screen sends HotelOrderListAction values to onAction. An action there either changes the
 * selected tab, emits a navigation event that carries an order id, or, when the list reaches its
 * bottom, starts a coroutine that fetches orders for the selected tab only. Fetching goes through
 * HotelOrderListLogic, and the result is written back into that tab's part of the state, where the
 * loading and end flags gate any later fetch.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderGroup
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListAction
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.OrderStatus
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.logic.HotelOrderListLogic
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HotelOrderListViewModel(
    private val repository: HotelBookingRepository,
    private val logic: HotelOrderListLogic
) :
    BaseViewModel2<HotelOrderUiState, HotelOrderListEvent, HotelOrderListAction>() {
        /**
         * Starts from the default HotelOrderUiState, and each write below goes through update,
         * which copies from the latest value at the time of the write.
         */
        override val _uiState = MutableStateFlow(HotelOrderUiState())
        override val uiState = _uiState.asStateFlow()

        override fun onAction(action: HotelOrderListAction) {
            when (action) {
                is HotelOrderListAction.OnTabSelected -> {
                    // Switching tab only records the choice and starts no fetch, so a tab's orders
                    // load when the bottom-reached action arrives while that tab is selected.
                    _uiState.update { it.copy(selectedTab = action.tab) }
                }
                is HotelOrderListAction.OnCheckInVoucherClick -> {
                    // trySend does not suspend; if the channel cannot take the event, the returned
                    // failure is ignored.
                    _uiEvent.trySend(HotelOrderListEvent.NavigateToPDF(action.orderId))
                }
                is HotelOrderListAction.OnBookAgainClick -> {
                    // The hotel-details event receives the order id, not a separate hotel id.
                    _uiEvent.trySend(HotelOrderListEvent.NavigateToHotelDetails(action.orderId))
                }
                is HotelOrderListAction.OnHotelOrderClick -> {
                    _uiEvent.trySend(HotelOrderListEvent.NavigateToOrderDetails(action.orderId))
                }
                // This is the only action that leads to a fetch.
                HotelOrderListAction.OnOrderListReachedBottom -> checkShouldLoadOrders()
            }
        }

        /**
         * Each tab branch follows the same steps: return if the tab has ended or is busy, mark it
         * loading, fetch using the tab's current groups and page, then store the returned list or,
         * on an empty result, mark the end.
         */
        private fun checkShouldLoadOrders() {
            viewModelScope.launch {
                // This is read once, so the guard, the existing groups and the page number below
                // all come from this snapshot, taken before isLoading is set.
                val currentUiState = _uiState.value
                when (currentUiState.selectedTab) {
                    OrderStatus.CONFIRMED -> {
                        // This prevents double fetches: a second bottom-reached action while the
                        // first fetch is suspended sees isLoading true and returns. Nothing in
                        // this class clears isEndOfPaginationReached, so a tab that has ended
                        // stops fetching.
                        if (currentUiState.confirmedOrders.isEndOfPaginationReached ||
                            currentUiState.confirmedOrders.isLoading
                        ) {
                            return@launch
                        }
                        // The flag is set before the suspending call so that the guard above sees
                        // it. The other two tabs' flags are cleared in the same update, so only
                        // one tab shows as loading.
                        _uiState.update { uiState ->
                            uiState.copy(
                                confirmedOrders = uiState.confirmedOrders.copy(isLoading = true),
                                completedOrders = uiState.completedOrders.copy(isLoading = false),
                                canceledOrders = uiState.canceledOrders.copy(isLoading = false)
                            )
                        }
                        val currentOrders = currentUiState.confirmedOrders.hotelOrderGroups
                        val page = currentUiState.confirmedOrders.currentPage
                        // For example, with 10 groups already shown and currentPage 1, logic
                        // receives those 10 groups, page 1 and a page size of 10.
                        val newOrders = loadOrders(currentOrders, OrderStatus.CONFIRMED, page)
                        // An empty list comes either from an empty success or from a failed fetch,
                        // because loadOrders turns an error into an empty list; both cases end
                        // paging for this tab.
                        if (newOrders.isEmpty()) {
                            _uiState.update { uiState ->
                                uiState.copy(
                                    confirmedOrders = uiState.confirmedOrders.copy(
                                        isLoading = false, isEndOfPaginationReached = true
                                    )
                                )
                            }

                        } else {
                            // The returned list replaces the tab's hotelOrderGroups as a whole and
                            // is not appended here, so the tab shows exactly what logic returned.
                            _uiState.update { uiState ->
                                uiState.copy(
                                    confirmedOrders = uiState.confirmedOrders.copy(
                                        hotelOrderGroups = newOrders, isLoading = false
                                    )
                                )
                            }
                        }
                    }
                    // These are the same steps as the confirmed branch, acting on completedOrders.
                    OrderStatus.COMPLETED -> {
                        if (currentUiState.completedOrders.isEndOfPaginationReached ||
                            currentUiState.completedOrders.isLoading
                        ) {
                            return@launch
                        }
                        _uiState.update { uiState ->
                            uiState.copy(
                                confirmedOrders = uiState.confirmedOrders.copy(isLoading = false),
                                completedOrders = uiState.completedOrders.copy(isLoading = true),
                                canceledOrders = uiState.canceledOrders.copy(isLoading = false)
                            )
                        }
                        val currentOrders = currentUiState.completedOrders.hotelOrderGroups
                        val page = currentUiState.completedOrders.currentPage
                        val newOrders = loadOrders(currentOrders, OrderStatus.COMPLETED, page)
                        if (newOrders.isEmpty()) {
                            _uiState.update { uiState ->
                                uiState.copy(
                                    completedOrders = uiState.completedOrders.copy(
                                        isEndOfPaginationReached = true, isLoading = false
                                    )
                                )
                            }
                        } else {
                            _uiState.update { uiState ->
                                uiState.copy(
                                    completedOrders = uiState.completedOrders.copy(
                                        hotelOrderGroups = newOrders, isLoading = false
                                    )
                                )
                            }
                        }
                    }
                    // These are the same steps again, acting on canceledOrders.
                    OrderStatus.CANCELED -> {
                        if (currentUiState.canceledOrders.isEndOfPaginationReached ||
                            currentUiState.canceledOrders.isLoading
                        ) {
                            return@launch
                        }
                        _uiState.update { uiState ->
                            uiState.copy(
                                confirmedOrders = uiState.confirmedOrders.copy(isLoading = false),
                                completedOrders = uiState.completedOrders.copy(isLoading = false),
                                canceledOrders = uiState.canceledOrders.copy(isLoading = true)
                            )
                        }
                        val currentOrders = currentUiState.canceledOrders.hotelOrderGroups
                        val page = currentUiState.canceledOrders.currentPage
                        val newOrders = loadOrders(currentOrders, OrderStatus.CANCELED, page)
                        if (newOrders.isEmpty()) {
                            _uiState.update { uiState ->
                                uiState.copy(
                                    canceledOrders = uiState.canceledOrders.copy(
                                        isEndOfPaginationReached = true, isLoading = false
                                    )
                                )
                            }
                        } else {
                            _uiState.update { uiState ->
                                uiState.copy(
                                    canceledOrders = uiState.canceledOrders.copy(
                                        hotelOrderGroups = newOrders, isLoading = false
                                    )
                                )
                            }
                        }
                    }
                    else -> {}
                }

            }
        }
        /**
         * Returns what logic.getHotelOrders yields for the given status, page and PAGE_SIZE, and
         * passes in the groups already shown as existedResult. Callers only see a list, so they
         * cannot tell a Result.Error apart from an empty success.
         */
        private suspend fun loadOrders(
            currentOrders: List<HotelOrderGroup>,
            status: OrderStatus,
            currentPage: Int,
        ): List<HotelOrderGroup> {
            when (val ordersNetworkResponse = logic.getHotelOrders(
                existedResult = currentOrders,
                state = status,
                page = currentPage,
                pageSize = PAGE_SIZE
            )) {
                is Result.Success -> {
                    return ordersNetworkResponse.data
                }
                is Result.Error -> {
                    // The error detail is dropped, and the caller treats the result as the end of
                    // the list.
                    return emptyList()
                }
            }
        }

        companion object {
            const val TAG = "HotelOrderListViewModel"
            /**
             * This page size is sent with every fetch, whichever tab makes it.
             */
            const val PAGE_SIZE = 10

            /**
             * Factory for creating HotelOrderListViewModel with dependency injection
             */

            class Factory(
                private val repository: HotelBookingRepository,
                private val logic: HotelOrderListLogic
            ) :
                ViewModelProvider.Factory {
                    /**
                     * The cast is unchecked because T is erased at runtime; the isAssignableFrom
                     * test below is what links T to this class.
                     */
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        // The test passes only when modelClass is HotelOrderListViewModel or one
                        // of its supertypes; any other class reaches the exception below.
                        if (modelClass.isAssignableFrom(HotelOrderListViewModel::class.java)) {
                            return HotelOrderListViewModel(repository, logic) as T
                        }
                        throw IllegalArgumentException("Unknown ViewModel class")
                    }
                }
        }
}
