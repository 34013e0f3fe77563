/*
 * Shows the products of one group in a two-column staggered grid, with a header, brand and
 * fast-delivery filter chips and a sort dropdown above it. The three filter values live in
 * remembered state in ProductGridScreen. Any change to them builds a fresh ProductFilterRequest
 * through createFilterRequest and reloads the group from the start. Two scroll-driven flows feed
 * collectors that receive the view model and the state holders. The grid body follows whatever
 * NetworkResult the view model's searchFlow currently holds: Loading, Error with retry, or
 * Success.
 */
package app.imagesearch.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import app.ui.components.LoadingIndicator
import app.ui.theme.AccentColor
import app.ui.theme.ChipSelectedBackground
import app.ui.theme.PrimaryText
import app.ui.theme.ScreenBackground
import app.ui.theme.SurfaceColor
import com.solnobex.android.imagesearch.data.models.NetworkResult
import com.solnobex.android.imagesearch.data.models.search.Filter
import com.solnobex.android.imagesearch.data.models.search.ProductFilterRequest
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import com.solnobex.android.imagesearch.data.models.search.SearchResultWrapper
import com.solnobex.android.imagesearch.data.models.search.GroupProductItem
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Stateless apart from the dropdown's open flag: it renders the given sort and filter values and
 * reports taps through callbacks, so the caller owns every value that affects the request.
 */
@Composable
fun FilterBar(
    selectedOption: SortOrder,
    onSortOptionSelected: (SortOrder) -> Unit,
    isBrandFilterOn: Boolean,
    onToggleBrandFilter: () -> Unit,
    isFastDeliveryOn: Boolean,
    onToggleFastDeliveryFilter: () -> Unit
) {
    // The MutableState object is kept alongside the delegated var so that the holder itself can be
    // handed to InvokeAndHide for each menu entry.
    val isExpandedState = remember { mutableStateOf(false) }
    var isExpanded by isExpandedState
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            FilterChip(
                text = stringResource(R.string.filter_brand),
                selected = isBrandFilterOn,
                onClick = onToggleBrandFilter
            )
            FilterChip(
                text = stringResource(R.string.filter_fast_delivery),
                selected = isFastDeliveryOn,
                onClick = onToggleFastDeliveryFilter
            )
        }

        // Wrapping the trigger and the DropdownMenu in one Box makes that Box the menu's anchor,
        // so the menu opens against the sort label at the end of the row.
        Box(modifier = Modifier.wrapContentSize(Alignment.TopEnd)) {

            Row(
                modifier = Modifier.clickable { isExpanded = true},
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_sort),
                    contentDescription = "store_sort",
                    modifier = Modifier.size(20.dp),
                    contentScale = ContentScale.Fit
                )
                Text(
                    stringResource(selectedOption.label),
                    color = PrimaryText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // Tapping outside the menu only closes it and leaves the selected order unchanged.
            DropdownMenu(
                expanded = isExpanded,
                onDismissRequest = { isExpanded = false },
                modifier = Modifier.background(SurfaceColor)
            ) {
                // Builds one entry for each SortOrder value, in declaration order, and marks
                // exactly the entry equal to selectedOption.
                SortOrder.entries.forEach { option ->
                    SelectableDropdownItem(
                        text = stringResource(option.label),
                        selected = (option == selectedOption),
                        onClick = InvokeAndHide(onSortOptionSelected, option, isExpandedState)
                    )
                }
            }
        }
    }
}
/**
 * The pill's background, text colour and font weight all follow from the single selected flag, so
 * the chip holds no state of its own.
 */
@Composable
fun FilterChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .shadow(1.dp, RoundedCornerShape(20.dp), clip = false)
            .clickable { onClick() },
        shape = RoundedCornerShape(20.dp),
        color = if (selected) ChipSelectedBackground else SurfaceColor
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = if (selected) AccentColor else PrimaryText,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium
        )
    }
}

/**
 * item supplies the group id used for every request and the item count shown in the header, and
 * can be null.
 */
