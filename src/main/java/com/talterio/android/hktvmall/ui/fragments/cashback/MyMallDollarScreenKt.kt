/*
 * Draws the mall dollar screen in Compose: a row of filter chips, empty and error placeholders, a
 * scaffold that hosts the paged list and a snackbar, and helpers that map entry strings to colors
 * and icons. Data flows one way. The screen reads everything from MyMallDollarUiState, and user
 * choices go back up through callbacks. Filter changes are sent as new MallDollarFilters copies,
 * so the composables here never store the selection themselves. The only state kept locally is UI
 * state: which dropdown is open, the snackbar host, and the stuck-at-top flag. One-off events are
 * collected by a single effect started when the scaffold content first composes.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.views.hktv.poppins

import java.math.BigDecimal
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.DpOffset
import com.talterio.android.hktvmall.bg.model.malldollar.IssueReason
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarFilters
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStatus
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import android.annotation.SuppressLint
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import com.talterio.android.hktvmall.bg.model.cashback.FpsRebateConversion
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarSummary
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.CreditType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Kotlin's >= on BigDecimal calls compareTo, so scale is ignored. For example, a balance of 80.0
 * against a minimum of 80 returns true, whereas equals would treat those two values as different.
 * A balance exactly at the minimum counts as enough.
 */
private fun canWithdrawal(minimum: BigDecimal, balance: BigDecimal): Boolean {
    return balance >= minimum
}

/**
 * Centers a decorative icon above a message. Arrangement.spacedBy with CenterVertically puts 12dp
 * between the two children and centers the pair when the modifier makes the column taller than its
 * content.
 */
@Composable
internal fun EmptyView(modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(painter = painterResource(id = R.drawable.ic_mall_dollar_page_empty_view), contentDescription = null, modifier = Modifier.size(44.dp), tint = Color(0xFF575757))
        Text(stringResource(id = R.string.my_mall_dollar_empty_view_message), style = TextStyle.poppins(color = Color(0xFF575757), fontSize = 14.sp, fontWeight = FontWeight(400)), modifier = Modifier.padding(horizontal = 16.dp), textAlign = TextAlign.Center)
    }
}

/**
 * Renders EmptyView with its default modifier, so the layout is shown at the size of its content.
 */
@Preview
@Composable
fun EmptyViewPreview() {
    EmptyView()
}

/**
 * The icon must be a drawable resource id because it is loaded through painterResource. The image
 * is fixed at 180dp whatever the size of the drawable. Each button press calls onButtonClick once,
 * and retry or navigation is left to the caller.
 */
@Composable
fun ErrorView(@DrawableRes icon:Int, errorMessage: String, buttonText: String, modifier: Modifier = Modifier, onButtonClick: () -> Unit) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(180.dp)
        )
        Text(errorMessage, style = TextBodySecondary, modifier = Modifier.padding(horizontal = 24.dp), textAlign = TextAlign.Center)
        HKTVButton(text = buttonText, modifier = Modifier.padding(horizontal = 12.dp)) {
            onButtonClick()
        }
    }
}

/**
 * Shows a horizontally scrollable row of chips: a store dropdown, a status dropdown and two
 * issue-reason toggles. Every selection builds a new filters value with copy and hands it to
 * onFiltersChanged. The chips only look selected after the caller sends back updated filters, so a
 * caller that ignores the callback leaves every chip looking unchanged.
 */
