/*
 * Renders one hotel order in a list as a white, rounded Jetpack Compose card. HotelOrderCard is
 * the public entry point. It lays out the order number, hotel image, name and stay dates. It hands
 * the status label, the mall dollar rebate pill and the bottom buttons to private helpers. The
 * order's status decides the label colors and which buttons appear, while the order's subtype
 * decides whether a rebate pill is drawn. Nothing is remembered between recompositions, so
 * everything is rebuilt from the order argument.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrder
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderStatus
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Draws a pill with an icon and a text that formats rebateAmount into a string resource. The
 * background reuses the icon and text color at 10% alpha, so all three stay in one hue if
 * AppColor.primary02 changes.
 */
@Composable
private fun MallDollarRebateRow(
    modifier: Modifier = Modifier,
    rebatePercentage: String,
    rebateAmount: String,
) {
    // wrapContentWidth keeps the pill only as wide as its content instead of stretching across the
    // text column. The height is fixed at 25dp, and the 4dp vertical padding leaves 17dp inside
    // for the 16dp icon and the text.
    Row(
        modifier =
            modifier
                .wrapContentWidth()
                .height(25.dp)
                .background(
                    color = AppColor.primary02.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(6.dp),
                ).padding(horizontal = 6.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null contentDescription, screen readers skip the icon and read only the text
        // beside it.
        Icon(
            painter = painterResource(id = R.drawable.ic_hotel_mall_dollar),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = AppColor.primary02,
        )
        Text(
            text = stringResource(R.string.hotel_order_list_mall_dollar_rebate, rebateAmount),
            color = AppColor.primary02,
            lineHeight = 27.sp,
            style =
                TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                ),
        )
    }
}

/**
 * Maps a HotelOrderStatus to a small rounded label with its own background color, text color and
 * localized text.
 */
