/*
 * Builds the all-filter bottom sheet for hotel search: a scrollable list of keyword,
 * hotel-facility and room-facility checkboxes plus a price range, with Reset and Apply buttons
 * pinned in the bottom bar. The incoming state is copied into a local draft, and the checked sets
 * in that draft are laid onto the flattened base catalogs to get option rows with checked flags.
 * The price range, its two text mirrors and a live filter count are all derived from the draft and
 * recomputed when it changes. The list body and both button actions come from helpers that are
 * handed the draft and price state holders, and the caller's onApply goes to the Apply helper
 * along with the draft, price range and filter count.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.FacilityUiOption
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotKeywordCatalog
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotKeywordCategory
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotKeywordChecked
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotKeywordUiOption
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelCategory
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelChecked
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelFacilitiesCatalog
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelOption
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.RoomCategory
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.RoomChecked
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.RoomFacilitiesCatalog
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.sortedByDisplaySeq
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.AppTheme

/**
 * Hosts the sheet's state and wires it into the bottom bar and list. A new uiState resets every
 * state keyed on it (draft, minText, maxText), while the expanded flags survive because they are
 * remembered without keys.
 */
@Composable
fun HotelSearchAllFilterLayout(
    baseHotKeywordCatalog: HotKeywordCatalog = HotKeywordCatalog(),
    baseHotelCatalog: HotelFacilitiesCatalog = HotelFacilitiesCatalog(),
    baseRoomCatalog: RoomFacilitiesCatalog = RoomFacilitiesCatalog(),
    uiState: HotelSearchAllFilterUiState,

    onApply: (HotelSearchAllFilterUiState, Int) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on uiState so a new state from the caller replaces any unapplied edits in the draft.
    val draft = remember(uiState) { mutableStateOf(uiState) }
    // Recomputed only when the draft's keyword selection or the catalog changes, so toggling a
    // room facility does not rebuild the keyword rows.
    val keywordOptions = remember(draft.value.hotKeywordChecked, baseHotKeywordCatalog) {
        applyCheckedFrom(baseHotKeywordCatalog.options, draft.value.hotKeywordChecked)
    }
    // Flattens every hotel category into one list, marks the codes found in the draft and then
    // reorders the result with sortedByDisplaySeq.
    val hotelOptions = remember(draft.value.hotelChecked, baseHotelCatalog) {
        applyCheckedFrom(flatten(baseHotelCatalog), draft.value.hotelChecked).sortedByDisplaySeq()
    }
    val roomOptions = remember(draft.value.roomChecked, baseRoomCatalog) {
        applyCheckedFrom(flatten(baseRoomCatalog), draft.value.roomChecked).sortedByDisplaySeq()
    }
    val hotelExpanded = remember { mutableStateOf(false) }
    val roomExpanded = remember { mutableStateOf(false) }
    // Fixed slider bounds; the filter count below compares against the same 20,000 upper limit, so
    // the two must be kept in step.
    val bounds = 0f..20_000f
    // Rebuilt from the draft whenever its min or max price changes, which replaces any range held
    // only in this state with the draft's values.
    val priceRange = remember(draft.value.minPrice, draft.value.maxPrice) {
        mutableStateOf(draft.value.minPrice.toFloat()..draft.value.maxPrice.toFloat())
    }
    // Text mirrors of the range for the price input fields, seeded from the range as it stands on
    // first composition for this uiState.
    val minText = remember(uiState) { mutableStateOf(priceRange.value.start.toInt().toString()) }
    val maxText = remember(uiState) { mutableStateOf(priceRange.value.endInclusive.toInt().toString()) }
    // Worked example: range 500..20000 adds 1, cancelFree checked adds 1 and two hotel codes add
    // 2, so the count is 4; the full range 0..20000 with nothing checked gives 0.
    val filterCount = remember(priceRange.value, draft.value) {
        derivedStateOf {
            // A price range narrower than the full bounds counts as one filter
            (if (priceRange.value.start > 0f || priceRange.value.endInclusive < 20_000f) 1 else 0) +
                count(draft.value.hotKeywordChecked) +
                count(draft.value.hotelChecked) +
                count(draft.value.roomChecked)
        }
    }
    val context = LocalContext.current
    // Keeps both text fields in step with the range: each time the range changes, its ends are
    // truncated to whole numbers and written back, for example 1234.7 shows as 1234.
    LaunchedEffect(priceRange.value) {
        minText.value = priceRange.value.start.toInt().toString()
        maxText.value = priceRange.value.endInclusive.toInt().toString()
    }

    // The buttons sit in the bottom bar so they stay visible while the list scrolls; the
    // Scaffold's inner padding keeps the list clear of them.
    Scaffold(
        bottomBar = {
            ButtonRow(
                isEnable = filterCount.value > 0,
                onReset = HotelSearchAllFilterResetClick(uiState, draft, priceRange),
                onApply = remember(draft, priceRange, onApply, filterCount) {
                    // Remembered against the state holders and the callback, so the same click
                    // handler is kept across recompositions while those stay the same.
                    HotelSearchAllFilterApplyClick(onApply, draft, priceRange, filterCount)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .navigationBarsPadding(),
            )
        }
    ) { innerPadding ->

        LazyColumn(
            modifier = modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .padding(innerPadding),
            content = HotelSearchAllFilterListContent(
                context,
                hotelOptions,
                roomOptions,
                onDismiss,
                keywordOptions,
                draft,
                bounds,
                priceRange,
                minText,
                maxText,
                hotelExpanded,
                roomExpanded
            )
        )
    }
}

/**
 * Lays out Reset and Apply side by side at equal width. Only Reset depends on isEnable, which the
 * caller sets from a non-zero filter count; Apply is always clickable.
 */
@Composable
private fun ButtonRow(
    isEnable: Boolean,
    onReset: () -> Unit,
    onApply: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When disabled, both the text and the border switch to grey shades so an empty filter set
        // reads as nothing to reset.
        OutlinedButton(
            onClick = onReset,
            modifier = Modifier.weight(1f),
            enabled = isEnable,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = Color.White,
                contentColor = AppColor.green1,
                disabledContainerColor = Color.White,
                disabledContentColor = Color(0xFFB2B2B2)
            ),
            border = BorderStroke(1.dp, if (isEnable) AppColor.green1 else AppColor.strokePrimary),
        ) {
            Text(text = stringResource(R.string.hotel_search_filter_reset))
        }

        Button(
            onClick = onApply,
            modifier = Modifier.weight(1f),
            enabled = true,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppColor.green1,
                contentColor = Color.White
            ),
        ) {
            Text(text = stringResource(R.string.hotel_search_filter_apply))
        }
    }
}

