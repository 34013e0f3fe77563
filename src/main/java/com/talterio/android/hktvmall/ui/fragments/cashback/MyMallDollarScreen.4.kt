package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarSummary
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.views.hktv.poppins

@Composable
fun MallDollarSummarySection(
    summary: MallDollarSummary?,
    withdrawalSummary: CashbackWithdrawalSummary?,
    onWithdrawalHistoryClick: () -> Unit,
    onSKURecommendClick: () -> Unit,
    onPing: (TrackingCode) -> Unit,
    modifier: Modifier = Modifier,
    snackbarHostSate: SnackbarHostState,
    onCashbackBalanceCardClick: () -> Unit,
) {
    Box(
        modifier =
        modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
    ) {
        Column {
            Text(
                text = stringResource(R.string.my_mall_dollar_title),
                style = TextStyle.poppins(Color.White, 16.sp, FontWeight.Bold),
            )

            // Bottom alignment is overridden by alignByBaseline on both texts, so the large amount
            // and the small unit sit on one baseline despite different font sizes.
            Row(verticalAlignment = Alignment.Bottom) {
                // Shadow offset and blur are given in dp and converted to pixels, since Shadow
                // takes raw px values.
                val iconDensity = LocalDensity.current
                // Shadow shared by the balance amount and unit text
                val textShadow = Shadow(
                    color = Color(0xFF1C1C25).copy(alpha = 0.2f),
                    offset = Offset(0f, with(iconDensity) { 2.dp.toPx() }),
                    blurRadius = with(iconDensity) { 6.dp.toPx() },
                )
                Text(
                    text =
                    buildAnnotatedString {
                        withStyle(
                            TextStyle.poppins(
                                Color.White,
                                30.sp,
                                FontWeight(600),
                                shadow = textShadow,
                            ).toSpanStyle(),
                        ) { append("$") }
                        // The amount uses a plain TextStyle, not poppins, at 40sp, larger than the
                        // 30sp "$" prefix and the 32sp fallback size on the Text.
                        withStyle(
                            TextStyle(
                                color = Color.White,
                                fontSize = 40.sp,
                                fontWeight = FontWeight(600),
                                shadow = textShadow,
                            ).toSpanStyle(),
                        ) { append(summary?.balanceTotal ?: "0.0") }
                    },
                    modifier = Modifier.alignByBaseline(),
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = stringResource(R.string.my_mall_dollar_balance_unit),
                    modifier = Modifier.alignByBaseline(),
                    style = TextStyle.poppins(
                        Color.White,
                        14.sp,
                        FontWeight(600),
                        shadow = textShadow,
                    ),
                )
            }

            // The soonest-expiry amount is shown only if it parses as a Double; a non-numeric
            // string becomes null rather than throwing, which hides the expiry line. Note the
            // parsed value is re-printed from the Double, so "5.50" displays as "5.5".
            val amountLeaveExpired = summary?.amountSoonestExpiry?.let { runCatching { it.toDouble() }.getOrNull() }
            val leaveExpiredDate = summary?.amountSoonestExpiryDate?.takeIf { it.isNotEmpty() }

            Text(
                text = buildString {
                    // The expiry text needs both a parseable amount and a non-empty date;
                    // otherwise the Text still renders but with an empty string, keeping its slot
                    // in the column.
                    if (amountLeaveExpired != null && leaveExpiredDate != null) {
                        append(
                            stringResource(R.string.my_mall_dollar_expiry_soon_label),
                        )
                        // The first "$" is a literal dollar sign and "$amountLeaveExpired" is the
                        // template, so an amount of 5.0 dated "2024-01-01" becomes "$5.0
                        // (2024-01-01)".
                        append("$$amountLeaveExpired ($leaveExpiredDate)")
                    }
                },
                color = Color.White,
                fontSize = 14.sp,
            )

            Spacer(Modifier.height(24.dp))

            // IntrinsicSize.Max makes both cards take the height of the taller one, so
            // equal-weight cards stay the same height when a label wraps.
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                BalanceCard(
                    stringResource(R.string.my_mall_dollar_hktvmall_balance_label),
                    summary?.amountNonCashback ?: "0.00",
                    stringResource(R.string.my_mall_dollar_balance_unit),
                    Modifier.weight(1f),
                )
                BalanceCard(
                    stringResource(R.string.my_mall_dollar_cashback_balance_label),
                    summary?.amountCashback ?: "0.00",
                    stringResource(R.string.my_mall_dollar_balance_unit),
                    Modifier
                        .weight(1f)
                        .clickableNoRipple {
                            onCashbackBalanceCardClick()
                        },
                )
            }
            Spacer(Modifier.height(2.dp))
            // The withdrawal section is omitted entirely while withdrawalSummary is null, leaving
            // only the 2dp spacer above it.
            if (withdrawalSummary != null) {
                CashbackWithdrawalSection(
                    withdrawalSummary,
                    snackbarHostSate,
                    onSKURecommendClick,
                    onWithdrawalHistoryClick,
                    onPing,
                    Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