@Composable
fun ProductGridScreen(
    onClose: () -> Unit,
    viewModel: ImageSearchViewModel,
    item: ProductItem?
) {
    // Each filter value is held both as a MutableState object and as a delegated var, because the
    // collectors below take the holders rather than values captured at launch.
    val sortOptionState = remember { mutableStateOf(SortOrder.RELEVANCE) }
    var selectedSortOption by sortOptionState
    val response by viewModel.searchFlow.collectAsState()
    val brandFilterState = remember { mutableStateOf(false) }
    var isBrandFilterOn by brandFilterState
    val fastDeliveryState = remember { mutableStateOf(false) }
    var isFastDeliveryOn by fastDeliveryState
    val initialLoadState = remember { mutableStateOf(true) }
    var isInitialState by initialLoadState
    val gridState = rememberLazyStaggeredGridState()
    val context = LocalContext.current
    // Runs at the first composition, which performs the initial load, and is cancelled and
    // relaunched whenever the sort order or either filter changes. If item or its groupId is null,
    // nothing is requested.
    LaunchedEffect(selectedSortOption, isBrandFilterOn, isFastDeliveryOn) {
        item?.groupId?.let { groupId ->
            val requestFilter = createFilterRequest(
                isBrandFilterOn = isBrandFilterOn,
                isFastDeliveryOn = isFastDeliveryOn,
                sortOption = selectedSortOption
            )
            // Always reloads from the start with a page size of 50, using a request built from the
            // current toggle values.
            viewModel.loadGroupFromStart(groupId, 50, requestFilter)
        }
    }
    // Reacts to changes of the grid's scroll position
    LaunchedEffect(gridState) {
        // snapshotFlow re-runs the provider whenever the grid state it reads changes, and
        // distinctUntilChanged passes on only values that differ from the previous one. This
        // effect is keyed only on gridState, so a filter change does not restart it, and the
        // collector receives state holders whose current values it can read.
        PositiveSizeFlow(snapshotFlow(ScrollPositionProvider(gridState)).distinctUntilChanged())
            .collect(
                LoadMoreCollector(
                    viewModel,
                    item,
                    initialLoadState,
                    brandFilterState,
                    fastDeliveryState,
                    sortOptionState
                )
            )
    }
    // Reacts to changes of the grid's scroll offset
    LaunchedEffect(gridState) {
        // Both references start out null before any scroll value has been collected, and this pair
        // is shared by every emission of this effect's collection.
        val lastIndex = AtomicReference<Int?>()
        val lastOffset = AtomicReference<Int?>()
        // Unlike the flow above, this one is not passed through distinctUntilChanged.
        ScrollIndexFlow(snapshotFlow(ScrollOffsetProvider(gridState)))
            .collect(ScrollDirectionCollector(lastIndex, lastOffset, viewModel))
    }
    Box(modifier = Modifier
        .fillMaxSize()
        .background(ScreenBackground)) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This spacer matches the 48.dp close button on the other side, so the weighted
                // title is centred across the full width.
                Spacer(modifier = Modifier.size(48.dp))
                // Shows numberOfItemInGroup from the passed item, or 0 when item is null.
                Text(
                    stringResource(R.string.items_count, item?.numberOfItemInGroup ?: 0),
                    modifier = Modifier.weight(1f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black,
                    textAlign = TextAlign.Center
                )
                IconButton(
                    onClick = { onClose() },
                    modifier = Modifier.size(48.dp),
                    content = ListGroupProductGridComposables.closeButton
                )
            }
            FilterBar(
                selectedOption = selectedSortOption,
                onSortOptionSelected = { newOption ->
                    selectedSortOption = newOption

                },
                isBrandFilterOn = isBrandFilterOn,
                onToggleBrandFilter = {
                    isBrandFilterOn = !isBrandFilterOn
                },
                isFastDeliveryOn = isFastDeliveryOn,
                onToggleFastDeliveryFilter = {
                    isFastDeliveryOn = !isFastDeliveryOn
                }
            )
            // The whole area below the filter bar is chosen by the current search result, so while
            // a reload is Loading the grid is replaced by the indicator.
            when (val result= response) {
                is NetworkResult.Loading -> Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ScreenBackground)
                        .clickable(enabled = false) { }
                ) {
                    LoadingIndicator()
                }

                is NetworkResult.Error -> Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SurfaceColor)
                        .clickable(enabled = false) { },
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier.padding(24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Uses the error's message when there is one, otherwise the default error
                        // string.
                        Text(
                            text = result.error?.message ?: stringResource(R.string.error_default),
                            color = Color.Black,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Retry builds the request from the same current filter values that the
                        // keyed effect uses and calls the same loadGroupFromStart with a page size
                        // of 50. It does nothing when there is no groupId.
                        Button(onClick = {
                            item?.groupId?.let { groupId ->
                                val requestFilter = createFilterRequest(
                                    isBrandFilterOn = isBrandFilterOn,
                                    isFastDeliveryOn = isFastDeliveryOn,
                                    sortOption = selectedSortOption
                                )
                                viewModel.loadGroupFromStart(groupId, 50, requestFilter)
                            }
                        }, content = ListGroupProductGridComposables.retryButton)
                    }
                }

                is NetworkResult.Success -> {
                    isInitialState = false
                    // Null data or null products both give an empty list, which renders the grid
                    // with no product cells.
                    val searchResult = result.data as SearchResultWrapper?
                    val items: List<GroupProductItem> = searchResult?.products ?: emptyList()
                    // Passing gridState here is what makes the scroll-driven effects above observe
                    // this grid.
                    LazyVerticalStaggeredGrid(
                            columns = StaggeredGridCells.Fixed(2),
                            modifier = Modifier.fillMaxSize(),
                            state = gridState,
                            contentPadding = PaddingValues(8.dp),
                            verticalItemSpacing = 8.dp,
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            items(items) { product ->
                                GroupProductItemContent(product, viewModel = viewModel)
                            }

                            // While viewModel.hasMore is true, one extra item spanning both
                            // columns is appended after the products.
                            if (viewModel.hasMore) {
                                item(
                                    span = StaggeredGridItemSpan.FullLine,
                                    content = ListGroupProductGridComposables.gridItem
                                )
                            }
                        }

                }

                else -> {}
            }
        }
    }

}

