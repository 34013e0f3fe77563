/*
 * Renders a cashback withdrawal record detail page in Jetpack Compose: a scaffold holding a top
 * bar, a lazy list whose content is built from the record, and a lifecycle-driven ping callback.
 * Each withdrawal status maps to a style bundle covering the tag text and colors, the amount color
 * and decoration, and the message title and body, and the sections read from that bundle. A null
 * status falls back to the same values as Processing through uiStyleOrDefault. Callbacks and
 * details are wrapped in objects remembered on their inputs, so a new wrapper is built only when
 * the input changes. PingKafka registers a lifecycle observer inside a DisposableEffect and
 * returns a disposal result built from the owner and the observer.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi
import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalStatus
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.textPrimary
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.textSecondary
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.WithdrawalLayoutTopAppBar

/**
 * Props:
 * [details] – The withdrawal record to display.
 * [onScreenAction] – Click callback event (e.g. Buttons).
 * [onPingKafkaEvent] – Kafka event, sent when the lifecycle reaches ON_START.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawalRecordDetailScreen(
    details: WithdrawalRecordDetailsUi,
    onScreenAction: (WithdrawalRecordDetailScreenAction) -> Unit,
    onPingKafkaEvent: (WithdrawalRecordDetailPingKafkaEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The light grey container color shows behind the list; of innerPadding, only its bottom value
    // is used, by the list below.
    Scaffold(
        containerColor = Color(0xFFF7F7F7),
    ) { innerPadding ->
        Column(modifier = modifier) {
            // Arguments are positional: the title string, the back action, and a 48dp white bar
            // modifier; the back action object is remembered on onScreenAction, so it is rebuilt
            // only when a different callback instance arrives.
            WithdrawalLayoutTopAppBar(
                stringResource(R.string.cashback_withdrawal_record_detail_page_title),
                remember(onScreenAction) {
                    WithdrawalRecordDetailBackClick(onScreenAction)
                },
                Modifier
                    .height(48.dp)
                    .background(Color.White),
            )
            // Bottom content padding is the scaffold's bottom inset plus 12dp, so with a 24dp
            // inset the last item ends 36dp above the bottom edge.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = innerPadding.calculateBottomPadding() + 12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = remember(details) {
                    // Remembered on details, so the list content object is rebuilt only when a
                    // details value that is not equal to the previous one is passed.
                    WithdrawalRecordDetailListContent(details)
                },
            )
        }
        // Emits no UI of its own; it only hooks the ping callback to the lifecycle, and the
        // wrapper is remembered on onPingKafkaEvent like the back action.
        PingKafka(
            remember(onPingKafkaEvent) {
                WithdrawalRecordDetailScreenNamePing(onPingKafkaEvent)
            }
        )
    }
}

/**
 * Header block with the icon, the formatted amount and the status tag, with spacing of 24dp above
 * and below.
 */
