/*
 * Builds the image search result screen: a top bar, a row of detected objects, a search-area
 * toggle button, and a pager of product results, with a bottom sheet over it all. The screen keeps
 * no results of its own; it reads detectionResults and pageIndex from the ImageSearchViewModel on
 * each recomposition and scrolls the pager to match whenever pageIndex changes. Two remembered
 * states, showGroupSheet and selectedGroupItem, are shared by the row, the back button, the toggle
 * button and the pager content. The bottom sheet is shown by hideMenuFlow, not by showGroupSheet.
 * renderResultContent turns one page's NetworkResult into a skeleton, empty, list or error view,
 * and ProductListSection sends each product tap either to the group sheet or to an SDK product
 * action.
 */
package app.imagesearch.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.solnobex.android.imagesearch.ImageSearchManager
import app.imagesearch.ImageSearchUrls
import com.solnobex.android.imagesearch.data.models.search.ProductTargetType
import com.solnobex.android.imagesearch.data.models.search.SearchResultType
import com.talterio.android.hktvmall.R
import app.ui.components.AppBar
import app.ui.components.ContainerRoundedBackground
import app.ui.components.EmptyView
import app.ui.components.ExpandableImageSearchBottomSheetScreen
import app.ui.components.StaggeredListProduct
import app.ui.components.StaggeredListProductSkeleton
import app.ui.components.SetStatusBarColor
import app.ui.theme.ThemeColors
import com.solnobex.android.imagesearch.data.models.NetworkResult
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import navigation.NavRoute

/**
 * Main image search result screen.
 *
 * Displays:
 * 1. Row of detected objects
 * 2. Pager of product results
 */
