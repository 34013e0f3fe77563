/*
 * Builds the Compose UI for a mall-dollar balance screen out of stateless pieces that only render
 * what they are passed and report taps through callbacks. MallDollarSummarySection shows the total
 * balance, the soonest-expiring amount, two equal-height BalanceCards and, when a withdrawal
 * summary exists, CashbackWithdrawalSection. mallDollarListItems turns a paged list of
 * MallDollarDetails into MallDollarItem rows, with date headers, dividers and an append footer.
 * Voucher, promo-code and browsing-history pieces follow the same pattern. Private helpers map raw
 * credit-type and status strings to titles, colours and labels, and none of these composables
 * keeps state beyond a remembered coroutine scope and per-index list flags.
 */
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
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import java.math.BigDecimal
import kotlinx.coroutines.launch
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.text.style.TextDecoration
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStatus
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.CreditType
import androidx.compose.foundation.layout.IntrinsicSize
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarSummary
import java.math.RoundingMode
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.remember
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

/**
 * Renders one glass-style balance tile and fills the height its parent allows.
 * MallDollarSummarySection places two of these in a Row sized with IntrinsicSize.Max, so both
 * tiles grow to the taller one's height. The weighted title box then takes up any extra space, and
 * the amount and subtitle keep their natural height below it.
 */
@Composable
private fun BalanceCard(
    title: String,
    amount: String,
    subtitle: String,
    modifier: Modifier = Modifier
) {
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
            // Shadow takes pixel values, so the dp offset and blur are converted with the current
            // density. That keeps the shadow the same physical size on every screen.
            val density = LocalDensity.current
            // One shadow is shared by the title, both amount spans and the subtitle, so all the
            // text on the card gets an identical 2dp downward drop with a 4dp blur.
            val textShadow = Shadow(
                color = Color(0xFF1C1C25).copy(alpha = 0.2f),
                offset = Offset(0f, with(density) { 2.dp.toPx() }),
                blurRadius = with(density) { 4.dp.toPx() }
            )

            // Title
            Box(
                modifier = Modifier.weight(1f)
            ) {
                // The title is centred inside a box weighted to 1f, so titles that wrap to
                // different line counts stay centred in whatever space is left above the amount.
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
                // The currency sign and the amount are two spans of one AnnotatedString rather
                // than two Texts, so the 18sp sign and the 24sp number share one baseline.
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
                // This span is built from a plain TextStyle with no font family, so the amount
                // takes its family from the enclosing Text's style rather than from poppins.
                withStyle(
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight(600),
                        shadow = textShadow
                    ).toSpanStyle()
                ) {
                    // The amount is appended exactly as the caller formatted it, with no rounding
                    // or grouping here. An empty string leaves only the sign showing.
                    append(amount)
                }
            }
            // The amount line gets 4dp of vertical padding, which separates it from the weighted
            // title box above and the subtitle below.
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

/**
 * Renders a purple-gradient balance card. Its text order differs from BalanceCard: the subtitle
 * goes on top, the amount sits in the middle and the title is last, in small faded text. The
 * Card's own container is transparent, so the gradient Box behind the content is the only visible
 * fill.
 */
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
                // An empty subtitle is dropped entirely instead of leaving a blank line, so the
                // column then starts with the amount row.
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

                // Here the sign and the amount are separate Texts centred vertically, not one
                // annotated string, so their baselines can differ slightly because the font sizes
                // differ.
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

                // The title comes after the amount and uses 12sp white at 75% alpha, making it the
                // least prominent line on the card.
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

