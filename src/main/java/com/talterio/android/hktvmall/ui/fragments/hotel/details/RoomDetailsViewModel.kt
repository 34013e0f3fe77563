/*
 * Keeps the room details screen state in a StateFlow of RoomDetailsDisplayModel, starting from
 * that model's default value, and fills in BaseViewModel2 with the room details display model,
 * event and action types. The nested Factory is how a ViewModelProvider builds it, since the
 * constructor takes no arguments. Building the view model runs getRoomDetails from the init block,
 * which launches in viewModelScope, so that coroutine is cancelled when the view model is cleared.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.RoomDetailsAction
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.RoomDetailsDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.RoomDetailsEvent
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RoomDetailsViewModel :
    BaseViewModel2<
        RoomDetailsDisplayModel,
        RoomDetailsEvent,
        RoomDetailsAction
    >() {
    companion object {
        const val TAG = "RoomDetailsViewModel"

        class Factory : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom passes when RoomDetailsViewModel itself or one of its
                // supertypes, such as ViewModel, is requested; any unrelated class throws here
                // instead of coming back as the wrong type.
                if (!modelClass.isAssignableFrom(RoomDetailsViewModel::class.java)) {
                    throw IllegalArgumentException("Unknown ViewModel class")
                }
                // The unchecked cast holds because the check above makes T a supertype of
                // RoomDetailsViewModel.
                return RoomDetailsViewModel() as T
            }
        }
    }

    override
    val _uiState = MutableStateFlow(RoomDetailsDisplayModel())
    override
    // Exposes _uiState as a read-only StateFlow, so collectors see each new display model but
    // cannot set one through this property.
    val uiState: StateFlow<RoomDetailsDisplayModel> = _uiState.asStateFlow()

    init {
        getRoomDetails()
    }

    private fun getRoomDetails() {
        viewModelScope.launch {
        }
    }

    override fun onAction(action: RoomDetailsAction) {
    }
}
