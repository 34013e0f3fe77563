/*
 * Builds the hotel destination search screen in Compose: a search bar on top and, below it, recent
 * searches with popular destinations, grouped autocomplete results, or a no-result message. The
 * screen keeps no state of its own; it reads everything from HotelDestinationSearchUiState and
 * sends each tap, text edit and system back press to the caller as a HotelDestinationSearchAction
 * through onUIAction. While a non-blank query loads, the recent and popular content stays visible
 * under a white scrim with FadingSpokesLoader in the centre. Autocomplete results are grouped by
 * the type string of each destination and shown as sections in a fixed order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.destination.HotelDestinationSearchBar
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationType
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import com.talterio.android.hktvmall.ui.theme.AppColor
import androidx.compose.material.MaterialTheme
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDestinationSearchAction
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDestinationSearchUiState
import kotlin.math.cos
import kotlin.math.sin

/**
 * Draws spokeCount short lines in a ring whose positions never move; only each spoke's alpha
 * follows the rotation value, so the bright spoke seems to travel around. A spokeCount of zero
 * gives an infinite angleStep, but repeat(0) draws nothing.
 */
@Composable
fun FadingSpokesLoader(
    modifier: Modifier = Modifier,
    color: Color = Color.Gray,
    spokeCount: Int = 12,
    spokeWidth: Dp = 2.dp,
    spokeLength: Dp = 6.dp,
    animationDuration: Int = 1000,
) {
    // The transition runs for as long as this composable stays in composition, and rotation climbs
    // linearly from 0 to 360 every animationDuration milliseconds before jumping back to 0.
    val infiniteTransition = rememberInfiniteTransition("loader")
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(animationDuration, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )

    Canvas(modifier = modifier.size(36.dp)) {
        // The radius comes from the width alone, while the centre uses both width and height, so
        // the ring assumes a square canvas.
        val radius = (size.width / 2)
        val angleStep = 360f / spokeCount

        repeat(spokeCount) { i ->
            // opacity fades out as we go around the circle
            val alpha = (1f - ((i.toFloat() / spokeCount - (rotation / 360f) + 1f) % 1f)).coerceIn(0f, 1f)
            val spokeColor = color.copy(alpha = alpha)
            val angle = i * angleStep
            // Each spoke runs from spokeLength inside the rim out to the rim. Angle 0 points to
            // the right, and angles grow clockwise because canvas y points down; with 12 spokes
            // the step is 30 degrees.
            val startX = size.width / 2 + (radius - spokeLength.toPx()) * cos(Math.toRadians(angle.toDouble())).toFloat()
            val startY = size.height / 2 + (radius - spokeLength.toPx()) * sin(Math.toRadians(angle.toDouble())).toFloat()
            val endX = size.width / 2 + radius * cos(Math.toRadians(angle.toDouble())).toFloat()
            val endY = size.height / 2 + radius * sin(Math.toRadians(angle.toDouble())).toFloat()

            drawLine(
                color = spokeColor,
                start = Offset(startX, startY),
                end = Offset(endX, endY),
                strokeWidth = spokeWidth.toPx(),
                cap = StrokeCap.Round
            )
        }
    }
}

/**
 * Fills the available space and centres an icon, a bold title and a smaller subtitle in one
 * column.
 */
@Composable
fun HotelDestinationNoResult() {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_hotel_no_search_result),
                contentDescription = "No results",
                modifier = Modifier.size(44.dp),
                tint = Color(0xFF8B8B8B),
            )
            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(R.string.hotel_destination_no_results_title),
                color = Color(0xFF575757),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.hotel_destination_no_results_subtitle),
                color = Color(0xFF575757),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Picks the content from the state. A blank query shows records and popular items. A non-blank
 * query that is loading shows the same items under a scrim with the loader. A finished query with
 * at least one suggestion shows grouped results, and a null or empty suggestion list shows the
 * no-result message.
 */