@Composable
internal fun FilterSection(
    filters: MallDollarFilters,
    availableStores: List<MallDollarStoreInfo>,
    onFiltersChanged: (MallDollarFilters) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scroll state is remembered, so the row keeps its scroll position across recompositions
    // when filters change.
    val scrollState = rememberScrollState()

    Row(
        modifier = modifier
            .horizontalScroll(scrollState)
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Store filter - dropdown
        Box {
            // The open or closed state is local to this Box and is not part of the filters. It
            // survives recomposition, but it is lost if FilterSection leaves the composition.
            var storeExpanded by remember { mutableStateOf(false) }
            // The chip is highlighted whenever at least one store is selected. The label text
            // stays the same, so the chip does not show how many stores are chosen.
            val hasStoreSelection = filters.stores.isNotEmpty()
            Row(
                modifier = Modifier
                    .background(
                        color = if (hasStoreSelection) Color(0xFFE5F6EE) else Color(0xFFF7F7F7),
                        shape = RoundedCornerShape(50)
                    )
                    .then(
                        if (hasStoreSelection) {
                            // The border is added only when something is selected. The else branch
                            // returns the empty Modifier so that the chain stays unchanged.
                            Modifier.border(
                                width = 1.dp,
                                color = Color(0xFF00A759),
                                shape = RoundedCornerShape(50)
                            )
                        } else {
                            Modifier
                        }
                    )
                    .clickableNoRipple { storeExpanded = !storeExpanded }
                    .padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label, the icon tint, the background and the border all switch on the same
                // hasStoreSelection flag, so the whole chip changes appearance together.
                Text(
                    text = stringResource(R.string.my_mall_dollar_filter_store),
                    style = TextStyle.poppins(
                        if (hasStoreSelection) Color(0xFF00A759) else Color(0xFF575757),
                        14.sp,
                        FontWeight(400)
                    )
                )
                Icon(
                    painter = painterResource(R.drawable.ic_search_expand),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (hasStoreSelection) Color(0xFF00A759) else Color(0xFF8B8B8B)
                )
            }
            // DpOffset.Zero anchors the menu directly at the Box that wraps the chip. Dismissing
            // the menu, for example by tapping outside, only closes it and leaves the filters
            // unchanged.
            DropdownMenu(
                expanded = storeExpanded,
                onDismissRequest = { storeExpanded = false },
                offset = DpOffset.Zero
            ) {
                // Show available stores
                availableStores.forEach { store ->
                    val isSelected = filters.stores.contains(store)
                    // The menu lists only the stores in availableStores. A selected store that is
                    // missing from that list is still counted by hasStoreSelection but cannot be
                    // unticked here. Membership is checked with the store type's equals.
                    DropdownMenuItem(
                        text = MallDollarStoreFilterLabel(store),
                        onClick = MallDollarStoreFilterToggle(
                            isSelected,
                            filters,
                            store,
                            onFiltersChanged
                        ),
                        colors = MenuDefaults.itemColors(
                            textColor = if (isSelected) Color(0xFF00A759) else Color.Unspecified
                        )
                    )
                }
            }
        }

        // Status filter - dropdown
        Box {
            // This is kept separate from storeExpanded, so each dropdown opens and closes on its
            // own.
            var statusExpanded by remember { mutableStateOf(false) }
            // The chip is highlighted when one or more statuses are selected.
            val hasStatusSelection = filters.statuses.isNotEmpty()
            // This is built the same way as the store chip. Tapping it toggles the menu, so a
            // second tap closes a menu that is already open.
            Row(
                modifier = Modifier
                    .background(
                        color = if (hasStatusSelection) Color(0xFFE5F6EE) else Color(0xFFF7F7F7),
                        shape = RoundedCornerShape(50)
                    )
                    .then(
                        if (hasStatusSelection) {
                            Modifier.border(
                                width = 1.dp,
                                color = Color(0xFF00A759),
                                shape = RoundedCornerShape(50)
                            )
                        } else {
                            Modifier
                        }
                    )
                    .clickableNoRipple { statusExpanded = !statusExpanded }
                    .padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label is always the generic status text, whichever statuses are selected.
                Text(
                    text = stringResource(R.string.my_mall_dollar_filter_status),
                    style = TextStyle.poppins(
                        if (hasStatusSelection) Color(0xFF00A759) else Color(0xFF575757),
                        14.sp,
                        FontWeight(400)
                    )
                )
                // The tint follows the selection, just as on the store chip.
                Icon(
                    painter = painterResource(R.drawable.ic_search_expand),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (hasStatusSelection) Color(0xFF00A759) else Color(0xFF8B8B8B)
                )
            }
            // Like the store menu, this one is anchored with no offset and closes on dismiss
            // without changing the filters.
            DropdownMenu(
                expanded = statusExpanded,
                onDismissRequest = { statusExpanded = false },
                offset = DpOffset.Zero
            ) {
                // Unlike stores, the choices here are every constant of MallDollarStatus, in
                // declaration order, whatever data is loaded.
                MallDollarStatus.entries.forEach { status ->
                    val isSelected = filters.statuses.contains(status)
                    // The returned handler receives the current selected flag, so toggling a
                    // status depends on whether it is already in filters.statuses.
                    DropdownMenuItem(
                        text = MallDollarStatusFilterLabel(status),
                        onClick = MallDollarStatusFilterToggle(
                            isSelected,
                            filters,
                            status,
                            onFiltersChanged
                        ),
                        colors = MenuDefaults.itemColors(
                            textColor = if (isSelected) Color(0xFF00A759) else Color.Unspecified
                        )
                    )
                }
            }
        }

        // Issue reason filter - simple toggle
        val issueReason = filters.issueReason
        // The text color comes from the same equality check as the background and border below.
        // The two issue-reason chips read a single nullable field, so at most one of them can ever
        // look selected.
        val issueReasonCashbackStyle = TextStyle.poppins(
            if (issueReason == IssueReason.GRANT_DISPLAY_STORE) Color(0xFF00A759) else Color(0xFF575757),
            14.sp,
            FontWeight(400)
        )

        // This chip has no dropdown; it is one Text with its own background, border and click
        // handling.
        Text(
            text = stringResource(R.string.my_mall_dollar_filter_issue_reason_cashback),
            style = issueReasonCashbackStyle,
            modifier = Modifier
                .background(
                    color = if (issueReason == IssueReason.GRANT_DISPLAY_STORE) Color(0xFFE5F6EE) else Color(0xFFF7F7F7),
                    shape = RoundedCornerShape(50)
                )
                .then(
                    if (issueReason == IssueReason.GRANT_DISPLAY_STORE) {
                        // Selected chips get a 1dp green pill border, matching the dropdown chips.
                        Modifier.border(
                            width = 1.dp,
                            color = Color(0xFF00A759),
                            shape = RoundedCornerShape(50)
                        )
                    } else {
                        // An unselected chip uses the empty Modifier, so nothing is added to the
                        // chain.
                        Modifier
                    }
                )
                .clickableNoRipple {
                    // Tapping the chip that is already selected clears issueReason to null.
                    // Tapping it when the other reason or none is set selects it. For example, if
                    // the filter is NON_GRANT_DISPLAY_STORE, a tap here gives GRANT_DISPLAY_STORE,
                    // and a second tap gives null.
                    onFiltersChanged(
                        filters.copy(
                            issueReason = if (issueReason == IssueReason.GRANT_DISPLAY_STORE) null
                            else IssueReason.GRANT_DISPLAY_STORE
                        )
                    )
                }
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
        // This mirrors the first chip but checks NON_GRANT_DISPLAY_STORE.
        val issueReasonHktmallStyle = TextStyle.poppins(
            if (issueReason == IssueReason.NON_GRANT_DISPLAY_STORE) Color(0xFF00A759) else Color(0xFF575757),
            14.sp,
            FontWeight(400)
        )
        // Selecting this chip replaces the other issue reason instead of combining with it.
        Text(
            text = stringResource(R.string.my_mall_dollar_filter_issue_reason_hktmall),
            style = issueReasonHktmallStyle,
            modifier = Modifier
                .background(
                    color = if (issueReason == IssueReason.NON_GRANT_DISPLAY_STORE) Color(0xFFE5F6EE) else Color(0xFFF7F7F7),
                    shape = RoundedCornerShape(50)
                )
                .then(
                    if (issueReason == IssueReason.NON_GRANT_DISPLAY_STORE) {
                        // The border appears only while NON_GRANT_DISPLAY_STORE is the current
                        // reason.
                        Modifier.border(
                            width = 1.dp,
                            color = Color(0xFF00A759),
                            shape = RoundedCornerShape(50)
                        )
                    } else {
                        // The empty Modifier keeps the chain unchanged when this chip is not
                        // selected.
                        Modifier
                    }
                )
                .clickableNoRipple {
                    // This follows the same toggle rule as the first chip: tapping it while it is
                    // selected sets issueReason to null.
                    onFiltersChanged(
                        filters.copy(
                            issueReason = if (issueReason == IssueReason.NON_GRANT_DISPLAY_STORE) null
                            else IssueReason.NON_GRANT_DISPLAY_STORE
                        )
                    )
                }
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
    }
}

/**
 * The list content and the event handling are built by helper functions, and this function only
 * wires up their inputs. Screen actions, data actions and the ping events each go through a
 * separate callback, so this function never decides which one a user action uses.
 */
@Composable
fun MyMallDollarScreen(
    uiState: MyMallDollarUiState,
    uiEvent: Flow<MyMallDollarEvent>,
    onScreenAction: (MyMallDollarScreenAction) -> Unit,
    onAction: (MyMallDollarAction) -> Unit,
    onPingKafkaEvent: (MyMallDollarPingKafkaEvent) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    // Paging items exist only when the state has a flow. When it is null, null is passed to the
    // list content, and no collection starts until a flow appears.
    val lazyPagingItems = uiState.mallDollarPagingDataFlow?.collectAsLazyPagingItems()
    // The snackbar host is remembered, so messages queued on it survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // This scope is tied to the screen's composition and is handed to the event effect so that it
    // can launch work that outlives a single event.
    val scope = rememberCoroutineScope()
    // The fallback message is read during composition because stringResource is composable and
    // cannot be called from inside the effect's coroutine.
    val defaultErrorMessage = stringResource(R.string.error_unknown)

    // This is a MutableState object rather than a delegated var, so the list content can both read
    // and write the same flag.
    val isStuckAtTop = remember { mutableStateOf(false) }

    // The current density is captured here so the list content can convert between pixels and dp
    // outside a composable scope.
    val density = LocalDensity.current
    // rememberUpdatedState lets code running in long-lived lambdas call the newest
    // onPingKafkaEvent without being rebuilt when the caller passes a new lambda.
    val emitPing = rememberUpdatedState(onPingKafkaEvent)

    // The scaffold's inner padding makes room for the snackbar host and is applied on top of the
    // caller's modifier. contentPadding is passed to the list separately.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        LazyColumn(
            modifier = modifier.padding(innerPadding),
            contentPadding = contentPadding,
            content = MyMallDollarListContent(
                lazyPagingItems,
                onScreenAction,
                uiState,
                emitPing,
                snackbarHostState,
                density,
                isStuckAtTop,
                onAction
            )
        )

        // Single collection of one-time events/effects
        LaunchedEffect(
            Unit,
            MyMallDollarUiEventEffect(
                uiEvent,
                scope,
                snackbarHostState,
                defaultErrorMessage
            )
        )
    }
}