@Composable
internal fun WithdrawalSummary(
    details: WithdrawalRecordDetailsUi,
    modifier: Modifier = Modifier,
) {
    // uiStyleOrDefault is used rather than uiStyle because status may be null here; a null status
    // still gets the default amount style.
    val uiStyle = details.status.uiStyleOrDefault()
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        Image(
            painter = painterResource(id = R.drawable.ic_cashback_withdrawal_md),
            contentDescription = null,
            modifier = Modifier.size(80.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The currency falls back to an empty string when null and is passed with cashAmount into
        // the format resource; a Fail status turns the amount grey with a line-through.
        Text(
            text = stringResource(
                id = R.string.cashback_withdrawal_record_detail_cash_amount,
                details.currency.orEmpty(),
                details.cashAmount,
            ),
            style = TextStyle(
                color = uiStyle.cashAmountUiStyle.textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(
                    Font(R.font.poppins_semibold)
                )
            ),
            textDecoration = uiStyle.cashAmountUiStyle.textDecoration,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The tag is left out entirely when status is null, even though the amount above still
        // takes its style from the fallback.
        details.status?.let { status ->
            WithdrawalStatusTag(status)
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Shows a title and a body, both taken as string resources from the given message style; the
 * caller decides which status's message to pass.
 */
@Composable
internal fun MessageSection(
    uiStyle: WithdrawalMessageUiStyle,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(uiStyle.titleRes),
            style = TextStyle(
                color = Color.textBlack,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(
                    Font(R.font.poppins_semibold)
                )
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = stringResource(uiStyle.textRes),
            style = TextStyle(
                color = Color.textBlack,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
    }
}

/**
 * A "details" heading followed by two label and value rows, for creation date and account info.
 */
@Composable
internal fun DetailsSection(
    details: WithdrawalRecordDetailsUi,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.cashback_withdrawal_record_detail_details),
            style = TextStyle(
                color = Color.textBlack,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.poppins_semibold))
            )
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Weight 1f lets the label take all remaining width, which pushes the value text to
            // the end of the row; a long value narrows the label.
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.cashback_withdrawal_record_detail_date),
                style = TextStyle(
                    color = Color.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
            Text(
                text = details.creationDate.orEmpty(),
                style = TextStyle(
                    color = Color.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.cashback_withdrawal_record_detail_method),
                style = TextStyle(
                    color = Color.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
            Text(
                text = details.accountInfo.orEmpty(),
                style = TextStyle(
                    color = Color.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
        }
    }
}

// region PREVIEW

@Preview
@Composable
private fun PreviewScreenProcessing() {
    // Each preview renders the full screen with mock details for one status and no-op callbacks,
    // so all three style bundles can be compared.
    MaterialTheme {
        WithdrawalRecordDetailScreen(
            details = WithdrawalRecordDetailsUi.mockWithdrawalRecordDetailsUi(WithdrawalStatus.Processing),
            onScreenAction = {},
            onPingKafkaEvent = {},
        )
    }
}

@Preview
@Composable
private fun PreviewScreenSuccess() {
    MaterialTheme {
        WithdrawalRecordDetailScreen(
            details = WithdrawalRecordDetailsUi.mockWithdrawalRecordDetailsUi(WithdrawalStatus.Success),
            onScreenAction = {},
            onPingKafkaEvent = {},
        )
    }
}

@Preview
@Composable
private fun PreviewScreenFail() {
    MaterialTheme {
        WithdrawalRecordDetailScreen(
            details = WithdrawalRecordDetailsUi.mockWithdrawalRecordDetailsUi(WithdrawalStatus.Fail),
            onScreenAction = {},
            onPingKafkaEvent = {},
        )
    }
}

// endregion PREVIEW

// region SIDE EFFECTS

@Composable
private fun PingKafka(kafkaEvent: () -> Unit, triggerEvent: Lifecycle.Event = Lifecycle.Event.ON_START) {
    // The lifecycle owner comes from the composition, so it is the owner of whatever hosts this
    // screen.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Use rememberUpdatedState to ensure the latest lambda is always used
    val latestPing by rememberUpdatedState(kafkaEvent)

    // Keyed on lifecycleOwner: if the owner changes, the old effect is disposed and a new observer
    // is registered on the new owner's lifecycle.
    DisposableEffect(lifecycleOwner) {
        // Only the chosen event, ON_START by default, invokes the ping, so it fires again each
        // time the lifecycle returns to started, for example when coming back from the background.
        val observer = LifecycleEventObserver { _, event ->
            if (event == triggerEvent) latestPing()
        }
        // Because a lifecycle replays events up to its current state on addObserver, an owner that
        // is already started sends ON_START right away, and the ping fires on first composition.
        lifecycleOwner.lifecycle.addObserver(observer)

        // DisposableEffect requires its block to end in a DisposableEffectResult; this one is
        // built from the owner and the observer, and its dispose runs when the key changes or the
        // composable leaves composition.
        WithdrawalRecordDetailPingObserverRemoval(lifecycleOwner, observer)
    }
}

// endregion SIDE EFFECTS

// region UI STYLE

@Composable
private fun WithdrawalStatusTag(status: WithdrawalStatus, modifier: Modifier = Modifier) {
    // The non-null uiStyle is used directly because this composable receives a non-null status.
    val style = status.uiStyle().tagUiStyle
    // The background is drawn with 6dp rounded corners before the padding is applied, so the
    // colored pill includes the 6dp horizontal and 4dp vertical padding around the text.
    Box(
        modifier = modifier
            .background(style.bgColor, RoundedCornerShape(6.dp))
            .padding(horizontal = 6.dp, vertical = 4.dp),
    ) {
        Text(
            text = stringResource(style.textRes),
            style = TextStyle(
                color = style.textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
    }
}

/**
 * Each read builds a new dark grey Color; the section titles and message texts use it.
 */
@Stable
val Color.Companion.textBlack: Color
    get() = Color(0xFF333333)

/**
 * Processing shows an orange tag on a 10% alpha background with the processing message; Success
 * shows a green tag and passes no messageUiStyle, leaving the constructor default; Fail shows a
 * grey tag, a grey struck-through amount and the fail message.
 */
@Stable
private fun WithdrawalStatus.uiStyle(): WithdrawalRecordDetailScreenUiStyle = when (this) {
    WithdrawalStatus.Processing -> WithdrawalRecordDetailScreenUiStyle(
        tagUiStyle = WithdrawalTagUiStyle(
            textRes = R.string.cashback_withdrawal_status_waiting_for_approval,
            textColor = Color(0xFFFF6C40),
            bgColor = Color(0xFFF68616).copy(alpha = 0.10f),
        ),
        cashAmountUiStyle = CashAmountUiStyle(),
        messageUiStyle = WithdrawalMessageUiStyle(
            titleRes = R.string.cashback_withdrawal_record_detail_msg_title_processing,
            textRes = R.string.cashback_withdrawal_record_detail_msg_processing,
        ),
    )

    WithdrawalStatus.Success -> WithdrawalRecordDetailScreenUiStyle(
        tagUiStyle = WithdrawalTagUiStyle(
            textRes = R.string.cashback_withdrawal_status_approved,
            textColor = Color(0xFF00A759),
            bgColor = Color(0xFFE5F6EE).copy(alpha = 0.90f),
        ),
        cashAmountUiStyle = CashAmountUiStyle(),
    )

    WithdrawalStatus.Fail -> WithdrawalRecordDetailScreenUiStyle(
        tagUiStyle = WithdrawalTagUiStyle(
            textRes = R.string.cashback_withdrawal_status_rejected,
            textColor = Color(0xFF637381),
            bgColor = Color(0xFF919EAB).copy(alpha = 0.24f),
        ),
        cashAmountUiStyle = CashAmountUiStyle(
            textColor = Color(0xFF8B8B8B),
            textDecoration = TextDecoration.LineThrough,
        ),
        messageUiStyle = WithdrawalMessageUiStyle(
            titleRes = R.string.cashback_withdrawal_record_detail_msg_title_fail,
            textRes = R.string.cashback_withdrawal_record_detail_msg_fail,
        ),
    )
}

/**
 * A null status returns values identical to the Processing branch, so a record without a status is
 * styled like one waiting for approval, apart from the hidden tag in WithdrawalSummary.
 */
@Stable
fun WithdrawalStatus?.uiStyleOrDefault(): WithdrawalRecordDetailScreenUiStyle =
    this?.uiStyle() ?: WithdrawalRecordDetailScreenUiStyle(
        tagUiStyle = WithdrawalTagUiStyle(
            textRes = R.string.cashback_withdrawal_status_waiting_for_approval,
            textColor = Color(0xFFFF6C40),
            bgColor = Color(0xFFF68616).copy(alpha = 0.10f),
        ),
        cashAmountUiStyle = CashAmountUiStyle(),
        messageUiStyle = WithdrawalMessageUiStyle(
            titleRes = R.string.cashback_withdrawal_record_detail_msg_title_processing,
            textRes = R.string.cashback_withdrawal_record_detail_msg_processing,
        ),
    )

// endregion UI STYLE
