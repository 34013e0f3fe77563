/*
 * Renders the withdrawal record list and wires its side effects. The paging flow from the state
 * becomes LazyPagingItems, which feed a LazyColumn under a top bar. One SnackbarHostState is
 * shared by two effects: one collects view model events, the other watches refresh failures.
 * recordListItems and Item draw the rows, with recordUiStyle choosing colours and tag text by
 * status. PingKafka sends the screen-name ping on lifecycle start, and all output leaves only
 * through the onAction and onPingKafkaEvent callbacks.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalStatus
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.WithdrawalLayoutTopAppBar
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.textPrimary
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.Flow

/**
 * List of the user's FPS withdrawals, newest page first as the paging source delivers them. A
 * row opens its detail; errors from the view model and failed refreshes show in the snackbar.
 */
@Composable
fun WithdrawalRecordScreen(
    state: WithdrawalRecordUiState,
    stream: Flow<WithdrawalRecordUiEvent>,
    onAction: (WithdrawalRecordScreenAction) -> Unit,
    onPingKafkaEvent: (WithdrawalRecordPingKafkaEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the host, and any snackbar it is showing, survives recomposition. The event
    // handler and the refresh observer both post to this one host.
    val snackbarHostState = remember { SnackbarHostState() }
    // Null when the state holds no paging flow. The list then stays empty and the refresh observer
    // below is never started.
    val lazyPagingItems = state.withdrawalRecordDetails?.collectAsLazyPagingItems()
    // Read here because stringResource only works in composition. The effects receive the text as
    // a plain string.
    val defaultErrorMessage = stringResource(R.string.error_unknown)
    Scaffold(
        modifier = modifier,
        containerColor = Color(0xFFF7F7F7),
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        Column(modifier = Modifier.fillMaxSize()) {
            // remember keyed on onAction builds the back click once and rebuilds it only when the
            // callback changes.
            WithdrawalLayoutTopAppBar(
                stringResource(R.string.cashback_withdrawal_record_page_title),
                remember(onAction) { WithdrawalRecordBackClick(onAction) },
                Modifier
                    .height(48.dp)
                    .background(Color.White),
            )
            // The top bar sits in the Column rather than the Scaffold's topBar slot, so only the
            // Scaffold's bottom inset is added. With a 0dp inset, the last row keeps 12dp below
            // it.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, innerPadding.calculateBottomPadding() + 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = WithdrawalRecordListContent(lazyPagingItems, onAction),
            )
        }
    }
    // Keyed on stream, so a new flow cancels the old collection and starts a fresh one. Events are
    // handled one at a time, because the handler suspends while its snackbar shows.
    LaunchedEffect(stream) {
        val showError = WithdrawalRecordErrorSnackbarHandler(snackbarHostState, defaultErrorMessage)
        stream.collect { showError(it) }
    }
    lazyPagingItems?.let { ObservePagingRefreshError(it, snackbarHostState, defaultErrorMessage) }
    // Uses the default ON_START trigger, so coming back to the screen pings again.
    PingKafka({ onPingKafkaEvent(WithdrawalRecordPingKafkaEvent.PingScreenName()) })
}

/** One row per loaded record, then the loading row while a further page is on its way. */
internal fun LazyListScope.recordListItems(
    items: LazyPagingItems<WithdrawalRecordDetailsUi>,
    goToDetailClick: (WithdrawalRecordDetailsUi) -> Unit,
) {
    // Rows are positional and have no key. Reading items[index] tells paging which index is in
    // view, so nearing the end loads the next page. A null entry is a placeholder and draws
    // nothing.
    items(items.itemCount) { index ->
        items[index]?.let { item ->
            Item(
                item,
                Modifier.clickableNoRipple(onClick = WithdrawalRecordItemDetailClick(goToDetailClick, item)),
            )
        }
    }
    // Only append loading adds the extra row; a refresh in progress shows no indicator in this
    // list.
    if (items.loadState.append is LoadState.Loading) {
        item(content = WithdrawalRecordScreenComposableSingletons.loadingIndicatorItem)
    }
}