/**
 * Builds a full sample state for MyMallDollarScreen: a summary, empty filters, three stores, five
 * entries of different credit types, and a withdrawal summary. The event flow is empty and every
 * callback does nothing, so only the static layout appears.
 */
@Composable
fun MyMallDollarScreenPreview() {
    // Create sample withdrawal summary
    val withdrawalDetails = CashbackWithdrawalSummary(
        BigDecimal(40.0),
        "80.0",
        FpsRebateConversion(
            mdRate = BigDecimal.valueOf(2.0),
            cashRate = BigDecimal.valueOf(1.0)
        )
    )

    // Create sample summary
    val sampleSummary = MallDollarSummary(
        balanceTotal = "950.8",
        amountSoonestExpiry = "450.8",
        amountSoonestExpiryDate = "30/04/2025",
        amountEntitled = "500",
        amountCashback = "74.80",
        amountNonCashback = "876.0",
        hasEntitled = true,
        hasCashback = true,
    )

    // Two empty lists and a null issue reason mean no chip starts out highlighted.
    val mockFilters = MallDollarFilters(emptyList(), emptyList(), null)

    val sampleStores = listOf(
        com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo(
            storePk = 1,
            storeName = "Booking.com"
        ),
        com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo(
            storePk = 2,
            storeName = "Trip.com"
        ),
        com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo(
            storePk = 3,
            storeName = "Agoda"
        )
    )

    // Create different types of mall dollar details
    val cashbackItem = MallDollarDetails(
        CreditType.CashBack.INSTANCE.value, "+293.90", "\$5,898", null, "entitled",
        "30/03/2025", "Booking.com", null, "1416356764", "05/09/2025", null, null, null, null,
        "APA酒店 京成上野站前", "14/07/2025", null, null
    )

    // The entries use different credit type values so that the icon and color helpers below take
    // more than one branch.
    val mallLevelItem = MallDollarDetails(
        CreditType.MallLevel.INSTANCE.value, "+53.10", "\$885", null, "availabled",
        "15/03/2025", "Trip.com", null, "1416356764", "05/09/2025", null, null, null, null,
        "香港~東京來回機票", "14/07/2025", null, null
    )

    // This entry uses the Deducted credit type, so getMallDollarLevelIcon returns the mall dollar
    // icon for it rather than the level icon.
    val deductedItem = MallDollarDetails(
        CreditType.Deducted.INSTANCE.value, "+100.00", null, null, "availabled",
        "15/03/2025", null, null, null, "31/12/2025", null, "Welcome bonus for new members", null, null,
        null, null, null, null
    )

    // The amount here starts with a minus sign. getAmountColor checks its second argument for "-",
    // and that argument is the one that decides red.
    val loyaltyLevelItem = MallDollarDetails(
        CreditType.LoyaltyLevel.INSTANCE.value, "-25.50", null, null, null, "10/03/2025", null,
        "ORD123456", null, null, null, "Used for purchase at HKTVmall", null, null, null, null, null, null
    )

    // The validity string "invalid" makes the helpers below return gray for this entry.
    val invalidItem = MallDollarDetails(
        CreditType.None.INSTANCE.value, "+75.20", "\$1,200", null, "invalid", "05/03/2025", "Agoda",
        null, "AG789123", null, null, null, null, null, "Holiday Inn Bangkok", "20/06/2025", null,
        "10/03/2025"
    )

    // Create sample list
    val sampleList = listOf(cashbackItem, mallLevelItem, deductedItem, loyaltyLevelItem, invalidItem)

    // Create paging data from the list
    val mallDollarPagingDataFlow = flowOf(PagingData.from(sampleList))

    // Create sample uiState
    val uiState = MyMallDollarUiState(
        summary = sampleSummary,
        filters = mockFilters,
        availableStores = sampleStores,
        mallDollarPagingDataFlow = mallDollarPagingDataFlow,
        cashbackWithdrawalSummary = withdrawalDetails
    )

    // uiEvent is flowOf() with no values, so the screen's event effect finishes without emitting
    // anything.
    MyMallDollarScreen(
        uiState = uiState,
        uiEvent = flowOf(),
        onScreenAction = MyMallDollarPreviewNoOpScreenAction,
        onAction = MyMallDollarPreviewNoOpAction,
        onPingKafkaEvent = MyMallDollarPreviewNoOpPing
    )
}


