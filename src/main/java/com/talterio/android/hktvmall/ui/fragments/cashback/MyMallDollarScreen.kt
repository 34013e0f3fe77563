package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.views.hktv.poppins

@Composable
private fun BalanceCard(
    title: String,
    amount: String,
    subtitle: String,
    modifier: Modifier = Modifier
) {
    // fillMaxHeight lets a caller give several cards in a row the same height.
    Card(
        modifier = modifier.fillMaxHeight(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White.copy(alpha = 0.3f)
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val density = LocalDensity.current
            // Shadow takes pixels, so the dp values go through the current density. At density 2.0
            // the 2dp offset becomes 4px and the 4dp blur becomes 8px.
            val textShadow = Shadow(
                color = Color(0xFF1C1C25).copy(alpha = 0.2f),
                offset = Offset(0f, with(density) { 2.dp.toPx() }),
                blurRadius = with(density) { 4.dp.toPx() }
            )

            // Title
            Box(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    style = TextStyle.poppins(
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        shadow = textShadow,
                        textAlign = TextAlign.Center,
                    )
                )
            }

            // Amount
            val amountText = buildAnnotatedString {
                // The currency sign is drawn at 18sp next to the 24sp amount, so the figure
                // dominates. Both spans share the shadow, so the glyphs line up visually.
                withStyle(
                    style = TextStyle.poppins(
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                        shadow = textShadow
                    ).toSpanStyle()
                ) {
                    append("$")
                }
                // This span is built from a plain TextStyle rather than poppins, so the amount
                // keeps the default font family unless the surrounding text sets one.
                withStyle(
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight(600),
                        shadow = textShadow
                    ).toSpanStyle()
                ) {
                    append(amount)
                }
            }
            Text(
                text = amountText,
                modifier = Modifier.padding(vertical = 4.dp),
            )

            // Subtitle
            Text(
                text = subtitle,
                style = TextStyle.poppins(
                    color = Color.White.copy(alpha = 0.75f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    shadow = textShadow
                )
            )
        }
    }
}

@Composable
private fun PromotionalBalanceCard(
    title: String,
    amount: String,
    subtitle: String,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent
        )
    ) {
        // The card container is transparent, so this gradient box is what gives the card its
        // colour. The padding comes after background, so the gradient reaches the card edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color(0xFF6439FD),
                            Color(0xFF9C76FF)
                        )
                    )
                )
                .padding(16.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The subtitle line is left out entirely when it is empty, rather than leaving a
                // blank gap above the amount.
                if (subtitle.isNotEmpty()) {
                    Text(
                        text = subtitle,
                        style = poppins().copy(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            color = Color.White
                        )
                    )
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "$",
                        style = poppins().copy(
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color.White
                        )
                    )
                    Text(
                        text = amount,
                        style = poppins().copy(
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color.White
                        )
                    )
                }

                Text(
                    text = title,
                    style = poppins().copy(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        color = Color.White.copy(alpha = 0.75f)
                    )
                )
            }
        }
    }
}

