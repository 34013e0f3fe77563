/*
 * Composable content for the all-filters overlay of hotel search. Each composition seeds
 * HotelSearchAllFilterLayout from the screen's current HotelSearchUiState; on apply it turns the
 * edited checked sets back into facility lists, sends one ApplyAll action to the fragment's view
 * model, then closes the overlay through the shared visibility flag. Dismissing only clears that
 * flag, so edits made in the overlay are dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.hotel.model.Facility
import com.talterio.android.hktvmall.bg.hotel.model.HotelFacilities
import com.talterio.android.hktvmall.bg.hotel.model.HotelFacility
import com.talterio.android.hktvmall.bg.hotel.model.RoomFacilities
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.HotelSearchAllFilterLayout
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.HotelSearchAllFilterUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotKeywordChecked
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelChecked
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.RoomChecked
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.toChecked
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Holds the State and MutableState objects rather than their values, so invoke reads and writes
 * the current values at call time.
 */
internal class HotelSearchFragmentAllFilterSheetContent(
    private val uiStateDelegate: State<HotelSearchUiState>,
    private val fragment: HotelSearchFragment,
    private val showFilterAllOverlayDelegate: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Rebuilt from the current screen state on each recomposition, so the overlay always opens
        // seeded with the active filters. A missing price range falls back to 0..20000, and
        // missing facility groups fall back to empty checked sets.
        val initialUiState = HotelSearchAllFilterUiState(
            minPrice = uiStateDelegate.value.priceRange?.first() ?: 0,
            maxPrice = uiStateDelegate.value.priceRange?.last() ?: 20000,
            hotKeywordChecked = HotKeywordChecked(
                uiStateDelegate.value.isFilterByCancelFreeSelected
            ),
            hotelChecked = uiStateDelegate.value.hotelFacilities?.toChecked() ?: HotelChecked(),
            roomChecked = uiStateDelegate.value.roomFacilities?.toChecked() ?: RoomChecked()
        )
        // onApply sends the action before hiding the overlay, and its second argument goes into
        // ApplyAll's count field. The price range is rebuilt as an inclusive IntRange, e.g. min
        // 300 and max 1500 give 300..1500, so applying an unchanged overlay over a null priceRange
        // sends 0..20000 rather than null.
        HotelSearchAllFilterLayout(
            uiState = initialUiState,
            onApply = { state: HotelSearchAllFilterUiState, sortType: Int ->
                fragment.viewModel.onAction(
                    HotelSearchUiAction.ApplyAll(
                        count = sortType,
                        priceRange = state.minPrice..state.maxPrice,
                        roomFacilities = state.roomChecked.toRoomFacilities(),
                        hotelFacilities = state.hotelChecked.toHotelFacilities(),
                        isCancelFree = state.hotKeywordChecked.cancelFree,
                    )
                )
                showFilterAllOverlayDelegate.value = false
            },
            onDismiss = {
                showFilterAllOverlayDelegate.value = false
            },
        )
    }

    /**
     * Converters from the overlay's checked-id sets back to the facility models that ApplyAll
     * carries; onApply calls the two internal ones, and each delegates per group to a private list
     * builder.
     */
    companion object {
        /**
         * Each room group maps one-to-one onto a RoomFacilities field. A new group must be added
         * here, or its checks are silently lost on apply.
         */
        internal fun RoomChecked.toRoomFacilities(): RoomFacilities {
            // Example: bedroom iterated as 3 then 7 with every other group empty gives bedroom =
            // [Facility(3), Facility(7)] and empty lists in the other five fields.
            return RoomFacilities(
                general = general.roomFacilityList(),
                bedroom = bedroom.roomFacilityList(),
                bathroom = bathroom.roomFacilityList(),
                kitchen = kitchen.roomFacilityList(),
                livingArea = livingArea.roomFacilityList(),
                mediaTechnology = mediaTechnology.roomFacilityList(),
            )
        }

        /**
         * Each checked id becomes one Facility. An empty set yields an empty list, and ordering
         * follows the set's iteration order.
         */
        private fun Set<Int>.roomFacilityList(): List<Facility> {
            return map { Facility(it) }
        }

        /**
         * Each hotel group maps to its own HotelFacilities field. A new group that is not wired
         * here is dropped when filters are applied.
         */
        internal fun HotelChecked.toHotelFacilities(): HotelFacilities {
            // Field names differ between the two sides, e.g. receptionService fills
            // receptionServices and languageSpoken fills languagesSpoken, so pair them by meaning
            // when adding a group.
            return HotelFacilities(
                general = general.hotelFacilityList(),
                receptionServices = receptionService.hotelFacilityList(),
                safetySecurity = safetySecurity.hotelFacilityList(),
                accessibility = accessibility.hotelFacilityList(),
                languagesSpoken = languageSpoken.hotelFacilityList(),
                cleaningServices = cleaningService.hotelFacilityList(),
                businessFacilities = businessFacility.hotelFacilityList(),
            )
        }

        /**
         * Same as the room mapping but produces HotelFacility. Keep it separate, because the two
         * element types are not interchangeable.
         */
        private fun Set<Int>.hotelFacilityList(): List<HotelFacility> {
            return map { HotelFacility(it) }
        }

    }
}