/** A record: creation date and account on the left, the cash amount and status tag on the right. */
@Composable
internal fun Item(details: WithdrawalRecordDetailsUi, modifier: Modifier = Modifier) {
    val uiStyle = details.status.recordUiStyle()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the left column the leftover width, so the amount and tag keep their
        // natural width at the right edge.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = details.creationDate.orEmpty(),
                style = TextStyle(color = Color(0xFF8B8B8B), fontSize = 12.sp, fontFamily = FontFamily(Font(R.font.poppins_regular))),
            )
            Text(
                text = details.accountInfo.orEmpty(),
                style = TextStyle(color = uiStyle.accountTextColor, fontSize = 14.sp, fontFamily = FontFamily(Font(R.font.poppins_regular))),
            )
        }
        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The format takes the currency (empty when null) and cashAmount. For a rejected
            // record the decoration strikes the amount through.
            Text(
                text = stringResource(R.string.cashback_withdrawal_record_detail_cash_amount, details.currency.orEmpty(), details.cashAmount),
                style = TextStyle(
                    color = uiStyle.cashAmountUiStyle.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.poppins_semibold)),
                ),
                textDecoration = uiStyle.cashAmountUiStyle.textDecoration,
            )
            // The background is applied before the padding, so the tag colour also fills the
            // padded area.
            Box(
                modifier = Modifier
                    .background(uiStyle.tagUiStyle.bgColor, RoundedCornerShape(6.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                Text(
                    text = stringResource(uiStyle.tagUiStyle.textRes),
                    style = TextStyle(color = uiStyle.tagUiStyle.textColor, fontSize = 12.sp, fontFamily = FontFamily(Font(R.font.poppins_regular))),
                )
            }
        }
    }
}

/** Same tag colours as the record detail; an unknown status reads as waiting for approval. */
private fun WithdrawalStatus?.recordUiStyle(): WithdrawalRecordUiStyle = when (this) {
    // Success leaves the account text colour at the style's default.
    WithdrawalStatus.Success -> WithdrawalRecordUiStyle(
        tagUiStyle = WithdrawalTagUiStyle(R.string.cashback_withdrawal_status_approved, Color(0xFF00A759), Color(0xFFE5F6EE).copy(alpha = 0.90f)),
        cashAmountUiStyle = CashAmountUiStyle(),
    )
    // A rejected record greys both the account text and the amount.
    WithdrawalStatus.Fail -> WithdrawalRecordUiStyle(
        tagUiStyle = WithdrawalTagUiStyle(R.string.cashback_withdrawal_status_rejected, Color(0xFF637381), Color(0xFF919EAB).copy(alpha = 0.24f)),
        accountTextColor = Color(0xFF8B8B8B),
        cashAmountUiStyle = CashAmountUiStyle(Color(0xFF8B8B8B), TextDecoration.LineThrough),
    )
    else -> WithdrawalRecordUiStyle(
        tagUiStyle = WithdrawalTagUiStyle(R.string.cashback_withdrawal_status_waiting_for_approval, Color(0xFFFF6C40), Color(0xFFF68616).copy(alpha = 0.10f)),
        accountTextColor = Color.textPrimary,
        cashAmountUiStyle = CashAmountUiStyle(),
    )
}

/** Shows the error message for each failed refresh and retries the first one once by itself. */
@Composable
private fun ObservePagingRefreshError(
    items: LazyPagingItems<WithdrawalRecordDetailsUi>,
    snackbarHostState: SnackbarHostState,
    defaultErrorMessage: String,
) {
    // Keyed on items and the host, so a new paging items object restarts collection with a fresh
    // retry flag.
    LaunchedEffect(items, snackbarHostState) {
        // Starts at false, so the first refresh error after launch gets its automatic retry. The
        // collector reads and updates this same reference.
        val refreshAutoRetried = AtomicReference<Boolean?>(false)
        // snapshotFlow re-reads loadState when the state it read changes, and emits only values
        // that differ from the last emitted one.
        snapshotFlow(WithdrawalRecordLoadStateReader(items))
            .collect(WithdrawalRecordRefreshErrorCollector(refreshAutoRetried, snackbarHostState, defaultErrorMessage, items))
    }
}

/** Sends the ping each time the screen reaches [triggerEvent]. */
@Composable
private fun PingKafka(kafkaEvent: () -> Unit, triggerEvent: Lifecycle.Event = Lifecycle.Event.ON_START) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // rememberUpdatedState lets the observer call the newest ping lambda without re-registering.
    // This matters because the caller passes a new lambda on each composition.
    val latestPing by rememberUpdatedState(kafkaEvent)
    // Keyed on the owner, so a new owner disposes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == triggerEvent) latestPing()
        }
        // A newly added observer is sent the events up to the owner's current state. If the screen
        // is already started, the ping fires at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        WithdrawalRecordPingObserverRemoval(lifecycleOwner, observer)
    }
}