/**
 * Draws one read-only checkbox row; the click handling is put on the modifier by the caller.
 */
@Composable
private fun <CAT> FilterItem(
    item: FacilityUiOption<CAT>,
    modifier: Modifier = Modifier
             ) {
    Row(modifier = modifier,

        verticalAlignment = Alignment.CenterVertically) {
        // Passing null for onCheckedChange leaves the box itself unclickable, so taps go through
        // the row's toggleable modifier and are handled only once.
        Checkbox(
            checked = item.checked,
            onCheckedChange = null,
            colors = CheckboxDefaults.colors(
                checkedColor = AppColor.green1,
                uncheckedColor = AppColor.strokePrimary,
                checkmarkColor = Color.White
            ),
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = stringResource(item.label),
            style = TextStyle(
                color = AppColor.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
    }
}

/**
 * Pill-shaped button whose border and text turn green when selected; its disabled text is the
 * current text color at 40% alpha.
 */
@Composable
internal fun SelectableOutlinedButton(
    selected: Boolean,
    onClick: () -> Unit,
    label: String,
    modifier: Modifier = Modifier
) {
    val borderColor = if (selected) AppColor.green1 else Color(0xFF919EAB).copy(alpha = 0.32f)
    val textColor = if (selected) AppColor.green1 else Color(0xFF454F5B)
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(40.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = textColor,
            disabledContentColor = textColor.copy(alpha = 0.4f)
        ),
        border = BorderStroke(1.dp, borderColor)
    ) {
        Text(
            text = label,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
    }
}

/**
 * Adds a titled checkbox group to a lazy list. Collapsed, it shows up to initialCount rows
 * followed by a show-more row; expanded, it shows every option. Checking a row goes to onToggle
 * with the option and its new value, and the expanded flag is owned by the caller through expanded
 * and onExpandedChange.
 */
internal fun <CAT> LazyListScope.expandableCheckboxSection(
    keyPrefix: String,
    title: String,
    options: List<FacilityUiOption<CAT>>,
    initialCount: Int,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    onToggle: (FacilityUiOption<CAT>, Boolean) -> Unit
) {
    // The title key is built from keyPrefix, so each section on the same list needs a distinct
    // prefix to keep lazy keys unique.
    item(key = "$keyPrefix-title") {
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            style = TextStyle(
                color = AppColor.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
    }

    // With 10 options and initialCount 5, a collapsed section shows 5 rows and an expanded one
    // shows 10; with 3 options it shows 3 either way.
    val count = if (expanded) options.size else minOf(initialCount, options.size)

    items(
        count = count,
        key = { index -> "$keyPrefix-${options[index].id}" }
    ) { index ->
        val option = options[index]
        // Row keys combine the prefix with the option id, so ids must not repeat within one
        // options list, since Compose rejects duplicate keys in a lazy list.
        FilterItem(
            option,
            Modifier
                .fillMaxWidth()
                .toggleable(
                    value = option.checked,
                    role = Role.Checkbox,
                    onValueChange = HotelSearchAllFilterOptionToggle(onToggle, option)
                )
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
        )
    }

    // The show-more row appears only when some options are hidden; once it is expanded there is no
    // control here to collapse again.
    if (options.size > initialCount && !expanded) {
        item {
            // Remembered against onExpandedChange so the click handler is only rebuilt when that
            // callback changes.
            val onShowMore = remember(onExpandedChange) {
                HotelSearchAllFilterShowMoreClick(onExpandedChange)
            }
            Text(
                text = stringResource(R.string.hotel_search_show_more),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                    .clickableNoRipple(onClick = onShowMore),
                style = TextStyle(
                    color = AppColor.green1,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Pins a value into the range: with 0..20000, -5 becomes 0 and 25000 becomes 20000. coerceIn
 * throws if the start is above the end, so bounds must be ordered.
 */
internal fun clampToBounds(bounds: ClosedFloatingPointRange<Float>, value: Float): Float =
    value.coerceIn(bounds.start, bounds.endInclusive)

/**
 * Returns a new set with value added or removed, leaving the receiver unchanged; adding a present
 * value or removing an absent one gives an equal set.
 */
internal fun Set<Int>.set(value: Int, checked: Boolean): Set<Int> {
    val mutable = toMutableSet()
    if (checked) mutable += value else mutable -= value
    return mutable.toSet()
}

private fun Boolean.toI(): Int = if (this) 1 else 0

/**
 * The keyword group holds a single flag, so it adds at most 1 to the filter count.
 */
private fun count(checked: HotKeywordChecked): Int = checked.cancelFree.toI()

/**
 * Each checked code counts as one filter: general {1, 2} plus accessibility {5} gives 3.
 */
private fun count(checked: HotelChecked): Int = listOf(
    checked.general,
    checked.receptionService,
    checked.safetySecurity,
    checked.accessibility,
    checked.cleaningService,
    checked.languageSpoken,
    checked.businessFacility
).sumOf { it.size }

private fun count(checked: RoomChecked): Int = listOf(
    checked.general,
    checked.bedroom,
    checked.bathroom,
    checked.kitchen,
    checked.livingArea,
    checked.mediaTechnology
).sumOf { it.size }

/**
 * Turns the grouped hotel catalog into one list of rows tagged with their category. Options
 * without a code are dropped, and rows come out in the order of the addAll calls below until they
 * are sorted by display sequence.
 */
private fun flatten(catalog: HotelFacilitiesCatalog): List<FacilityUiOption<HotelCategory>> {
    fun map(options: List<HotelOption>, category: HotelCategory): List<FacilityUiOption<HotelCategory>> {
        // The id joins the lowercased category name and the code, so a General option with code 12
        // gets general_12, which keeps equal codes in different categories apart.
        return options.mapNotNull { option ->
            option.code?.let { code ->
                FacilityUiOption(
                    id = "${category.name.lowercase()}_$code",
                    label = option.label,
                    code = code,
                    category = category,
                    checked = false,
                    displaySeq = option.displaySeq
                )
            }
        }
    }

    return buildList {
        addAll(map(catalog.general, HotelCategory.General))
        addAll(map(catalog.receptionServices, HotelCategory.ReceptionService))
        addAll(map(catalog.safetySecurity, HotelCategory.SafetySecurity))
        addAll(map(catalog.accessibility, HotelCategory.Accessibility))
        addAll(map(catalog.languagesSpoken, HotelCategory.LanguagesSpoken))
        addAll(map(catalog.cleaningServices, HotelCategory.CleaningService))
    }
}

/**
 * Same flattening as the hotel catalog, over the room categories; every row starts unchecked until
 * applyCheckedFrom marks it.
 */
private fun flatten(catalog: RoomFacilitiesCatalog): List<FacilityUiOption<RoomCategory>> {
    fun map(options: List<HotelOption>, category: RoomCategory): List<FacilityUiOption<RoomCategory>> {
        return options.mapNotNull { option ->
            option.code?.let { code ->
                FacilityUiOption(
                    id = "${category.name.lowercase()}_$code",
                    label = option.label,
                    code = code,
                    category = category,
                    checked = false,
                    displaySeq = option.displaySeq
                )
            }
        }
    }

    return buildList {
        addAll(map(catalog.general, RoomCategory.General))
        addAll(map(catalog.bedroom, RoomCategory.Bedroom))
        addAll(map(catalog.bathroom, RoomCategory.Bathroom))
        addAll(map(catalog.kitchen, RoomCategory.Kitchen))
        addAll(map(catalog.livingArea, RoomCategory.LivingArea))
        addAll(map(catalog.mediaTechnology, RoomCategory.MediaTechnology))
    }
}

/**
 * Copies the draft's keyword flag into each keyword option's nested checked field and leaves the
 * other fields as they were.
 */
private fun applyCheckedFrom(
    options: List<HotKeywordUiOption>,
    checked: HotKeywordChecked
): List<HotKeywordUiOption> = options.map { option ->
    when (option.category) {
        // The when is the lambda's result and must cover every category, so each added keyword
        // category needs its own branch here.
        HotKeywordCategory.CancelFree ->
            option.copy(hotelOption = option.hotelOption.copy(checked = checked.cancelFree))
    }
}

/**
 * Marks a hotel row as checked when its code is in the draft set for its own category, so the same
 * code can be checked in one category and not in another.
 */
private fun applyCheckedFrom(
    catalog: List<FacilityUiOption<HotelCategory>>,
    checked: HotelChecked
): List<FacilityUiOption<HotelCategory>> = catalog.map { option ->
    val isChecked = when (option.category) {
        HotelCategory.General -> checked.general.contains(option.code)
        HotelCategory.ReceptionService -> checked.receptionService.contains(option.code)
        HotelCategory.SafetySecurity -> checked.safetySecurity.contains(option.code)
        HotelCategory.Accessibility -> checked.accessibility.contains(option.code)
        HotelCategory.LanguagesSpoken -> checked.languageSpoken.contains(option.code)
        HotelCategory.CleaningService -> checked.cleaningService.contains(option.code)
        HotelCategory.BusinessFacility-> checked.businessFacility.contains(option.code)
    }
    option.copy(checked = isChecked)
}

/**
 * Room counterpart of the hotel version: each category is read from its own set in RoomChecked.
 */
private fun applyCheckedFrom(
    catalog: List<FacilityUiOption<RoomCategory>>,
    checked: RoomChecked
): List<FacilityUiOption<RoomCategory>> = catalog.map { option ->
    val isChecked = when (option.category) {
        RoomCategory.General -> checked.general.contains(option.code)
        RoomCategory.Bedroom -> checked.bedroom.contains(option.code)
        RoomCategory.Bathroom -> checked.bathroom.contains(option.code)
        RoomCategory.Kitchen -> checked.kitchen.contains(option.code)
        RoomCategory.LivingArea -> checked.livingArea.contains(option.code)
        RoomCategory.MediaTechnology -> checked.mediaTechnology.contains(option.code)
    }
    option.copy(checked = isChecked)
}

/**
 * Renders the sheet with the default catalogs and a default state, with callbacks that do nothing.
 */
@Preview(
    name = "hotel_search_all-filter",
    showBackground = true,

)
@Composable
private fun PreviewLayout() {
    AppTheme {
        HotelSearchAllFilterLayout(
            uiState = HotelSearchAllFilterUiState(),
            onApply = { _, _ -> },
            onDismiss = {}
        )
    }
}