@Composable
fun HotelLandingDestinationSearchScreen(
    modifier: Modifier = Modifier,
    uiState: HotelDestinationSearchUiState,
    onUIAction: (HotelDestinationSearchAction) -> Unit
) {
    // isBlank counts a query of spaces only as empty, so "  " still shows recent and popular
    // content rather than results.
    val showRecentAndPopularSection = uiState.searchQuery.isBlank()
    val bgColor = AppColor.grey

    // Sends the system back press as the same OnCloseClicked action as the search bar's back
    // button, so both exits go through one handler for as long as this screen is composed.
    BackHandler {
        onUIAction(HotelDestinationSearchAction.OnCloseClicked)
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(bgColor),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {

            // The bar gets uiState.searchQuery as its text and reports edits, clear and back as
            // actions. The screen holds no copy of the query, so the text shown is always the
            // state's value.
            HotelDestinationSearchBar(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp),
                inputText = uiState.searchQuery,
                onQueryChange = {
                    onUIAction(HotelDestinationSearchAction.OnSearchTextChanged(it))
                },
                onClickClear = {
                    onUIAction(HotelDestinationSearchAction.ClearSearch)
                },
                onClickBack = {
                    onUIAction(HotelDestinationSearchAction.OnCloseClicked)
                },
            )

            // Content Section
            if (showRecentAndPopularSection) {
                // The records and popular callbacks are wired the same way here and in the loading
                // branch below; a change to one should be made to both.
                RecordsAndPopularSection(
                    historySearchRecords = uiState.historySearchRecords,
                    shouldShowExpandButton = uiState.shouldShowExpandButton,
                    isSearchRecordsExpanded = uiState.isSearchRecordsExpanded,
                    popularDestinations = uiState.popularDestinations,
                    onToggleExpand = {
                        onUIAction(HotelDestinationSearchAction.ToggleExpandSearchRecords)
                    },
                    onClickClearAll = {
                        if (uiState.historySearchRecords.isNotEmpty()) {
                            // Clear-all is sent only when there is history, so a tap with an empty
                            // list does nothing.
                            onUIAction(HotelDestinationSearchAction.ClearAllSearchHistory)
                        }
                    },
                    onClickRecordItem = {
                        onUIAction(HotelDestinationSearchAction.SelectSearchRecord(it))
                    },
                    onClickHotItem = {
                        onUIAction(HotelDestinationSearchAction.SelectDestination(it))
                    },
                )
            } else {
                // Loading
                if (uiState.isLoading) {
                    // Both layers fill this Box, so the previous content stays in place behind the
                    // scrim while results load.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Keep showing recent search or popular search
                        RecordsAndPopularSection(
                            historySearchRecords = uiState.historySearchRecords,
                            shouldShowExpandButton = uiState.shouldShowExpandButton,
                            isSearchRecordsExpanded = uiState.isSearchRecordsExpanded,
                            popularDestinations = uiState.popularDestinations,
                            onToggleExpand = {
                                onUIAction(HotelDestinationSearchAction.ToggleExpandSearchRecords)
                            },
                            onClickClearAll = {
                                if (uiState.historySearchRecords.isNotEmpty()) {
                                    onUIAction(HotelDestinationSearchAction.ClearAllSearchHistory)
                                }
                            },
                            onClickRecordItem = {
                                onUIAction(HotelDestinationSearchAction.SelectSearchRecord(it))
                            },
                            onClickHotItem = {
                                onUIAction(HotelDestinationSearchAction.SelectDestination(it))
                            },
                        )
                        // This layer sits over the records while a query loads. The 0.6 white wash
                        // dims them, and a pointer input handler is attached so the scrim takes
                        // pointer input instead of the items underneath. Keep this Box after
                        // RecordsAndPopularSection inside the parent Box so it draws on top.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.White.copy(alpha = 0.6f))
                                .pointerInput(Unit) {},
                            contentAlignment = Alignment.Center,
                        ) {
                            // Uses the loader's defaults: a gray 36dp ring of 12 spokes turning
                            // once per second.
                            FadingSpokesLoader()
                        }
                    }
                } else {
                    // Autocomplete Results Section
                    if (uiState.autocompleteSuggestions?.isNotEmpty() == true) {
                        // Reading the property into a local val lets the isNullOrEmpty check
                        // narrow it to a non-null list for SearchItemsLayout.
                        val suggestions = uiState.autocompleteSuggestions
                        if (!suggestions.isNullOrEmpty()) {
                            SearchItemsLayout(
                                data = suggestions,
                                onClickItem = {
                                    onUIAction(HotelDestinationSearchAction.SelectDestination(it))
                                }
                            )
                        }
                    } else {
                        // Reached only after loading ends with a non-blank query and a null or
                        // empty suggestion list.
                        HotelDestinationNoResult()
                    }
                }
            }
        }
    }
}

/**
 * Holds at most two lazy items: the history block, only when there are records, and the popular
 * block. The popular block is added even when popularDestinations is empty.
 */
@Composable
private fun RecordsAndPopularSection(
    historySearchRecords: List<HotelSearchRecord>,
    shouldShowExpandButton: Boolean,
    isSearchRecordsExpanded: Boolean,
    popularDestinations: List<HotelDestinationData>,
    onToggleExpand: () -> Unit,
    onClickClearAll: () -> Unit,
    onClickRecordItem: (HotelSearchRecord) -> Unit,
    onClickHotItem: (HotelDestinationData) -> Unit,
) {
    // The 16dp top padding sits outside the list, and the 12dp spacing applies only between the
    // history and popular blocks.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = 0.dp,
                top = 16.dp,
                end = 0.dp,
                bottom = 0.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (historySearchRecords.isNotEmpty()) {
            // Arguments are passed by position, and isSearchRecordsExpanded comes last rather than
            // in this function's parameter order, so any reordering must follow
            // HotelDestinationSearchRecordsItem's own signature. Its return value becomes the lazy
            // item's content lambda.
            item(
                content = HotelDestinationSearchRecordsItem(
                    historySearchRecords, shouldShowExpandButton, onToggleExpand, onClickClearAll,
                    onClickRecordItem, isSearchRecordsExpanded,
                ),
            )
        }

        item(content = HotelDestinationPopularItem(popularDestinations, onClickHotItem))
    }
}