/**
 * Each of these helpers wraps a single Text in MaterialTheme, so it renders only that string in
 * the default theme.
 */
@Composable
private fun PreviewMallDollarItem() {
    MaterialTheme { Text("Booking.com") }
}


@Composable
private fun PreviewMallDollarItemEntitled() {
    MaterialTheme { Text("Booking.com") }
}


@Composable
private fun PreviewMallDollarItemAvailable() {
    MaterialTheme { Text("Trip.com") }
}


@Composable
private fun PreviewCashbackWithdrawalSection() {
    MaterialTheme { Text("80.0") }
}


/**
 * Only the exact Deducted value selects ic_mall_dollar. Every other string, including unknown
 * ones, falls through to ic_mall_level.
 */
internal fun getMallDollarLevelIcon(item: MallDollarDetails): Int {
    return when (item.creditType) {
        CreditType.Deducted.INSTANCE.value -> R.drawable.ic_mall_dollar
        else -> R.drawable.ic_mall_level
    }
}


/**
 * The branches are checked in order, so "invalid" wins over a minus sign. For example, validity
 * "invalid" with "-25.50" gives gray, and a null validity with "-25.50" gives red.
 */
internal fun getAmountColor(validity: String?, creditType: String): Color {
    return when {
        validity == "invalid" -> Color.Gray
        creditType.contains("-") -> Color.Red
        else -> Color.Black
    }
}


/**
 * This compares the exact, case-sensitive string, and a null validity goes to the else branch.
 */
internal fun getNoteColor(validity: String?): Color {
    return when (validity) {
        "invalid" -> Color.Gray
        else -> Color.Gray
    }
}


/**
 * Only the exact string "invalid" gives gray. Null or any other value, such as "entitled", gives
 * black.
 */
internal fun getItemTextColor(validity: String?): Color {
    return when (validity) {
        "invalid" -> Color.Gray
        else -> Color.Black
    }
}