/**
 * Builds a sort-only request when both filters are off. Otherwise it builds a request with a
 * Filter in which the filter that is off stays null. Example: brand off and fast delivery on gives
 * Filter(deliveryTime = the one-element list, storeType = null) with the chosen sortCode.
 */
internal fun createFilterRequest(
    isBrandFilterOn: Boolean,
    isFastDeliveryOn: Boolean,
    sortOption: SortOrder
): ProductFilterRequest {
    val fastDelivery = if (isFastDeliveryOn) {
        listOf("standard-same-day")
    } else null
    val brandList = if (isBrandFilterOn) {
        listOf("", "everuts_store")
    } else null
    // When both toggles are false, the request leaves filter out entirely instead of sending a
    // Filter whose fields are both null.
    val filter = if (!isBrandFilterOn && !isFastDeliveryOn) {
        ProductFilterRequest(sort = sortOption.sortCode)
    } else {
        ProductFilterRequest(filter = Filter(deliveryTime = fastDelivery, storeType = brandList), sort = sortOption.sortCode)
    }
    return filter
}

/**
 * A fixed-size menu row. The selected row gets the accent text colour and a trailing check icon,
 * and the others get black text only.
 */
@Composable
fun SelectableDropdownItem(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .width(144.dp)
            .height(44.dp) // fixed height for all items
            .background(Color.White, RoundedCornerShape(4.dp))
            .clickable { onClick() }
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = if (selected) AccentColor else Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )

        // The check icon is only composed for the selected row, and SpaceBetween pushes it to the
        // row's trailing edge.
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = "Selected",
                modifier = Modifier.size(16.dp),
                tint = AccentColor
            )
        }
    }
}
