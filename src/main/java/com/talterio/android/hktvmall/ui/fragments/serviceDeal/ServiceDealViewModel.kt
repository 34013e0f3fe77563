package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kizitonwose.calendar.core.CalendarDay
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds what the customer has entered for each service deal component of a product, keyed by the
 * component's product key: a picked CalendarDay, a ServiceDealTimeData or typed text.
 */
class ServiceDealViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(ServiceDealUiState())
    val uiState: StateFlow<ServiceDealUiState> = _uiState.asStateFlow()

    private val _isFullScreen = MutableStateFlow(false)
    /** True once the variant overlay holding the service deal inputs has been expanded to full screen. */
    val isFullScreen: StateFlow<Boolean> = _isFullScreen.asStateFlow()

    /**
     * A new HashMap is built for every change so the new state is a different, unequal object and
     * collectors are notified. A null value is stored under the key and counts as nothing entered.
     */
    fun updateServiceDealData(pKey: String, value: Any?) {
        _uiState.update { state ->
            state.copy(serviceDealValue = HashMap(state.serviceDealValue).apply { put(pKey, value) })
        }
    }

    /**
     * Resets the entered values and the full-screen flag together.
     */
    fun clearData() {
        _uiState.value = ServiceDealUiState()
        _isFullScreen.value = false
    }

    /**
     * Nothing sets the flag back to false except clearData.
     */
    fun updateIsFullScreen() {
        _isFullScreen.value = true
    }

    /** The text shown for, and sent with, the value entered for pKey; null when nothing was entered. */
    fun getDisplayValue(pKey: String): String? = when (val value = _uiState.value.serviceDealValue[pKey]) {
        is CalendarDay -> value.date.toString()
        is ServiceDealTimeData ->
            if (value.selectedHour == null || value.selectedMinute == null) null
            else "${value.selectedHour}:${value.selectedMinute} ${value.selectedTime.orEmpty()}".trim()
        is String -> value.takeIf { it.isNotBlank() }
        else -> null
    }

    /**
     * Every component must give a display value. A blank string, or a time missing its hour or
     * minute, counts as unfilled. A null option, or one with no components, counts as all filled.
     */
    fun isFilledOutAllServiceDeals(serviceDealOption: OCCProduct.ServiceDealOption?): Boolean =
        serviceDealOption?.components.orEmpty().all { getDisplayValue(it.pKey) != null }

    /** Component product key to entered value, for the add-to-cart request. */
    fun getServiceDealValueForAddCart(serviceDealOption: OCCProduct.ServiceDealOption?): Map<String, String> {
        // LinkedHashMap keeps the components' order in the request. Components with nothing
        // entered are left out rather than sent empty.
        val result = LinkedHashMap<String, String>()
        serviceDealOption?.components.orEmpty().forEach { component ->
            getDisplayValue(component.pKey)?.let { result[component.pKey] = it }
        }
        return result
    }

    companion object {
        class ServiceDealViewModelFactory : ViewModelProvider.Factory {
            /**
             * The factory returns a ServiceDealViewModel whatever class is requested, so it only
             * suits this view model.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ServiceDealViewModel() as T
        }
    }
}
