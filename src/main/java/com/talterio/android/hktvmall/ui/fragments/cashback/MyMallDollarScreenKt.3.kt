package com.talterio.android.hktvmall.ui.fragments.cashback

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import com.talterio.android.hktvmall.bg.model.cashback.FpsRebateConversion
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarFilters
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarSummary
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.CreditType
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun MyMallDollarScreen(
    uiState: MyMallDollarUiState,
    uiEvent: Flow<MyMallDollarEvent>,
    onScreenAction: (MyMallDollarSideEffect) -> Unit,
    onAction: (MyMallDollarViewAction) -> Unit,
    onPingKafkaEvent: (PingKafkaEvent) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    // The flow in the UI state may be null, so the paging items may be null too, and the list
    // content has to handle having no paging items.
    val lazyPagingItems = uiState.mallDollarPagingDataFlow?.collectAsLazyPagingItems()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // The message is resolved here during composition because stringResource cannot be called from
    // inside the effect's coroutine. It is used when an event carries no message of its own.
    val defaultErrorMessage = stringResource(R.string.error_unknown)

    // This is one remembered flag shared with the list content, so that content can track whether
    // it is stuck at the top across recompositions.
    val isStuckAtTop = remember { mutableStateOf(false) }

    val density = LocalDensity.current
    // rememberUpdatedState lets the list content and long-lived callbacks always call the latest
    // ping callback without being recreated when the caller passes a new lambda.
    val emitPing = rememberUpdatedState(onPingKafkaEvent)

    // The Scaffold's inner padding goes on the LazyColumn modifier, while the caller's
    // contentPadding becomes scrollable padding inside the list.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        LazyColumn(
            modifier = modifier.padding(innerPadding),
            contentPadding = contentPadding,
            content = MyMallDollarScreenMyMallDollarScreenClosure2x1(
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
            MyMallDollarScreenMyMallDollarScreenClosure2x2(
                uiEvent,
                scope,
                snackbarHostState,
                defaultErrorMessage
            )
        )
    }
}

/**
 * This preview feeds a static, fully populated state so the summary, filters, stores and every
 * kind of list row render together.
 */
@Composable
@MyMallDollarScreenPreviews
fun MyMallDollarScreenPreview() {
    // Create sample withdrawal summary
    val withdrawalDetails = CashbackWithdrawalSummary(
        BigDecimal(40.0),
        "80.0",
        FpsRebateConversion(
            minimumAmountDollars = BigDecimal.valueOf(2.0),
            maximumAmountDollars = BigDecimal.valueOf(1.0)
        )
    )

    // Create sample summary
    val sampleSummary = MallDollarSummary(
        totalAvailableBalance = "950.8",
        totalAvailableBalanceCurrency = "74.80",
        expiryCreditDate = "30/04/2025",
        expiringMallDollars = "450.8",
        highestTierMallDollar = "500",
        highestTierDollarCurrency = "450.8",
        isLoyaltyProgramLevelEnabled = true,
        isAutoFillEnabled = true,
    )

    // The filters are empty and the third value is null, so the filter row renders with no
    // options.
    val mockFilters = MallDollarFilters(emptyList(), emptyList(), null)

    val sampleStores = listOf(
        com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo(
            id = 1,
            storeName = "Booking.com"
        ),
        com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo(
            id = 2,
            storeName = "Trip.com"
        ),
        com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo(
            id = 3,
            storeName = "Agoda"
        )
    )

    // Create different types of mall dollar details
    val cashbackItem = MallDollarDetails(
        CreditType.CashBack.value, "+293.90", "\$5,898", null, "entitled",
        "30/03/2025", "Booking.com", null, "1416356764", "05/09/2025", null, null, null, null,
        "APA酒店 京成上野站前", "14/07/2025", null, null
    )

    // This row reuses the same reference number as the cashback row, with a different store and
    // credit type.
    val mallLevelItem = MallDollarDetails(
        CreditType.MallLevel.value, "+53.10", "\$885", null, "availabled",
        "15/03/2025", "Trip.com", null, "1416356764", "05/09/2025", null, null, null, null,
        "香港~東京來回機票", "14/07/2025", null, null
    )

    val deductedItem = MallDollarDetails(
        CreditType.Deducted.value, "+100.00", null, null, "availabled",
        "15/03/2025", null, null, null, "31/12/2025", null, "Welcome bonus for new members", null, null,
        null, null, null, null
    )

    // A negative amount with a null validity exercises the deduction-style row.
    val loyaltyLevelItem = MallDollarDetails(
        CreditType.LoyaltyLevel.value, "-25.50", null, null, null, "10/03/2025", null,
        "ORD123456", null, null, null, "Used for purchase at HKTVmall", null, null, null, null, null, null
    )

    // The "invalid" validity exercises the gray styling for amount and text.
    val invalidItem = MallDollarDetails(
        CreditType.None.value, "+75.20", "\$1,200", null, "invalid", "05/03/2025", "Agoda",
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
        allStores = sampleStores,
        mallDollarPagingDataFlow = mallDollarPagingDataFlow,
        amountDetails = withdrawalDetails
    )

    // The event flow is empty, so the effect finishes at once and no snackbar appears. The
    // callbacks are preview-only closures.
    MyMallDollarScreen(
        uiState = uiState,
        uiEvent = flowOf(),
        onScreenAction = MyMallDollarScreenMyMallDollarScreenPreviewClosure,
        onAction = MyMallDollarScreenMyMallDollarScreenPreviewClosure2,
        onPingKafkaEvent = MyMallDollarScreenMyMallDollarScreenPreviewClosure3
    )
}

@Composable
private fun PreviewMallDollarItem() {
    // This is a text-only placeholder wrapped in MaterialTheme so it renders in the preview pane.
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
 * Only Deducted entries get the mall-dollar icon. Every other credit type, including None or an
 * unknown value, falls back to the level icon.
 */
private fun getMallDollarLevelIcon(item: MallDollarDetails): Int {
    return when (item.creditType) {
        CreditType.Deducted.value -> R.drawable.ic_mall_dollar
        else -> R.drawable.ic_mall_level
    }
}

/**
 * Validity is checked first, so an invalid entry shows gray even when the second check would have
 * made it red.
 */
private fun getAmountColor(validity: String?, creditType: String): Color {
    return when {
        validity == "invalid" -> Color.Gray
        creditType.contains("-") -> Color.Red
        else -> Color.Black
    }
}

private fun getNoteColor(validity: String?): Color {
    return when (validity) {
        "invalid" -> Color.Gray
        else -> Color.Gray
    }
}

/**
 * A null validity, or any value other than "invalid", uses black text.
 */
private fun getItemTextColor(validity: String?): Color {
    return when (validity) {
        "invalid" -> Color.Gray
        else -> Color.Black
    }
}