@Composable
private fun VoucherSection(
    title: String,
    vouchers: List<VoucherData>,
    viewAllClickListener: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.background(Color.Transparent)
    ) {
        // Section Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .height(20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // weight(1f) lets the title take the spare width and pushes "view all" to the end of
            // the row.
            Text(
                text = title,
                style = poppins().copy(
                    fontSize = 14.sp,
                    lineHeight = 19.6.sp,
                    fontWeight = FontWeight.W600,
                    color = Color(0xFF111111)
                ),
                modifier = Modifier.weight(1f)
            )
            // Zero content padding and a 20dp minimum size let the "view all" button fit inside
            // the fixed 20dp header row without growing it.
            TextButton(
                modifier = Modifier
                    .defaultMinSize(minWidth = 20.dp, minHeight = 20.dp)
                    .wrapContentWidth(Alignment.CenterHorizontally),
                contentPadding = PaddingValues(0.dp),
                shape = RoundedCornerShape(0.dp),
                onClick = {
                    viewAllClickListener.invoke()
                }
            ) {
                Text(
                    text = stringResource(R.string.view_all),
                    style = poppins().copy(
                        fontSize = 12.sp,
                        lineHeight = 19.2.sp,
                        fontWeight = FontWeight.W400,
                        color = Color(0xFF636967)
                    )
                )
            }
        }

        // Horizontal Scrolling Voucher Cards
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(start = 16.dp, end = 8.dp)
        ) {
            val vouchersSize = 10
            // The fixed cap of 10 is halved, so at most 5 voucher cards are shown. With 8 vouchers
            // there are 5 cards and then a see-more card reading "+3".
            val halfOfVouchersSize = vouchersSize.div(2)
            // take() returns the whole list when it holds fewer than 5, and an empty list yields
            // no cards at all.
            items(vouchers.take(halfOfVouchersSize)) { voucher ->
                VoucherCard(
                    voucher = voucher,
                    modifier = Modifier.width(272.dp).fillMaxHeight()
                )
            }
            // The see-more card is added only when some vouchers are left out. With exactly 5
            // vouchers no see-more card appears, and its count is always at least 1.
            if (vouchers.size > halfOfVouchersSize) {
                item {
                    // This shares the "view all" callback, so tapping the card and tapping the
                    // header link do the same thing.
                    VoucherSeeMoreCard(
                        modifier = Modifier.width(272.dp).fillMaxHeight(),
                        voucherRemains = vouchers.size - halfOfVouchersSize,
                        onClick = viewAllClickListener
                    )
                }
            }
        }
    }
}

/**
 * The card colour and border both default from the voucher type, and a caller may override them.
 * Both branches currently give the same values.
 */