@Composable
fun ImageSearchResultScreen(
    navController: NavHostController,
    viewModel: ImageSearchViewModel,
    onStatusBarChange: (Int, Boolean) -> Unit
) {
    // Called on every composition of the screen, with the theme background, dark status-bar icons
    // and the caller's onStatusBarChange callback.
    SetStatusBarColor(ThemeColors.background, darkIcons = true, onStatusBarChange)

    // Shared flag handed to the detections row, the back button, the search-area button and the
    // pager content; remember keeps it across recompositions but not across a configuration
    // change.
    val showGroupSheet = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // This one value enables the BackHandler below and decides whether the bottom sheet is drawn,
    // so the two always switch on and off together.
    val showHideMenu by viewModel.hideMenuFlow.collectAsState()
    // Stays null until the pager content stores a tapped product; the bottom sheet reads it as the
    // item to show.
    val selectedGroupItem = remember { mutableStateOf<ProductItem?>(null) }
    val scope = rememberCoroutineScope()

    // --- Initialize pager & sync with ViewModel ---
    val pagerState = rememberPagerState(pageCount = { viewModel.detectionResults?.size ?: 0 })

    // --- Observe ViewModel pageIndex and scroll pager ---
    LaunchedEffect(viewModel.pageIndex) {
        // The index is read once per launch, because the effect restarts only when
        // viewModel.pageIndex changes.
        val idx = viewModel.pageIndex
        // Out-of-range indexes are ignored rather than passed to the pager. With 3 results, index
        // 2 scrolls to the third page, while index 3 or -1 leaves the pager where it is.
        if (viewModel.detectionResults != null && idx >= 0 && idx < viewModel.detectionResults!!.size) {
            pagerState.scrollToPage(idx)
        }
    }

    // --- Handle Back ---
    BackHandler(enabled = showHideMenu) { viewModel.disableMenuHide() }

    // --- Reset loading state; clean up on exit ---
    DisposableEffect(Unit) {
        // Keyed on Unit, so this runs once when the screen enters composition, not on every
        // recomposition.
        viewModel.setLoadingState(false)
        // DisposableEffect has to end with a dispose result, so whatever DisposeCancelRequests
        // returns is what runs when the screen leaves composition.
        DisposeCancelRequests(viewModel)
    }

    // --- UI Composition ---
    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(id = R.string.result_title),
                backgroundColor = ThemeColors.background,
                contentColor = ThemeColors.appBarContent,
                onBackClick = OnBackClicked(navController, viewModel, showGroupSheet),
                modifier = Modifier
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) {
        // contentWindowInsets is zero, so the scaffold padding applied here covers only the top
        // bar and not the system bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColors.background)
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Null while there are no detections; then the row has nothing to show and the
            // search-area button is skipped.
            val results = viewModel.detectionResults

            // --- Detections row ---
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)) {
                // The 80 dp end padding keeps the last chip from sitting fully under the 120 dp
                // search-area button that overlays the row's end.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 80.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = LazyRowContent(
                        items = results,
                        viewModel = viewModel,
                        coroutineScope = scope,
                        groupSheetState = showGroupSheet,
                        pagerState = pagerState
                    )
                )

                // --- Search area button if the selected detection has results ---
                val selectedDetection = results?.getOrNull(viewModel.pageIndex)
                // getOrNull turns a pageIndex outside the list into null instead of throwing,
                // which hides the button below.
                val productGroup = selectedDetection?.data
                // The button appears only when the selected detection carries data.
                if (productGroup != null) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .height(74.dp)
                            .width(120.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The four colours are spaced evenly at 0, 1/3, 2/3 and 1, so the first 40
                        // dp of the 120 dp box fade from transparent to background, and chips
                        // scrolling under the button blend out.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .background(
                                    Brush.horizontalGradient(
                                        listOf(
                                            Color.Transparent,
                                            ThemeColors.background,
                                            ThemeColors.background,
                                            ThemeColors.background
                                        )
                                    )
                                )
                        )
                        // clip comes before clickable, so the touch ripple stays inside the
                        // rounded shape; padding comes after clickable, so the padded area also
                        // takes taps.
                        Column(
                            modifier = Modifier
                                .clip(RoundedCornerShape(16.dp))
                                .clickable(onClick = EditSearchAreaClick(viewModel, showGroupSheet))
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_search_area),
                                contentDescription = "Icon", modifier = Modifier.size(24.dp)
                            )
                            // The label follows showGroupSheet, so it flips between hide and show
                            // as soon as the click handler changes that state.
                            Text(
                                text = if (showGroupSheet.value) stringResource(R.string.hide_group) else stringResource(
                                    R.string.show_group
                                ),
                                color = Color(0xFF333333),
                                fontSize = 12.sp,
                                modifier = Modifier.padding(top = 4.dp)
                            )
                        }
                    }
                }
            }

            // --- Product Pager ---
            ContainerRoundedBackground(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                content = {
                    ResultPagerContent(
                        viewModel = viewModel,
                        pagerState = pagerState,
                        navController = navController,
                        selectedItem = selectedGroupItem,
                        context = context,
                        groupSheetShowing = showGroupSheet
                    )
                }
            )
        }
    }

    // --- Group Bottom Sheet ---
    if (showHideMenu) {
        // Drawn after the Scaffold, so it sits on top of the whole screen; closing it calls the
        // same disableMenuHide as the back handler.
        ExpandableImageSearchBottomSheetScreen(
            onClose = {
                viewModel.disableMenuHide()
            },
            viewModel = viewModel,
            item = selectedGroupItem.value
        )
    }
}

/**
 * Render result UI for network data list or error state.
 */
@Composable
internal fun renderResultContent(
    navController: NavHostController,
    result: NetworkResult<List<ProductItem>>?,
    viewModel: ImageSearchViewModel,
    onShowGroupSheetChange: (Boolean) -> Unit,
    onSelectedGroupItem: (ProductItem) -> Unit,
    onRetry: () -> Unit,
    requestId: String,
    page: Int,
    pagerState: PagerState,
    hasMore: Boolean
) {
    // A null result, or any other type, falls to the last branch and renders nothing.
    when (result) {
        is NetworkResult.Loading -> StaggeredListProductSkeleton(4)

        is NetworkResult.Success -> {
            // Caps the list at 200 items; a page of 250 products shows only the first 200.
            val products = result.data?.take(200)
            // Both null data and an empty list lead to the empty view.
            if (products.isNullOrEmpty()) {
                // The retake action navigates to the camera preview first and sends the analytics
                // event afterwards.
                EmptyView(
                    onClick = {
                        navController.navigate(NavRoute.CustomerCameraPreview.route, NavigateToStartRoute)
                        viewModel.listener.onPingKafkaEvent("image_search", "retry", "retake")
                    }
                )
            } else {
                // The group-sheet callback is wrapped so it always passes true, whatever value the
                // list sends.
                ProductListSection(
                    products = products,
                    onShowGroupSheetChange = { onShowGroupSheetChange(true) },
                    onSelectedGroupItem = onSelectedGroupItem,
                    viewModel,
                    requestId = requestId,
                    page = page,
                    pagerState = pagerState,
                    hasMore = hasMore
                )
            }
        }

        is NetworkResult.Error -> {
            // The error object may be null, so every read of its code below is null-safe.
            val error = result.error
            // On retry, the caller's onRetry runs before the analytics event is sent.
            ErrorView(
                message = error?.code.toString(),
                onRetry = {
                    onRetry()
                    val code = error?.code ?: ""
                    viewModel.listener.onPingKafkaEvent("image_search", "retry", "error", code)
                },
                viewModel = viewModel
            )
        }

        else -> null
    }
}