@Composable
private fun StatusTag(
    modifier: Modifier = Modifier,
    status: HotelOrderStatus,
) {
    // The when is used as an expression and destructured into a Triple, so it must cover every
    // status. A new status added to HotelOrderStatus will not compile here until it gets its own
    // branch.
    val (background, foreground, label) =
        when (status) {
            HotelOrderStatus.CONFIRMED -> {
                Triple(Color(0xFFE8F2EF), Color(0xFF007B55), stringResource(R.string.hotel_order_status_confirmed))
            }

            HotelOrderStatus.COMPLETED -> {
                Triple(Color(0xFFE0E0E0), Color(0xFF575757), stringResource(R.string.hotel_order_status_completed))
            }

            HotelOrderStatus.CANCELED -> {
                Triple(Color(0xFFFFEBEE), Color(0xFFE4483F), stringResource(R.string.hotel_order_status_cancelled))
            }
        }
    // clip comes before background so the fill is cut to the 4dp corners. padding comes last so
    // the text sits inside the colored area.
    Box(
        modifier =
            modifier
                .clip(RoundedCornerShape(4.dp))
                .background(background)
                .padding(horizontal = 6.dp, vertical = 4.dp),
    ) {
        Text(
            text = label,
            color = foreground,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * Chooses the bottom buttons from the status. Both callbacks are nullable and called with
 * ?.invoke(), so a null callback still draws an enabled button whose click does nothing.
 */
@Composable
private fun HotelOrderActionButtons(
    modifier: Modifier = Modifier,
    status: HotelOrderStatus,
    onBookAgain: (() -> Unit)? = null,
    onCheckInCertificate: (() -> Unit)? = null,
) {
    // Only CONFIRMED gets the check-in certificate button. Any other status, including one added
    // later, falls into the single-button branch.
    when (status) {
        HotelOrderStatus.CONFIRMED -> {
            // Two-column row: Book again + Check-in certificate
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each button has weight(1f), so the two split the row width evenly after the 12dp
                // gap between them.
                OutlinedButton(
                    onClick = { onBookAgain?.invoke() },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(24.dp),
                    colors =
                        ButtonDefaults.outlinedButtonColors(
                            contentColor = Color(0xFF00A759),
                        ),
                    border = BorderStroke(1.dp, Color(0xFF00A759)),
                ) {
                    Text(stringResource(R.string.hotel_order_list_book_again))
                }
                OutlinedButton(
                    onClick = { onCheckInCertificate?.invoke() },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(24.dp),
                    colors =
                        ButtonDefaults.outlinedButtonColors(
                            contentColor = Color(0xFF00A759),
                        ),
                    border = BorderStroke(1.dp, Color(0xFF00A759)),
                ) {
                    Text(stringResource(R.string.hotel_order_list_check_in_certificate))
                }
            }
        }
        else -> {
            // Single button for COMPLETED and CANCELED
            OutlinedButton(
                onClick = { onBookAgain?.invoke() },
                modifier = modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                colors =
                    ButtonDefaults.outlinedButtonColors(
                        contentColor = Color(0xFF00A759),
                    ),
                border = BorderStroke(1.dp, Color(0xFF00A759)),
            ) {
                Text(stringResource(R.string.hotel_order_list_book_again))
            }
        }
    }
}

/**
 * Public card for one order, with three optional callbacks that each take a HotelOrder. Any
 * callback left null turns its click into a no-op.
 */
@Composable
fun HotelOrderCard(
    modifier: Modifier = Modifier,
    order: HotelOrder,
    onBookAgain: ((HotelOrder) -> Unit)? = null,
    onCheckInCertificate: ((HotelOrder) -> Unit)? = null,
    onHotelOrderCardClick: ((HotelOrder) -> Unit)? = null,
) {
    // A tap anywhere on the card passes this same order to onHotelOrderCardClick. If that callback
    // is null, the tap is ignored.
    Card(
        modifier = modifier.fillMaxWidth().clickableNoRipple { onHotelOrderCardClick?.invoke(order) },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
        ) {
            Column {
                // The weighted column takes all the width the status label leaves, which pushes
                // the label to the trailing edge. Alignment.Bottom lines the label up with the
                // bottom of the column, next to the order number rather than the caption above it.
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(
                            text = stringResource(R.string.hotel_order_list_order_number),
                            color = Color(0xFF8B8B8B),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                        )
                        Text(
                            text = order.orderId,
                            color = Color(0xFF1C1C25),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                        )
                    }
                    // The label is driven by order.status, while the rebate pills below are driven
                    // by the order's subtype. A change to either must keep the two consistent.
                    StatusTag(
                        status = order.status,
                    )
                }
                Divider(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp)
                            .background(Color(0xFFEBEEF0)),
                )
                // The image is a fixed 80dp square, cropped to fill and clipped to 16dp corners.
                // Coil loads it with a crossfade, and the null contentDescription marks it as
                // decorative.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // AsyncImage from Coil
                    AsyncImage(
                        model =
                            ImageRequest
                                .Builder(LocalContext.current)
                                .data(order.imageUrl)
                                .crossfade(true)
                                .build(),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(80.dp)
                                .clip(RoundedCornerShape(16.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    // A fixed 12dp gap keeps the text clear of the image.
                    Spacer(Modifier.width(12.dp))
                    // Weighting the text column gives it only the width left after the image and
                    // gap, so a long hotel name wraps inside the card.
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(
                            text = order.hotelName,
                            color = Color(0xFF1C1C25),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Date information
                        val checkIn = order.checkIn
                        val checkOut = order.checkOut
                        // The date line appears only when both dates exist. If either is null,
                        // neither the text nor its 4dp spacer is drawn, and the rebate pill moves
                        // up under the hotel name.
                        if (checkIn != null && checkOut != null) {
                            // The format string receives six arguments in order: check-in month
                            // name, day and weekday, then check-out month name, day and weekday.
                            // For check-in on day 3 and check-out on day 5, the numeric arguments
                            // are 3 and 5. The month and weekday names come from the monthRes and
                            // weekDayRes string resources.
                            val dateText =
                                stringResource(
                                    R.string.hotel_order_list_date_format,
                                    stringResource(checkIn.month.monthRes),
                                    checkIn.dayOfMonth,
                                    stringResource(checkIn.weekDay.weekDayRes),
                                    stringResource(checkOut.month.monthRes),
                                    checkOut.dayOfMonth,
                                    stringResource(checkOut.weekDay.weekDayRes),
                                )
                            Text(
                                text = dateText,
                                color = Color(0xFF1C1C25),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                            )
                            // This spacer is added whenever dates are shown, even when no rebate
                            // pill follows it.
                            Spacer(Modifier.height(4.dp))
                        }
                        // The is check smart-casts order so the Confirmed subtype's rebate fields
                        // can be read. An order of any other type skips this pill.
                        if (order is HotelOrder.Confirmed) {
                            MallDollarRebateRow(
                                rebatePercentage = order.mallDollarRebatePercentage,
                                rebateAmount = order.mallDollarRebateAmount,
                            )
                        }
                        // Same call for the Completed subtype, which declares its own rebate
                        // fields with the same names. Because it is a separate if rather than an
                        // else branch, each subtype is tested on its own.
                        if (order is HotelOrder.Completed) {
                            MallDollarRebateRow(
                                rebatePercentage = order.mallDollarRebatePercentage,
                                rebateAmount = order.mallDollarRebateAmount,
                            )
                        }
                    }
                }
                // Button at the bottom of card
                Spacer(Modifier.height(12.dp))
                // The click handlers forward the order to the matching card callback
                HotelOrderActionButtons(
                    status = order.status,
                    onBookAgain = HotelOrderCardBookAgainClick(onBookAgain, order),
                    onCheckInCertificate = HotelOrderCardCheckInCertificateClick(onCheckInCertificate, order),
                )
            }
        }
    }
}