/**
 * Preview with three history records whose stays end 2, 3 and 4 days after now (86400000 ms is one
 * day). The popular list is empty, the expand button is shown in its collapsed state, and all
 * callbacks do nothing.
 */
@Preview
@Composable
fun RecordsAndPopularSectionPreview() {
    RecordsAndPopularSection(
        historySearchRecords = listOf(
            HotelSearchRecord(
                destination = HotelDestinationData(
                    type = HotelDestinationType.AREA,
                    name = "東京",
                    prefectureName = "東京都",
                    cityName = "東京市"
                ),
                dateData = HotelDateData(
                    startDate = System.currentTimeMillis(),
                    endDate = System.currentTimeMillis() + 86400000 * 2
                ),
                paxData = HotelPaxData(
                    roomQuantity = 1,
                    adultQuantity = 2,
                    childQuantity = 0
                )
            ),
            HotelSearchRecord(
                destination = HotelDestinationData(
                    type = HotelDestinationType.AREA,
                    name = "大阪",
                    prefectureName = "大阪府",
                    cityName = "大阪市"
                ),
                dateData = HotelDateData(
                    startDate = System.currentTimeMillis(),
                    endDate = System.currentTimeMillis() + 86400000 * 3
                ),
                paxData = HotelPaxData(
                    roomQuantity = 2,
                    adultQuantity = 4,
                    childQuantity = 1
                )
            ),
            HotelSearchRecord(
                destination = HotelDestinationData(
                    type = HotelDestinationType.AREA,
                    name = "京都",
                    prefectureName = "京都府",
                    cityName = "京都市"
                ),
                dateData = HotelDateData(
                    startDate = System.currentTimeMillis(),
                    endDate = System.currentTimeMillis() + 86400000 * 4
                ),
                paxData = HotelPaxData(
                    roomQuantity = 1,
                    adultQuantity = 3,
                    childQuantity = 2
                )
            )
        ),
        shouldShowExpandButton = true,
        isSearchRecordsExpanded = false,
        popularDestinations = listOf(),
        onToggleExpand = {},
        onClickClearAll = {},
        onClickRecordItem = {},
        onClickHotItem = {},
    )
}

/**
 * Groups destinations by the string form of their type, with a null type counted as "area".
 * groupBy keeps the input order inside each group, and each surviving group becomes one lazy item
 * in sectionOrder order.
 */
@Composable
fun SearchItemsLayout(
    data: List<HotelDestinationData>,
    onClickItem: (HotelDestinationData) -> Unit,
) {
    // Group data by destination type
    val groupedData = data.groupBy { it.type?.toStringValue() ?: "area" }

    // Section order: city / region, hotspot, station, hotel; only types present in the data are kept
    val sectionOrder = listOf("area", "spot", "station", "hotel")
    // A group whose key is not one of these four strings is never rendered.
    val orderedTypes = sectionOrder.filter { groupedData.containsKey(it) }

    // contentPadding adds the 12dp above the first section and below the last one inside the
    // scrollable area, so that padding scrolls with the list.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(vertical = 12.dp)
    ) {
        orderedTypes.forEach { type ->
            val items = groupedData[type] ?: emptyList()
            if (items.isNotEmpty()) {
                // The type key is passed through to HotelDestinationSearchResultGroupItem with
                // that group's destinations and the shared click callback.
                item(content = HotelDestinationSearchResultGroupItem(type, items, onClickItem))
            }
        }
    }
}

/**
 * Maps the same four keys used by SearchItemsLayout to localized titles. Any other string falls
 * back to the city and region title, which matches grouping a null type under "area".
 */
@Composable
internal fun SectionHeader(title: String) {
    Text(
        text = when(title) {
            "area" -> stringResource(R.string.hotel_destination_section_city_region)
            "spot" -> stringResource(R.string.hotel_destination_section_hotspot)
            "station" -> stringResource(R.string.hotel_destination_section_station)
            "hotel" -> stringResource(R.string.hotel_destination_section_hotel)
            else -> stringResource(R.string.hotel_destination_section_city_region)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        color = Color.Black,
        style = MaterialTheme.typography.subtitle1,
    )
}

/**
 * With this sample, the sections come out as area (東京, 大阪, 京都, 北海道), then spot, station and hotel,
 * whatever order the entries are listed in.
 */
@Preview
@Composable
fun SearchItemsLayoutPreview() {
    SearchItemsLayout(
        data = listOf(
            HotelDestinationData(type = HotelDestinationType.AREA, name = "東京"),
            HotelDestinationData(type = HotelDestinationType.AREA, name = "大阪"),
            HotelDestinationData(type = HotelDestinationType.HOTEL("1001"), name = "東京帝國酒店"),
            HotelDestinationData(type = HotelDestinationType.SPOT, name = "渋谷"),
            HotelDestinationData(type = HotelDestinationType.STATION, name = "新宿站"),
            HotelDestinationData(type = HotelDestinationType.AREA, name = "京都"),
            HotelDestinationData(type = HotelDestinationType.AREA, name = "北海道"),
        ),
        onClickItem = {},
    )
}
