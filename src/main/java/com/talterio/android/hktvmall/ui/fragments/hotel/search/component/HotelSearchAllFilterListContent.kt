/*
 * Assembles the all-filter sheet's list from Compose states that the caller owns. Selection edits
 * replace draft with a copied HotelSearchAllFilterUiState. Price edits go to priceRange, minText
 * and maxText through three remembered handler classes. Each section's open or closed flag lives
 * in hotelExpanded or roomExpanded. No call here commits priceRange into draft. The companion's
 * helpers build each new checked set without changing the old one.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.PriceSlider
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.FacilityUiOption
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotKeywordUiOption
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelCategory
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelChecked
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.RoomCategory
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.RoomChecked
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Builds the body of the all-filter sheet's lazy list, adding the items in a fixed order: header,
 * hot keywords, price, hotel facilities, then room facilities. All edits go into draft, so the
 * sheet can change selections without touching the applied filter.
 */
internal class HotelSearchAllFilterListContent(
    private val context: Context,
    private val hotelOptions: List<FacilityUiOption<HotelCategory>>,
    private val roomOptions: List<FacilityUiOption<RoomCategory>>,
    private val onDismiss: () -> Unit,
    private val keywordOptions: List<HotKeywordUiOption>,
    private val draft: MutableState<HotelSearchAllFilterUiState>,
    private val bounds: ClosedFloatingPointRange<Float>,
    private val priceRange: MutableState<ClosedFloatingPointRange<Float>>,
    private val minText: MutableState<String>,
    private val maxText: MutableState<String>,
    private val hotelExpanded: MutableState<Boolean>,
    private val roomExpanded: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {
    /**
     * The order of these calls is the on-screen order. Moving one moves its section in the list.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        // Each call builds a fresh content object that holds only references, so rebuilding the
        // list creates new handlers but copies no state.
        LazyColumn.item(content = HotelSearchAllFilterHeaderItem(onDismiss))
        // draft is handed over as the MutableState itself rather than its value. The keyword item
        // therefore reads the current draft when tapped and writes back through the same state.
        LazyColumn.item(content = HotelSearchAllFilterHotKeywordItem(keywordOptions, draft))
        // The divider value is passed without being called; the list invokes it later inside the
        // item's LazyItemScope.
        LazyColumn.item(content = HotelSearchAllFilterKeywordDivider)
        // The price item reads priceRange, minText and maxText inside the item, so a change to any
        // of them recomposes only this item and not the whole list.
        LazyColumn.item {
            // dim sets the top spacer, the bottom spacer and the title's side padding, so changing
            // it resizes all three together.
            val dim = 16
            Spacer(Modifier.height(dim.dp))
            // Only the title is inset by dim on both sides. The slider below gets no side padding
            // from this item.
            Text(
                stringResource(R.string.hotel_search_price_per_night),
                modifier = Modifier.fillMaxWidth().padding(start = dim.dp, end = dim.dp),
                style = TextStyle(
                    color = AppColor.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
            // The values are read once here and passed down as plain values, so PriceSlider gets
            // one consistent snapshot per composition.
            val range = priceRange.value
            // minText and maxText live in their own states, separate from priceRange, so the text
            // shown in the fields can differ from the slider's range.
            val minValue = minText.value
            val maxValue = maxText.value
            // Slider callbacks are cached per key so they keep their identity across recompositions
            val onRangeChange = remember(bounds, priceRange) {
                // The key is the priceRange state object, not its value. Writes to
                // priceRange.value leave the key unchanged, so the same handler survives every
                // slider move.
                HotelSearchAllFilterPriceRangeChange(bounds, priceRange)
            }
            // Each text handler gets its own text state plus bounds and priceRange. Replacing any
            // of those state objects builds a new handler, while changing their values does not.
            val onMinTextChange = remember(minText, bounds, priceRange) {
                HotelSearchAllFilterMinPriceTextChange(minText, bounds, priceRange)
            }
            val onMaxTextChange = remember(maxText, bounds, priceRange) {
                HotelSearchAllFilterMaxPriceTextChange(maxText, bounds, priceRange)
            }
            // Arguments are positional: range, bounds, min text, max text, then the range, min and
            // max callbacks. Swapping two of the same type would still compile but mix them up.
            PriceSlider(
                range,
                bounds,
                minValue,
                maxValue,
                onRangeChange,
                onMinTextChange,
                onMaxTextChange,
                modifier = Modifier.fillMaxWidth().background(Color.Transparent)
            )
            Spacer(Modifier.height(dim.dp))
        }
        // The price divider closes the price item. The spacer just above leaves 16dp between the
        // slider and this line.
        LazyColumn.item(content = HotelSearchAllFilterPriceDivider)
        // The string "hotel-facilities" names this section and must differ from "room-facilities"
        // so the two sections stay apart in the list. The 5 is passed as a count limit to the
        // section.
        LazyColumn.expandableCheckboxSection(
            "hotel-facilities",
            context.getString(R.string.hotel_search_hotel_facilities), hotelOptions, 5,
            hotelExpanded.value,
            { hotelExpanded.value = it },
            { opt, checked ->
                draft.value = draft.value.copy(
                    hotelChecked = setHotelChecked(
                        draft.value.hotelChecked,
                        opt.category,
                        opt.code,
                        checked
                    )
                )
            }
        )
        // Separates the hotel and room facility sections. No divider follows the room section, so
        // the list ends on it.
        LazyColumn.item(content = HotelSearchAllFilterHotelFacilitiesDivider)
        // The call has the same shape as the hotel section but uses roomExpanded and
        // setRoomChecked. A check change replaces only roomChecked in draft and leaves
        // hotelChecked and the keyword flags as they were. Each section writes its own expanded
        // state, so the two open and close independently.
        LazyColumn.expandableCheckboxSection(
            "room-facilities",
            context.getString(R.string.hotel_search_room_facilities), roomOptions, 5,
            roomExpanded.value,
            { roomExpanded.value = it },
            { opt, checked ->
                draft.value = draft.value.copy(
                    roomChecked = setRoomChecked(draft.value.roomChecked, opt.category, opt.code, checked)
                )
            }
        )
    }

    /**
     * Both setters are exhaustive whens over the category enums. A new category will not compile
     * until it is mapped to its own list field here.
     */
    companion object {
        // The codes with code added when checked, or removed when not
        private fun toggled(codes: Set<Int>, code: Int, isChecked: Boolean): Set<Int> =
            if (isChecked) codes + code else codes - code

        // Returns a copy with the option toggled in the list that belongs to the category
        private fun setHotelChecked(
            checked: HotelChecked,
            category: HotelCategory,
            code: Int,
            isChecked: Boolean
        ): HotelChecked {
            // Only the list for the option's category changes. Every other category list is
            // carried over unchanged by copy.
            return when (category) {
                // Example: with general = {1, 3}, checking code 5 gives {1, 3, 5} and unchecking 3
                // gives {1}. Unchecking a code not in the set leaves it unchanged, and checking
                // one already present adds no duplicate.
                HotelCategory.General -> checked.copy(
                    general = toggled(checked.general, code, isChecked)
                )
                HotelCategory.ReceptionService -> checked.copy(
                    receptionService = toggled(checked.receptionService, code, isChecked)
                )
                HotelCategory.SafetySecurity -> checked.copy(
                    safetySecurity = toggled(checked.safetySecurity, code, isChecked)
                )
                HotelCategory.BusinessFacility -> checked.copy(
                    businessFacility = toggled(checked.businessFacility, code, isChecked)
                )
                HotelCategory.Accessibility -> checked.copy(
                    accessibility = toggled(checked.accessibility, code, isChecked)
                )
                // The enum is LanguagesSpoken but the field is languageSpoken. Both names are used
                // exactly as declared.
                HotelCategory.LanguagesSpoken -> checked.copy(
                    languageSpoken = toggled(checked.languageSpoken, code, isChecked)
                )
                // Each branch pairs one enum value with one field by hand. Pairing a value with
                // the wrong field would still compile but file codes under the wrong list.
                HotelCategory.CleaningService -> checked.copy(
                    cleaningService = toggled(checked.cleaningService, code, isChecked)
                )
            }
        }

        // Returns a copy with the option toggled in the list that belongs to the category
        private fun setRoomChecked(
            checked: RoomChecked,
            category: RoomCategory,
            code: Int,
            isChecked: Boolean
        ): RoomChecked {
            // There are six branches, one per RoomCategory field. The returned copy carries the
            // change, and the checked argument itself is not modified.
            return when (category) {
                RoomCategory.General -> checked.copy(
                    general = toggled(checked.general, code, isChecked)
                )
                RoomCategory.Bedroom -> checked.copy(
                    bedroom = toggled(checked.bedroom, code, isChecked)
                )
                RoomCategory.Bathroom -> checked.copy(
                    bathroom = toggled(checked.bathroom, code, isChecked)
                )
                RoomCategory.Kitchen -> checked.copy(
                    kitchen = toggled(checked.kitchen, code, isChecked)
                )
                RoomCategory.LivingArea -> checked.copy(
                    livingArea = toggled(checked.livingArea, code, isChecked)
                )
                // Example: MediaTechnology with code 2 and isChecked true on an empty
                // mediaTechnology set yields {2}. Bedroom, bathroom and the other fields keep
                // their existing sets through copy.
                RoomCategory.MediaTechnology -> checked.copy(
                    mediaTechnology = toggled(checked.mediaTechnology, code, isChecked)
                )
            }
        }
    }
}