@Composable
private fun VoucherCard(
    voucher: VoucherData,
    modifier: Modifier = Modifier,
    cardColor: Color = if (voucher.type == VoucherType.ENTITLED) {
        Color(0X0D111111)
    } else {
        Color(0X0D111111)
    },
    border: BorderStroke = if (voucher.type == VoucherType.ENTITLED) {
        BorderStroke(1.dp, Color(0X1A111111))
    } else {
        BorderStroke(1.dp, Color(0X1A111111))
    },
) {
    Row(
        modifier = modifier.background(cardColor),
    ) {
        // Left Color Bar
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(8.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            voucher.leftBarGradient.first,
                            voucher.leftBarGradient.second
                        )
                    )
                )
        )

        // Main Content
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(12.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Top Content
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // Expiry date
                val daysText = if (voucher.daysLeft == 1) "day" else "days"
                // The day-count template is used only when daysLeft is greater than
                // signUpBonusAmount. Otherwise the preformatted expiredDate string is shown as it
                // stands.
                Text(
                    text = if (voucher.daysLeft > signUpBonusAmount) {
                        stringResource(R.string.days_left_template, voucher.daysLeft, daysText)
                    } else {
                        voucher.expiredDate
                    },
                    style = poppins().copy(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        color = Color(0xFF636967)
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // Voucher Amount
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "$",
                        style = poppins().copy(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            color = Color(0xFF111111)
                        )
                    )
                    Text(
                        text = voucher.amount,
                        style = poppins().copy(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W900,
                            color = Color(0xFF111111)
                        ),
                        modifier = Modifier.offset(y = (-1).dp)
                    )
                }

                // Voucher Title
                Text(
                    text = voucher.title,
                    style = poppins().copy(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W600,
                        color = Color(0xFF111111)
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.height(30.dp)
                )

                // Voucher Description
                Text(
                    text = voucher.description,
                    style = poppins().copy(
                        fontSize = 10.sp,
                        fontWeight = FontWeight.W400,
                        color = Color(0xFF111111).copy(alpha = 0.75f),
                        lineHeight = 14.4.sp
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.height(24.dp)
                )
            }

            // Bottom Buttons
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(24.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Minimum Spend Button
                TextButton(
                    modifier = Modifier
                        .padding(0.dp)
                        .height(24.dp)
                        .background(
                            color = Color(0xFF111111).copy(alpha = 0.1f),
                            shape = RoundedCornerShape(99.dp)
                        )
                        .padding(start = 4.dp, end = 8.dp)
                        .wrapContentWidth(Alignment.CenterHorizontally),
                    contentPadding = PaddingValues(4.dp, 0.dp),
                    shape = RoundedCornerShape(99.dp),
                    onClick = {
                    }
                ) {
                    Text(
                        text = voucher.minSpend,
                        style = poppins().copy(
                            fontSize = 10.sp,
                            lineHeight = 11.sp,
                            fontWeight = FontWeight.W500,
                            color = Color(0xFF111111)
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.wrapContentHeight(Alignment.CenterVertically),
                    )
                }

                // See Detail
                Box(modifier = Modifier.weight(1f))
                TextButton(
                    modifier = Modifier
                        .padding(0.dp)
                        .height(24.dp)
                        .defaultMinSize(minWidth = 20.dp, minHeight = 20.dp)
                        .wrapContentWidth(Alignment.CenterHorizontally),
                    contentPadding = PaddingValues(0.dp),
                    shape = RoundedCornerShape(99.dp),
                    onClick = {
                    }
                ) {
                    Text(
                        text = stringResource(R.string.see_detail),
                        style = poppins().copy(
                            fontSize = 10.sp,
                            lineHeight = 11.sp,
                            fontWeight = FontWeight.W500,
                            color = Color(0xFF111111)
                        ),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.wrapContentHeight(Alignment.CenterVertically),
                    )
                }

                // AUTO vouchers get no third button. Every other type gets the pill-shaped collect
                // button.
                when(voucher.type) {
                    VoucherType.AUTO -> {
                        // use now
                    }
                    else -> {
                        // Collected Button
                        TextButton(
                            modifier = Modifier
                                .padding(0.dp)
                                .border(
                                    border = border,
                                    shape = RoundedCornerShape(99.dp)
                                )
                                .height(24.dp)
                                .defaultMinSize(minWidth = 20.dp, minHeight = 20.dp)
                                .wrapContentWidth(Alignment.CenterHorizontally),
                            contentPadding = PaddingValues(start = 8.dp, end = 8.dp, top = 0.dp, bottom = 0.dp),
                            shape = RoundedCornerShape(99.dp),
                            colors = ButtonDefaults.textButtonColors(
                                containerColor = Color.White,
                                disabledContainerColor = Color(0xFF111111).copy(alpha = 0.1f),
                            ),
                            enabled = when(voucher.type) {
                                // Only ENTITLED and PRIVATE_AVAILABLE can be tapped. Locked,
                                // inactive and collected vouchers, and any type not listed here,
                                // are disabled and use the grey disabled container.
                                VoucherType.ENTITLED, VoucherType.PRIVATE_AVAILABLE -> {
                                    true
                                }
                                VoucherType.PUBLIC_INACTIVE, VoucherType.PRIVATE_LOCKED, VoucherType.COLLECTED -> {
                                    false
                                }
                                else -> {
                                    false
                                }
                            },
                            onClick = {
                            }
                        ) {
                            // ENTITLED, PRIVATE_AVAILABLE and PUBLIC_INACTIVE all read "collect
                            // now". PUBLIC_INACTIVE is still disabled above, so it shows a label
                            // that cannot be tapped.
                            Text(
                                text = when (voucher.type) {
                                    VoucherType.ENTITLED -> {
                                        stringResource(R.string.collect_now)
                                    }

                                    VoucherType.COLLECTED -> {
                                        stringResource(R.string.collected)
                                    }

                                    VoucherType.PRIVATE_AVAILABLE -> {
                                        stringResource(R.string.collect_now)
                                    }

                                    VoucherType.PRIVATE_LOCKED -> {
                                        stringResource(R.string.summer_coming)
                                    }

                                    VoucherType.PUBLIC_INACTIVE -> {
                                        stringResource(R.string.collect_now)
                                    }

                                    else -> {
                                        ""
                                    }
                                },
                                style = poppins().copy(
                                    fontSize = 10.sp,
                                    lineHeight = 11.sp,
                                    fontWeight = FontWeight.W500,
                                    color = when (voucher.type) {
                                        // Types that cannot be collected use the lighter grey
                                        // text, to match their disabled state. Unmapped types fall
                                        // through to transparent.
                                        VoucherType.ENTITLED -> {
                                            Color(0xFF111111)
                                        }

                                        VoucherType.COLLECTED -> {
                                            Color(0xFF111111)
                                        }

                                        VoucherType.PRIVATE_AVAILABLE -> {
                                            Color(0xFF111111)
                                        }

                                        VoucherType.PRIVATE_LOCKED -> {
                                            Color(0xFF8B938F)
                                        }

                                        VoucherType.PUBLIC_INACTIVE -> {
                                            Color(0xFF8B938F)
                                        }

                                        else -> {
                                            Color.Transparent
                                        }
                                    }
                                ),
                                textAlign = TextAlign.Center,
                                modifier = Modifier.wrapContentHeight(Alignment.CenterVertically),
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun VoucherSeeMoreCard(
    modifier: Modifier = Modifier,
    voucherRemains: Int? = null,
    onClick: () -> Unit,
) {
    Card(
        modifier = modifier
            .width(95.dp)
            .clickable { onClick.invoke() },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFFE6DBFF)
        ),
        border = BorderStroke(1.dp, Color(0xFFAC90FF)),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = stringResource(R.string.my_mall_dollar_see_more),
                    style = poppins().copy(
                        fontSize = 14.sp,
                        lineHeight = 19.6.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFF111111)
                    )
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color(0xFF111111)
                )
            }
            // The count badge is drawn only when a count is passed. Its -23dp offset moves it up
            // and left past the box's 12dp padding, toward the card's corner.
            if (voucherRemains != null) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .offset(
                            x = (-23).dp,
                            y = (-23).dp
                        )
                        .background(color = Color(0xFF111111).copy(alpha = 0.25f), shape = RoundedCornerShape(99.dp))
                        .padding(8.dp, 2.dp)
                ) {
                    Text(
                        text = "+$voucherRemains",
                        style = poppins().copy(
                            fontSize = 10.sp,
                            lineHeight = 14.4.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color.White
                        )
                    )
                }
            }
        }
    }
}

