package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import java.math.BigDecimal
import kotlinx.coroutines.launch

@Composable
private fun CashbackWithdrawalSection(
    cashbackWithdrawalSummary: CashbackWithdrawalSummary,
    snackbarHostSate: SnackbarHostState,
    onSKURecommendClick: () -> Unit,
    onWithdrawalHistoryClick: () -> Unit,
    onPing: (MyMallDollarPingKafkaEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val textShape = RoundedCornerShape(16.dp)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    Column {

        Row(
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Box(Modifier.weight(1f))
            Box(
                Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painterResource(id = R.drawable.img_featured_text_earning_bar_deco_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .height(10.dp)
                        .width(32.dp),
                    tint = Color(0xFF1C1C25).copy(.6f)
                )
            }
        }


        Box(
            modifier
                .offset(y = (-0.7).dp)
                .clickable(onClick = onWithdrawalHistoryClick)
                .background(Color(0xFF1C1C25).copy(.6f), textShape)
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                Column {
                    fun canWithdrawal(threshold: BigDecimal, cash: BigDecimal): Boolean =
                        cash >= threshold

                    Row(
                        Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(
                                text = stringResource(R.string.cashback_withdrawal_title),
                                style = TextStyle(
                                    color = Color.White.copy(.75f),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                                )
                            )
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = stringResource(R.string.cashback_withdrawal_hkd, *arrayOf<Any>()),
                                    modifier = Modifier.alignByBaseline(),
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = FontFamily(Font(R.font.poppins_semibold))
                                    )
                                )
                                Icon(
                                    painterResource(id = R.drawable.ic_cashback_withdrawal_chevron_right),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .alignByBaseline()
                                        .size(24.dp),
                                    tint = Color.White
                                )
                            }
                        }

                        val cash = cashbackWithdrawalSummary.redeemableAmount ?: BigDecimal.ZERO
                        val threshold = BigDecimal.valueOf(20L)
                        Button(
                            onClick = {
                                onPing(MyMallDollarPingKafkaEvent.PingOnClickWithdrawalButton())
                                if (canWithdrawal(threshold, cash)) {
                                    onSKURecommendClick()
                                } else {
                                    // Below the threshold: tell the user through the snackbar
                                    scope.launch(
                                        block = MyMallDollarScreenCashbackWithdrawalSectionClosure2x1x1x1x2x1(
                                            snackbarHostSate,
                                            context
                                        )
                                    )
                                }
                            },
                            modifier = Modifier.wrapContentWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp)
                        ) {
                            Text(
                                text = stringResource(R.string.cashback_withdrawal_summary_button),
                                style = TextStyle(
                                    color = Color(if (canWithdrawal(threshold, cash)) 0xFF1C1C25 else 0xFFB2B2B2),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = FontFamily(Font(R.font.poppins_semibold))
                                )
                            )
                        }
                    }

                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = stringResource(
                                R.string.mall_dollar_convert_to_hk,
                                toStringOrEmpty(cashbackWithdrawalSummary.fpsRebateConversion?.mdRate),
                                toStringOrEmpty(cashbackWithdrawalSummary.fpsRebateConversion?.cashRate)
                            ),
                            modifier = Modifier.weight(1f),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontFamily(Font(R.font.poppins_semibold))
                            )
                        )
                        Text(
                            text = stringResource(R.string.cashback_withdrawal_minimum_withdrawal_amount),
                            style = TextStyle(
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = FontFamily(Font(R.font.poppins_regular))
                            )
                        )
                    }
                }
            }
        }
    }


}
