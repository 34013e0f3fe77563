/*
 * Checks whether the searched hotel is on the wishlist for the area of the incoming descriptive
 * content and records the answer on the current basic info. Each call suspends on one repository
 * lookup, and only a successful result writes to _uiState.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.bg.hotel.model.HotelDescriptiveContent
import com.talterio.android.hktvmall.bg.repository.utils.Result
import kotlinx.coroutines.flow.update

internal class HotelDetailsWishlistStatusCollector(
    private val viewModel: HotelDetailsViewModel
) : suspend (HotelDescriptiveContent) -> Unit {

    override suspend fun invoke(data: HotelDescriptiveContent) {
        // Without a pref code no lookup is made and the wishlist state stays unchanged.
        val prefCode = data.prefCode ?: return

        // The pref code and both area codes together scope the lookup; the two area codes are
        // passed through as they arrive.
        when (val result =
            viewModel.repository.getHotelWishList(prefCode, data.area1Code, data.area2Code)
        ) {
            is Result.Success -> {
                // The hotel counts as wishlisted when any returned entry has the searched hotel
                // code.
                val isWishListed =
                    result.data.any { it.hotelCode == viewModel.searchArgs.hotelCode }
                // If basic info is null it stays null, so the wishlist flag is not recorded.
                viewModel._uiState.update {
                    // Only basicInfo is replaced; every other field of the state is copied over
                    // unchanged.
                    it.copy(
                        basicInfo = viewModel._uiState.value.basicInfo?.copy(
                            isWishListed = isWishListed
                        )
                    )
                }
            }
            // A failed lookup leaves the wishlist state unchanged
            is Result.Error -> Unit
        }
    }
}