@Composable
private fun ActionButtonsSection(
    code: String,
    onCodeChange: (String) -> Unit,
    onCollectClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Children are spaced 16dp apart. The promo-code row is the only child.
    Column(
        modifier = modifier.background(Color.Transparent),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Code Text field
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(76.dp)
                .border(
                    border = BorderStroke(1.dp, BlurplePurple),
                    shape = RoundedCornerShape(12.dp)
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The text field is placed before the button, so it is measured first, and the
            // button's fillMaxWidth then takes whatever width is left in the row.
            TextFieldStyleSecondary(
                modifier = Modifier.padding(16.dp, 0.dp),
                value = code,
                onValueChange = onCodeChange,
                placeholder = stringResource(R.string.my_mall_dollar_enter_promo_code_hint),
            )
            Button(
                colors = ButtonDefaults.buttonColors(
                    containerColor = BlurplePurple,
                    contentColor = Color.White
                ),
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier.fillMaxWidth().height(48.dp).padding(larkMediumPadding),
                contentPadding = PaddingValues(12.dp, 8.dp),
                onClick = {
                    onCollectClick.invoke()
                }
            ) {
                Text(
                    text = stringResource(R.string.collect_voucher),
                    style = poppins().copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        color = Color.White
                    )
                )
            }
        }
    }
}

@Composable
internal fun BrowsingHistoryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The modifier order matters here. The border is drawn first, then the clip rounds the click
    // area to the same 16dp shape. The padding comes after clickable, so taps in the padding still
    // count.
    Row(
        modifier = modifier.fillMaxWidth()
            .border(
                width = 1.dp,
                color = Color(0x3D919EAB),
                shape = RoundedCornerShape(16.dp)
            )
            .clip(RoundedCornerShape(16.dp))
            .clickableNoRipple(onClick = { onClick.invoke() }).padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_history),
            contentDescription = null,
            tint = Color(0xFF575757),
            modifier = Modifier.size(24.dp)
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.my_mall_dollar_browsing_history_button_title),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    color = Color(0xFF1C1C25),
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    lineHeight = 19.6.sp,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = stringResource(R.string.my_mall_dollar_browsing_history_button_subtitle),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    color = Color(0xFF575757),
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    lineHeight = 19.6.sp,
                )
            )
        }
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = null,
            tint = Color(0xFF575757),
            modifier = Modifier.size(24.dp).padding(4.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun BrowsingHistoryButtonPreview() {
    MaterialTheme {
        BrowsingHistoryButton(
            onClick = {},
        )
    }
}