/**
 * Error state screen with retry button.
 */
@Composable
fun ErrorView(
    message: String,
    onRetry: () -> Unit,
    viewModel: ImageSearchViewModel
) {
    // Keyed on Unit, so the error-screen event is sent once each time this view enters
    // composition, not on recomposition.
    LaunchedEffect(Unit) {
        viewModel.listener.onPingKafkaScreen("image_search_result_error")
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.background),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_error),
                contentDescription = "Image search fail"
            )
            Spacer(modifier = Modifier.height(6.dp))

            Text(
                text = stringResource(R.string.error_title),
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 8.dp),
                color = ThemeColors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = stringResource(R.string.error_message),
                modifier = Modifier.padding(vertical = 8.dp, horizontal = 8.dp),
                color = ThemeColors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )

            Spacer(modifier = Modifier.height(12.dp))

            Button(
                onClick = { onRetry() },
                shape = RoundedCornerShape(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.background),
                border = BorderStroke(1.dp, ThemeColors.outline),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                content = ImageSearchResultComposables.retryButton
            )
        }

        // If there are no settings, the footer still prints the colon and the message, for example
        // ":404".
        val settings = ImageSearchManager.getSettings()
        Text(
            text = (settings?.mallUserId?:"") + ":" + message,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 20.5.dp, vertical = 20.dp),
            color = Color.Black.copy(alpha = 0.38f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Shows a title above a staggered product grid and decides what a tap on a product does; grouped
 * products open the group sheet, and others become an SDK product action with a search-result back
 * URL.
 */
@Composable
fun ProductListSection(
    products: List<ProductItem>,
    onShowGroupSheetChange: (Boolean ) -> Unit,
    onSelectedGroupItem: (ProductItem) -> Unit,
    viewModel: ImageSearchViewModel,
    requestId: String,
    page: Int,
    pagerState: PagerState,
    hasMore: Boolean
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        Text(
            text = stringResource(R.string.products_title, *arrayOf<Any>()),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 16.dp),
            color = ThemeColors.textPrimary,
            fontSize = 16.sp
        )
        // requestId, page, pagerState and hasMore are passed straight through to the grid, which
        // is expected to use them for this page's loading state.
        StaggeredListProduct(
            items = products,
            onClickProduct = { item ->
                if (item.groupId != null) {
                    // The sheet flag is set before the tapped item is stored; both are needed for
                    // the sheet to show the right group.
                    onShowGroupSheetChange(true)
                    onSelectedGroupItem(item)
                } else {
                    // If there are no settings, or buildImageSearchUrl returns null, the tap does
                    // nothing.
                    ImageSearchManager.getSettings()?.let { settings ->
                        ImageSearchUrls.buildImageSearchUrl(
                            SearchResultType.SEARCH_RESULT.value,
                            settings
                        )
                            ?.let {
                                // The back URL is built for the search-result type, so the SDK
                                // action can return to these results.
                                viewModel.receiveSdkAction(
                                    ProductTargetType.PRODUCT,
                                    item.productCode,
                                    backUrl = it
                                )
                            }
                    }
                }
            },
            viewModel,
            requestId,
            page,
            pagerState,
            hasMore
        )
    }
}
