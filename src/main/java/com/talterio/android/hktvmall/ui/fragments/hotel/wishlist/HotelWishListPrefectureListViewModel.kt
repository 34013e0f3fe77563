/*
 * Loads the hotel wish-list prefectures through the repository's wish list count call and exposes
 * them to the screen as a read-only state flow. Nothing is fetched until refresh is called, so the
 * initial state shows loading with null prefectures. Each refresh runs in the view model scope and
 * rewrites the state through copy updates. The nested factory passes the repository in when the
 * view model provider builds this class.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.talterio.android.hktvmall.bg.hotel.HotelBookingRepository
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HotelWishListPrefectureListViewModel(
    private val hotelBookingRepository: HotelBookingRepository
) : ViewModel() {

    // UI state
    private val _uiState = MutableStateFlow(HotelWishListPrefectureListUiState())
    val uiState = _uiState.asStateFlow()


    // Fetching hotel wish list prefectures through the wish list count call
    private suspend fun fetchPrefectures() {
        // Loading is set again before each call, so a later refresh shows progress after an
        // earlier one finished.
        _uiState.update {
            it.copy(isLoading = true)
        }

        val prefectures = hotelBookingRepository.getHotelWishListCount()
        // On error only the flag changes, so any earlier prefectures list is kept in state.
        if (prefectures is Result.Error) { // Error
            _uiState.update {
                it.copy(isLoadingError = true)
            }
        } else if (prefectures is Result.Success) { // Success
            _uiState.update {
                it.copy(isLoadingError = false, prefectures = (prefectures as Result.Success).data)
            }
        }

        // Cleared after either branch, and also when the result is neither Error nor Success.
        _uiState.update {
            it.copy(isLoading = false)
        }
    }


    // Refresh the data
    fun refresh() {
        // Runs in viewModelScope, so the fetch is cancelled when the view model is cleared.
        viewModelScope.launch {
            fetchPrefectures()
        }
    }


    companion object {
        /**
         * Factory for constructing HotelWishListPrefectureListViewModel with parameter
         */
        class Factory(private val hotelBookingRepository: HotelBookingRepository) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Accepts this view model class or any supertype of it; any other requested class
                // throws.
                if (modelClass.isAssignableFrom(HotelWishListPrefectureListViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return HotelWishListPrefectureListViewModel(hotelBookingRepository) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }

}
