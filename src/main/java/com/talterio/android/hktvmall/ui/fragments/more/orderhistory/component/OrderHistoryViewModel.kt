/*
 * Keeps the order-history screen state in one StateFlow that the UI reads but cannot write.
 * Construction fills both paged order streams, and later calls only copy the state with a new tab
 * or new re-add flags. A re-add request launches a coroutine that sets the flags around a
 * repository call, and the UI clears them afterwards.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn

import com.talterio.android.hktvmall.bg.repository.order.OrderRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OrderHistoryViewModel : BaseViewModel() {

    private val orderRepository by lazy { OrderRepository() }

    /**
     * Every write goes through update, which applies the copy lambda atomically against the
     * current value, so concurrent coroutine updates are not lost.
     */
    private val _uiState = MutableStateFlow(OrderHistoryUiState())
    val uiState = _uiState.asStateFlow()

    fun updateViewingOrderHistoryTab(orderHistoryTab: OrderHistoryTab) {
        _uiState.update { stateValue ->
            stateValue.copy(
                selectedOrderHistoryTab = orderHistoryTab
            )
        }
    }

    /**
     * isReAddingItem goes true, then false alongside exactly one result flag. That result flag
     * stays set until resetReAddingItemStatus clears it.
     */
    fun reAddItemByOrderNumber(orderNumber: String) {
        viewModelScope.launch {
            _uiState.update { stateValue ->
                stateValue.copy(
                    isReAddingItem = true
                )
            }
            when (orderRepository.addCartByOrderNumber(orderNumber = orderNumber)) {
                is Result.Success -> {
                    _uiState.update { stateValue ->
                        stateValue.copy(
                            isReAddingItem = false,
                            isReAddingItemSuccess = true
                        )
                    }
                }
                is Result.Error -> {
                    _uiState.update { stateValue ->
                        stateValue.copy(
                            isReAddingItem = false,
                            isReAddingItemFail = true
                        )
                    }
                }
            }
        }


    }
    fun resetReAddingItemStatus() {
        _uiState.update { stateValue ->
            stateValue.copy(
                isReAddingItem = false,
                isReAddingItemSuccess = false,
                isReAddingItemFail = false
            )
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this block sits after _uiState is created.
     * cachedIn keeps loaded pages in viewModelScope, so re-collecting the flows does not reload
     * them.
     */
    init {
        _uiState.update { stateValue ->
            stateValue.copy(
                processingOrders = orderRepository
                    .getProcessingOrderHistoryPaging(5)
                    .cachedIn(viewModelScope),
                completedOrders = orderRepository
                    .getCompletedOrderHistoryPaging(5)
                    .cachedIn(viewModelScope)
            )
        }
    }
}