/**
 * Shows a header with the section title and a view-all link, then a fixed-height horizontal list
 * of voucher cards. The same viewAllClickListener serves the header link and the trailing see-more
 * card, so both lead to the same place.
 */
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
            // Zero content padding, a square shape and a 20dp minimum size keep the link inside
            // the 20dp header row. Otherwise the default TextButton padding would make the row
            // taller.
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
            // The cap comes from halving this constant, so at most 10 / 2 = 5 voucher cards are
            // shown inline, whatever the list's length.
            val vouchersSize = 10
            val halfOfVouchersSize = vouchersSize.div(2)
            // take(5) is safe on shorter lists; with 3 vouchers all 3 are shown and no overflow
            // card follows.
            items(vouchers.take(halfOfVouchersSize)) { voucher ->
                VoucherCard(
                    voucher = voucher,
                    modifier = Modifier.width(272.dp).fillMaxHeight()
                )
            }
            // The see-more card appears only when vouchers overflow the cap. For example, 8
            // vouchers give 5 cards plus a card badged "+3", while exactly 5 give no extra card.
            if (vouchers.size > halfOfVouchersSize) {
                item {
                    // voucherRemains is the count not shown inline, which VoucherSeeMoreCard
                    // prints as a "+N" badge. Its onClick reuses the header's view-all listener.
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
 * Renders one voucher as a row: a thin gradient bar on the left, then a column whose SpaceBetween
 * arrangement pins the buttons to the bottom of the 120dp height the LazyRow gives. The colour and
 * border parameters have defaults derived from voucher.type, and a caller can pass its own values
 * instead.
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
    // The caller's modifier, which carries the 272dp width and full height from VoucherSection, is
    // applied before the background, so the tint covers the whole card including the bar area.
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
                // The day-count template is used only while days are left. Otherwise the
                // preformatted expiredDate string is shown as it stands.
                Text(
                    text = if (voucher.daysLeft > 0) {
                        // The template receives the count and a singular or plural word, so
                        // daysLeft 1 gives "day" and daysLeft 3 gives "days".
                        stringResource(R.string.days_left_template, voucher.daysLeft, daysText)
                    } else {
                        // For zero or negative daysLeft the preformatted expiredDate string is
                        // shown as given, cut to one line with an ellipsis.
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
                    // The currency sign is drawn at 14sp next to a 16sp amount, so the two sit in
                    // a vertically centred Row rather than on a shared baseline.
                    Text(
                        text = "$",
                        style = poppins().copy(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W600,
                            color = Color(0xFF111111)
                        )
                    )
                    // The amount is shifted 1dp upward relative to the sign using offset. That
                    // moves only where it is drawn and leaves the Row's measured layout unchanged.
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
                    // minSpend is shown verbatim inside a pill-shaped, tinted button. The pill's
                    // own start and end padding is added on top of the button's 4dp content
                    // padding.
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
                // The empty weighted Box before this button takes all the free width, pushing "see
                // detail" and any collect button to the right edge.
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
                    // Like the other labels, the "see detail" text uses a 10sp size with an 11sp
                    // line height, so it fits in the 24dp button row.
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

                // AUTO vouchers get no third button. Every other type gets a pill whose enabled
                // state, label and text colour all come from the same voucher.type.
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
                                // Only these two types produce a tappable pill, and both are
                                // labelled "collect now".
                                VoucherType.ENTITLED, VoucherType.PRIVATE_AVAILABLE -> {
                                    true
                                }
                                // These types draw the pill with disabledContainerColor, a faint
                                // grey fill, instead of white.
                                VoucherType.PUBLIC_INACTIVE, VoucherType.PRIVATE_LOCKED, VoucherType.COLLECTED -> {
                                    false
                                }
                                else -> {
                                    // Any type not listed above also falls back to a disabled
                                    // pill.
                                    false
                                }
                            },
                            onClick = {
                            }
                        ) {
                            // Labels map as follows: ENTITLED, PRIVATE_AVAILABLE and
                            // PUBLIC_INACTIVE show collect_now, COLLECTED shows collected,
                            // PRIVATE_LOCKED shows summer_coming, and any other type shows an
                            // empty label. A PUBLIC_INACTIVE voucher therefore reads "collect now"
                            // but is disabled and greyed.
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
                                        // Types whose pill is enabled use the dark text colour,
                                        // and COLLECTED keeps dark text even though its pill is
                                        // disabled.
                                        VoucherType.ENTITLED -> {
                                            Color(0xFF111111)
                                        }

                                        VoucherType.COLLECTED -> {
                                            Color(0xFF111111)
                                        }

                                        VoucherType.PRIVATE_AVAILABLE -> {
                                            Color(0xFF111111)
                                        }

                                        // Locked and inactive vouchers get a grey label that
                                        // matches their disabled pill.
                                        VoucherType.PRIVATE_LOCKED -> {
                                            Color(0xFF8B938F)
                                        }

                                        VoucherType.PUBLIC_INACTIVE -> {
                                            Color(0xFF8B938F)
                                        }

                                        else -> {
                                            // Types without a mapping get transparent text, which
                                            // matches the empty label chosen for them above.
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

/**
 * Renders the overflow card at the end of the voucher row. The whole card is clickable through
 * onClick. When voucherRemains is non-null, a translucent "+N" badge is drawn over the top-start
 * corner.
 */
@Composable
private fun VoucherSeeMoreCard(
    modifier: Modifier = Modifier,
    voucherRemains: Int? = null,
    onClick: () -> Unit,
) {
    // The fixed width is chained after the caller's modifier, and clickable is applied before the
    // Card's shape and colours.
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
            // A null voucherRemains hides the badge. VoucherSection always passes a count, so
            // there the badge shows whenever the card does.
            if (voucherRemains != null) {
                // The badge is aligned to the top-start of the 12dp-padded box and then moved 23dp
                // up and left, beyond that padding toward the card's corner.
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
                    // The count is printed with a leading plus, so 3 remaining vouchers read "+3".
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

/**
 * Shows a promo-code field and a collect button inside one bordered 76dp row. The field is fully
 * hoisted: it displays `code` and sends every edit to onCodeChange, so the field only changes if
 * the caller stores the new value and recomposes with it.
 */
@Composable
private fun ActionButtonsSection(
    code: String,
    onCodeChange: (String) -> Unit,
    onCollectClick: () -> Unit,
    modifier: Modifier = Modifier
) {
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
            // The field's horizontal 16dp padding is its only spacing from the row's rounded
            // border. The 12dp spacedBy separates it from the button.
            TextFieldStyleSecondary(
                modifier = Modifier.padding(16.dp, 0.dp),
                value = code,
                onValueChange = onCodeChange,
                placeholder = stringResource(R.string.my_mall_dollar_enter_promo_code_hint),
            )
            // The tap hands no text to onCollectClick, so whatever handles the collect action must
            // read the code from the state that onCodeChange updates.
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

/**
 * Renders a full-width tappable row with a history icon, a title and subtitle, and a chevron. The
 * modifier order matters: border, then clip to the same 16dp shape, then clickableNoRipple, then
 * padding. Because padding comes after the click handler, the 12dp inset is part of the tappable
 * area.
 */
@Composable
internal fun BrowsingHistoryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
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
        // The weighted text column takes all the width between the two icons. The title is cut to
        // one line with an ellipsis, while the subtitle may wrap.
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

/**
 * Previews the button inside a MaterialTheme with a no-op click, using the default modifier.
 */
@Preview(showBackground = true)
@Composable
private fun BrowsingHistoryButtonPreview() {
    // MaterialTheme wraps the preview with the default Material theme values.
    MaterialTheme {
        BrowsingHistoryButton(
            onClick = {},
        )
    }
}

/**
 * Shows a small arrow and, below it, a dark rounded panel with the redeemable amount, a Withdraw
 * button and conversion text. Tapping the panel calls onWithdrawalHistoryClick. Tapping the button
 * sends a ping through onPing and then either calls onSKURecommendClick or shows a below-threshold
 * snackbar. The caller's modifier is applied to the panel, not to the outer Column.
 */
@Composable
internal fun CashbackWithdrawalSection(
    cashbackWithdrawalSummary: CashbackWithdrawalSummary,
    snackbarHostSate: SnackbarHostState,
    onSKURecommendClick: () -> Unit,
    onWithdrawalHistoryClick: () -> Unit,
    onPing: (MyMallDollarPingKafkaEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same 16dp rounded shape is used for the panel's background.
    val textShape = RoundedCornerShape(16.dp)
    // The snackbar block is launched in this composition-scoped coroutine scope, so it is
    // cancelled if the section leaves the composition.
    val scope = rememberCoroutineScope()
    // The current context is handed to the snackbar block together with the host state.
    val context = LocalContext.current

    Column {

        // The arrow row uses the same 1:1 weights and 16dp gap as the balance-card row in
        // MallDollarSummarySection. That centres the arrow under the right-hand cashback card.
        Row(
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // An empty weighted box fills the left half, so the icon box takes the right half.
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


        // The panel is moved up 0.7dp so it meets the arrow row above. Because clickable comes
        // before background and padding, the whole padded panel opens withdrawal history.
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
                    // BigDecimal comparison with >= goes through compareTo, so scale does not
                    // matter: 20.00 counts as reaching a threshold of 20, while 19.99 does not.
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
                                // A null redeemable amount is shown as BigDecimal.ZERO, and the
                                // value is passed as the single argument to the resource's format
                                // template.
                                Text(
                                    text = stringResource(R.string.cashback_withdrawal_hkd, *arrayOf<Any>(cashbackWithdrawalSummary.redeemableAmount ?: BigDecimal.ZERO)),
                                    modifier = Modifier.alignByBaseline(),
                                    style = TextStyle(
                                        color = Color.White,
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        fontFamily = FontFamily(Font(R.font.poppins_semibold))
                                    )
                                )
                                // The chevron is baseline-aligned with the amount text instead of
                                // centred, so it lines up with the text's baseline.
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

                        // A null redeemable amount is treated as zero here too, so it always fails
                        // the threshold check and leads to the snackbar.
                        val cash = cashbackWithdrawalSummary.redeemableAmount ?: BigDecimal.ZERO
                        // The threshold is fixed at 20 in this composable, and the same value is
                        // used both for the button's text colour and for its click branch.
                        val threshold = BigDecimal.valueOf(20L)
                        // The button is never disabled. Every tap first sends the
                        // withdrawal-button ping and then branches, so a ping goes out even when
                        // the amount is too low.
                        Button(
                            onClick = {
                                onPing(MyMallDollarPingKafkaEvent.PingOnClickWithdrawalButton())
                                if (canWithdrawal(threshold, cash)) {
                                    // Reached only when cash >= 20, for example a redeemable
                                    // amount of 25.
                                    onSKURecommendClick()
                                } else {
                                    // Below the threshold: tell the user through the snackbar
                                    scope.launch(
                                        block = CashbackWithdrawalBelowThresholdSnackbar(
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
                            // The label is greyed when below the threshold, but the button stays
                            // clickable. The colour is read during composition from the same cash
                            // value the click handler checks.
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

                    // The two rates go through toStringOrEmpty with its default scale of 0 and
                    // HALF_UP rounding, so a rate of 2.5 shows as "3" and 7.00 as "7". A missing
                    // conversion or rate becomes an empty argument.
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
                        // The minimum-amount notice is static resource text, and the value 20 in
                        // the code above is not passed into it.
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

/**
 * Renders one history record: an optional issue-date header, an icon column, a text column and an
 * amount column with a status tag. The whole block is tappable without a ripple. Most branches
 * compare the record's raw creditType and status strings, and the comparison rules differ from
 * branch to branch, as noted at each one.
 */
@Composable
fun MallDollarItem(
    item: MallDollarDetails,
    isDateShow: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .clickableNoRipple {
                // The tap is forwarded as is, and no record data is passed to onClick from here.
                onClick()
            }
    ) {
        // Show the issue date only when requested and the item has one
        if(isDateShow && !item.issueDate.isNullOrEmpty())
        {
            // The non-null assertion holds because the enclosing condition already required a
            // non-empty issueDate.
            Text(
                text = item.issueDate!!,
                style = TextStyle.poppins(
                    color = Color(0x99000000),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 14.sp,
                ),
                modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 16.dp),
            )
        }

        // The row's padding is separate from the date header's, so the header text starts at 12dp
        // while the row content starts at 16dp.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left side: store icon for cashback items, level icon otherwise
            if(CreditType.CashBack.INSTANCE.value.equals(item.creditType, ignoreCase = true)) {
                // The cashback check above ignores case. The image shows a grey fill while loading
                // and the ic_mall_level drawable if loading fails.
                AsyncImage(
                    model = item.storeIconUrl,
                    contentDescription = null,
                    placeholder = ColorPainter(Color.Gray),
                    error = painterResource(id = R.drawable.ic_mall_level),
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .align(Alignment.Top)
                )
            }
            else
            {
                // Non-cashback records use a local drawable chosen by getMallDollarLevelIcon and
                // clipped to the same 8dp rounded 40dp square.
                Image(
                    painter = painterResource(id = getMallDollarLevelIcon(item)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .align(Alignment.Top)
                )
            }

            // Spacers of equal 12dp width sit on each side of the weighted middle column.
            Spacer(modifier = Modifier.width(12.dp))

            // Middle: Titles and descriptions
            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.Top),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Primary title
                Text(
                    text = getTitleForItem(item),
                    style = TextStyle.poppins(
                        color = Color(0xFF1C1C25),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 22.4.sp,
                    ),
                    color = getItemTextColor(item.status),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                // For cashback items, show reference number
                if (item.creditType == CreditType.CashBack.INSTANCE.value && !item.referenceNo.isNullOrEmpty()) {
                    // Unlike the icon check, this comparison is exact and case-sensitive. A
                    // creditType that differs only in case gets the store image but no reference
                    // line.
                    Text(
                        text = stringResource(R.string.my_mall_dollar_cell_reference_no,item.referenceNo!!),
                        style = TextStyle.poppins(
                            color = Color(0xFF1C1C25),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                        )
                    )
                }

                // For cashback items, show check-in date if available
                if (item.creditType == CreditType.CashBack.INSTANCE.value && !item.checkInDate.isNullOrEmpty()) {
                    // The check-in date is shown only for exact cashback matches with a non-empty
                    // value, inserted as is into the resource template.
                    Text(
                        text = stringResource(R.string.my_mall_dollar_cell_check_in_date,item.checkInDate!!),
                        style = TextStyle.poppins(
                            color = Color(0xFF1C1C25),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                        )
                    )
                }

                // For cashback items, show sale amount if available
                if (item.creditType == CreditType.CashBack.INSTANCE.value && !item.saleAmount.isNullOrEmpty()) {
                    // The sale amount is passed as the raw string from the record, so any currency
                    // sign or formatting must already be in it or in the template.
                    Text(
                        text = stringResource(R.string.my_mall_dollar_cell_sale_amount,item.saleAmount!!),
                        style = TextStyle.poppins(
                            color = Color(0xFF1C1C25),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                        )
                     )
                }

                // Order summary
                if (!item.orderSummary.isNullOrEmpty()) {
                    // The order summary can appear for any credit type, is coloured by
                    // getNoteColor from the status and is limited to three lines.
                    Text(
                        text = item.orderSummary!!,
                        style = TextStyle.poppins(
                            color = getNoteColor(item.status),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                }
            }

            // This spacer keeps the text column 12dp away from the amount and status column.
            Spacer(modifier = Modifier.width(12.dp))

            // Right side: Amount and status tag
            Column(
                horizontalAlignment = Alignment.End
            ) {
                // Rebate amount, prefixed with "+" when it carries no sign
                if (!item.rebateAmount.isNullOrEmpty())
                {
                    // The sign is added only when missing: "12.5" becomes "+12.5", while "-3" and
                    // "+4" are kept as they are.
                    val rebateDisplay = if(item.rebateAmount!!.startsWith("+") || item.rebateAmount!!.startsWith("-"))
                        item.rebateAmount!!
                    else
                    "+" + item.rebateAmount
                    Text(
                        text = rebateDisplay,
                        style = TextStyle.poppins(
                            color = getAmountColor(item.status, item.rebateAmount!!),
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            textDecoration = if (item.status == "invalid") {
                                // The strikethrough test is an exact, case-sensitive comparison
                                // with the lowercase string "invalid".
                                TextDecoration.LineThrough
                            } else {
                                null
                            },
                            textAlign = TextAlign.Right,
                            lineHeight = 22.4.sp,
                        ),
                    )
                }

                // Records whose creditType is the deducted type, ignoring case, never show a
                // status tag.
                if(!CreditType.Deducted.INSTANCE.value.equals(item.creditType, ignoreCase = true))
                {
                    // Unknown status values show no tag
                    val statusText = item.status?.let { status ->
                        MallDollarStatus.values().firstOrNull { it.name == status }
                    }?.getStatusDisplayText()
                    // Only an exact, case-sensitive name matches, so a null, unknown or
                    // differently cased status hides the tag instead of crashing the list.
                    if (!statusText.isNullOrEmpty()) {
                        // The tag's fill and text colour come from the raw status string. A status
                        // those helpers do not list gets a transparent fill and black text.
                        Card(
                            modifier = Modifier
                                .padding(top = 4.dp)
                                .wrapContentWidth(),
                            shape = RoundedCornerShape(6.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = getStatusBackgroundColor(item.status)
                            )
                        ) {
                            // The tag text uses 12sp with 6dp horizontal padding and no vertical
                            // padding, so the Card is only as tall as the text line.
                            Text(
                                text = statusText,
                                fontSize = 12.sp,
                                color = getStatusTextColor(item.status),
                                modifier = Modifier.padding(
                                    horizontal = 6.dp, vertical = 0.dp
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}
// endregion

@Composable
fun MallDollarSummarySection(
    summary: MallDollarSummary?,
    withdrawalSummary: CashbackWithdrawalSummary?,
    onWithdrawalHistoryClick: () -> Unit,
    onSKURecommendClick: () -> Unit,
    onPing: (MyMallDollarPingKafkaEvent) -> Unit,
    modifier: Modifier = Modifier,
    snackbarHostSate: SnackbarHostState,
    onCashbackBalanceCardClick: () -> Unit,
) {
    // Renders the summary header. A null summary still renders, with "0.0" for the total and
    // "0.00" for each card. The withdrawal panel appears only when withdrawalSummary is non-null.
    Box(
        modifier =
        modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
    ) {
        Column {
            // The heading uses the poppins helper with positional colour, size and weight
            // arguments.
            Text(
                text = stringResource(R.string.my_mall_dollar_title),
                style = TextStyle.poppins(Color.White, 16.sp, FontWeight.Bold),
            )

            // The row aligns its children to the bottom, but both Texts opt into alignByBaseline,
            // so the small unit text sits on the large amount's baseline.
            Row(verticalAlignment = Alignment.Bottom) {
                val iconDensity = LocalDensity.current
                // Shadow shared by the balance amount and unit text
                val textShadow = Shadow(
                    color = Color(0xFF1C1C25).copy(alpha = 0.2f),
                    offset = Offset(0f, with(iconDensity) { 2.dp.toPx() }),
                    blurRadius = with(iconDensity) { 6.dp.toPx() },
                )
                // The spans set their own sizes, 30sp for the sign and 40sp for the amount, so the
                // Text's 32sp size only applies to text that no span covers.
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
                // The 4dp spacer separates the balance from the unit label.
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

            val amountLeaveExpired = summary?.amountSoonestExpiry?.let { runCatching { it.toDouble() }.getOrNull() }
            // An empty expiry date is treated like a missing one.
            val leaveExpiredDate = summary?.amountSoonestExpiryDate?.takeIf { it.isNotEmpty() }

            // The line's text is built inline and stays empty unless both the amount and the date
            // are present.
            Text(
                text = buildString {
                    if (amountLeaveExpired != null && leaveExpiredDate != null) {
                        append(
                            stringResource(R.string.my_mall_dollar_expiry_soon_label),
                        )
                        // In this template the first dollar sign is a literal and the second
                        // starts the interpolation, so 12.5 with a date d reads "$12.5 (d)" after
                        // the label.
                        append("$$amountLeaveExpired ($leaveExpiredDate)")
                    }
                },
                color = Color.White,
                fontSize = 14.sp,
            )

            // The 24dp gap separates the expiry line from the balance cards.
            Spacer(Modifier.height(24.dp))

            // IntrinsicSize.Max gives the row the height of its tallest card, and each BalanceCard
            // fills that height, so both tiles match even if one title wraps.
            Row(
                modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The left card shows the non-cashback amount and cannot be tapped.
                BalanceCard(
                    stringResource(R.string.my_mall_dollar_hktvmall_balance_label),
                    summary?.amountNonCashback ?: "0.00",
                    stringResource(R.string.my_mall_dollar_balance_unit),
                    Modifier.weight(1f),
                )
                // The right card shows the cashback amount and is the only tappable card. Its
                // position lines up with the arrow drawn by CashbackWithdrawalSection.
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
            // The 2dp gap sits between the cards and the withdrawal arrow.
            Spacer(Modifier.height(2.dp))
            // Without a withdrawal summary the section ends after the cards, and no withdrawal or
            // history callbacks can be triggered from here.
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

/**
 * Maps the raw status string to a tag background using exact, case-sensitive matches. The invalid
 * fill is the invalid text colour at 10% alpha, and any other value is transparent.
 */
private fun getStatusBackgroundColor(statusText: String?): Color {
    return when (statusText) {
        "Entitled" -> Color(452363798)
        "Availabled" -> Color(4293261038L)
        "Invalid" -> Color(4294198070L).copy(alpha = 0.1f)
        else -> Color.Transparent
    }
}


/**
 * Uses the same three exact keys as the background helper, so a status gets either both custom
 * colours or the transparent and black fallback.
 */
private fun getStatusTextColor(statusText: String?): Color {
    return when (statusText) {
        "Entitled" -> Color(4294929472L)
        "Availabled" -> Color(4278232921L)
        "Invalid" -> Color(4294198070L)
        else -> Color.Black
    }
}


/**
 * Transform the MallDollarStatus state into custom display string.
 */
@Composable
fun MallDollarStatus.getStatusDisplayText(): String {
    // This when has no else branch, so it compiles only because it lists every MallDollarStatus
    // entry. Adding an entry to that enum would make this mapping fail to compile until it is
    // handled.
    return when (this) {
        MallDollarStatus.Entitled -> stringResource(R.string.mall_dollar_status_entitle)
        MallDollarStatus.Availabled -> stringResource(R.string.mall_dollar_status_available)
        MallDollarStatus.Invalid -> stringResource(R.string.mall_dollar_status_invalid)
        MallDollarStatus.Deducted -> stringResource(R.string.mall_dollar_status_deducted)
    }
}


/**
 * Transform the MallDollarDetails record into custom title string.
 */
@Composable
private fun getTitleForItem(details: MallDollarDetails): String {
    // Matches creditType exactly, and an unknown or null type gives an empty title. For cashback,
    // a store "A" with property "B" gives "A - B", either name alone is used by itself, and two
    // empty names give "".
    return when (details.creditType) {
        CreditType.CashBack.INSTANCE.value -> {
            val storeName = details.displayStoreName ?: ""
            val propertyName = details.propertyName ?: ""
            if (propertyName.isEmpty()) {
                storeName
            } else {
                if (storeName.isEmpty()) {
                    propertyName
                } else {
                    storeName + " - " + propertyName
                }
            }
        }
        CreditType.Deducted.INSTANCE.value -> stringResource(R.string.my_mall_dollar_cell_title_deducted)
        CreditType.LoyaltyLevel.INSTANCE.value -> stringResource(R.string.my_mall_dollar_cell_title_reward)
        CreditType.MallLevel.INSTANCE.value -> stringResource(R.string.my_mall_dollar_cell_title_refund)
        else -> ""
    }
}


/**
 * One row per paged record. A row shows its issue date when it is the first of that date, and a
 * divider follows the last row of each date. An append error adds a row with the empty-action
 * message, and an append in progress adds the loading row.
 */
fun LazyListScope.mallDollarListItems(
    lazyPagingItems: LazyPagingItems<MallDollarDetails>,
    onItemClick: (MallDollarDetails, Boolean) -> Unit,
) {
    // One slot is created for every loaded or placeholder index. A null entry, which is a
    // placeholder, renders nothing. Reading an item through the index get also signals paging
    // which position is being shown, which is what triggers loading further pages.
    items(lazyPagingItems.itemCount) { index ->
        val details = lazyPagingItems[index]
        if (details != null) {
            // Both children align to BottomCenter in the same Box, so the divider is drawn over
            // the bottom edge of the row instead of adding height below it.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
                // Compares this record's issueDate with the previous index. For dates [d1, d1, d2]
                // the header shows at indices 0 and 2. A null neighbour counts as a different
                // date.
                val isFirstOfDate = remember(index) {
                    if (index == 0) {
                        true
                    } else if (index > 0) {
                        lazyPagingItems[index - 1]?.issueDate != details.issueDate
                    } else {
                        false
                    }
                }
                // Compares with the next index, so for [d1, d1, d2] the divider follows indices 1
                // and 2. The last loaded index always gets a divider.
                val isLastOfDate = remember(index) {
                    if (index == lazyPagingItems.itemCount - 1) {
                        true
                    } else if (index < lazyPagingItems.itemCount - 1) {
                        lazyPagingItems[index + 1]?.issueDate != details.issueDate
                    } else {
                        false
                    }
                }
                // The date flag serves both as MallDollarItem's header switch and as part of the
                // click handler built with the record.
                MallDollarItem(
                    details,
                    isFirstOfDate,
                    MallDollarListItemClick(onItemClick, details, isFirstOfDate),
                    Modifier.fillMaxWidth(),
                )
                // The divider is inset 16dp horizontally, matching the row's content padding.
                if (isLastOfDate) {
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .background(Color(4287733419L).copy(alpha = 0.24f)),
                    )
                }
            }
        }
    }

    // Only the append state is checked here. Refresh and prepend states add no rows from this
    // function.
    val append = lazyPagingItems.loadState.append
    if (append is LoadState.Loading) {
        // A shared loading item is added after the records while the next page loads.
        item(content = MyMallDollarAppendLoadingItem)
    } else if (append is LoadState.Error) {
        // The error row shows static text only and has no action of its own.
        item {
            Box(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.my_mall_dollar_empty_action),
                    color = Color.Red,
                )
            }
        }
    }
}


/**
 * Rounds to `integer` decimal places (null counts as 0) using `mode`, removes trailing zeros and
 * prints without exponent notation. With the defaults, 100 becomes "100" rather than "1E+2", and
 * 2.5 becomes "3". A null input gives "".
 */
private fun toStringOrEmpty(decimal: BigDecimal?, integer: Int? = 0, mode: RoundingMode = RoundingMode.HALF_UP): String {
    return decimal?.setScale(integer?: 0, mode)?.stripTrailingZeros()?.toPlainString() ?: ""
}
