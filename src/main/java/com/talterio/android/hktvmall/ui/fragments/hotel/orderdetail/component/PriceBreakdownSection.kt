/*
 * Draws the payment part of a hotel order detail screen from one nullable PriceInfoDisplayModel: a
 * header with a price-details link, the discounted total, a yen-converted total, tax, the pending
 * and already-paid amounts, the payment method, an auto-pay note and an optional change-payment
 * button. The two user actions are not handled here; they are passed up through the
 * onClickPriceDetail and onChangePaymentMethod callbacks. Each amount goes through formatCurrency
 * and is laid out by PriceRow. When priceInfo is null, every amount shows as 0, every text field
 * is empty and the button is hidden.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import android.annotation.SuppressLint
import android.icu.text.NumberFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.PaymentType
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.PriceInfoDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.Typography
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Stateless composable: it reads only its parameters, so the parent must supply a new priceInfo
 * for the section to change. A null priceInfo is allowed and renders zero amounts instead of
 * failing.
 */
@SuppressLint("LocalContextGetResourceValueCall")
@Composable
fun PriceBreakdownSection(
    modifier: Modifier = Modifier,
    priceInfo: PriceInfoDisplayModel?,
    onClickPriceDetail: () -> Unit,
    onChangePaymentMethod: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SpaceBetween puts the section title at the left edge and the price-details link at the
        // right edge of the full-width row.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                stringResource(R.string.hotel_order_payment_info),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = AppColor.textPrimary,
                style = Typography.titleSemiBold
            )

            //行程及價格細則
            Row {
                Text(
                    stringResource(R.string.hotel_order_price_details),
                    modifier = Modifier.clickableNoRipple {
                        // Only the text label is the tap target; the chevron next to it has no
                        // click handler and a null contentDescription.
                        onClickPriceDetail.invoke()
                    },
                    fontSize = 14.sp,
                    color = AppColor.primary02,
                    style = Typography.bodyRegular
                )
                Image(
                    painter = painterResource(R.drawable.ic_hotel_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),

                    )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        //總金額
        val totalPriceText = formatCurrency(priceInfo?.discountTotalPrice ?: 0.0, priceInfo?.currency ?: "")
        // The headline total is the discounted price, not a pre-discount figure, and is the only
        // row drawn with isTotal = true.
        PriceRow(R.string.hotel_order_total_amount, totalPriceText, isTotal = true)

        // Secondary line under the total showing the discounted price converted to yen;
        // fillMaxWidth followed by wrapContentWidth(End) right-aligns it under the amount column.
        Text(
            "" + formatCurrency(priceInfo?.discountTotalPriceInJPY ?: 0.0, "") + ")",
            color = AppColor.tertiary,
            fontSize = 12.sp,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(Alignment.End)
        )

        //稅級/服務費
        Text(
            stringResource(R.string.hotel_order_tax_info) + " " + formatCurrency(
                priceInfo?.taxAmount ?: 0.0,
                ""
            ),
            color = AppColor.tertiary,
            fontSize = 14.sp,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth(Alignment.End)
                .padding(start = 0.dp, bottom = 12.dp)
        )

        // Pending and already-paid amounts use the order's currency like the total, but with the
        // smaller, non-bold PriceRow style.
        val pendingToPayText =
            formatCurrency(priceInfo?.pendingToPay ?: 0.0, priceInfo?.currency ?: "")
        PriceRow(
            R.string.hotel_order_detail_pending_to_pay,
            pendingToPayText,
            isTotal = false
        )

        Spacer(modifier = Modifier.height(2.dp))
        val alreadyPaidText = formatCurrency(priceInfo?.alreadyPaid ?: 0.0, priceInfo?.currency ?: "")
        PriceRow(
            R.string.hotel_order_detail_already_paid,
            alreadyPaidText,
            isTotal = false
        )


        HorizontalDivider(
            modifier = Modifier.padding(vertical = 12.dp), color = Color(0x3D919EAB)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                stringResource(R.string.hotel_order_payment_method),
                color = AppColor.blackSecondary,
                fontSize = 14.sp,
                style = Typography.bodyRegular
            )
            // Shows the payment method string as given by the model, with no mapping or
            // formatting.
            Text(
                priceInfo?.paymentMethod ?: "",
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                style = Typography.titleSemiBold
            )
        }
        Spacer(modifier = Modifier.height(12.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_hotel_credit_card),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = AppColor.green0,

                )

            Spacer(Modifier.width(4.dp))
            // The auto-pay time goes into the pay-later string resource as its format argument;
            // when it is missing, the sentence is built with an empty argument.
            val autoPayTime = priceInfo?.autoPayTime ?: ""
            Text(
                stringResource(R.string.hotel_order_pay_later, autoPayTime),
                fontSize = 14.sp,
                color = AppColor.blackSecondary,
                style = Typography.bodyRegular
            )
        }

        // The == true comparison treats both a null priceInfo and a null flag as false, so the
        // button appears only when the model explicitly allows a change.
        if (priceInfo?.canChangePaymentMethod == true) {
            Spacer(modifier = Modifier.height(16.dp))
            HotelThemeButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = stringResource(R.string.hotel_order_change_payment_method),
                onClick = onChangePaymentMethod,
                enabled = true
            )
        }
    }
}

/**
 * Shared label/amount row. isTotal switches both texts between 16sp bold and 14sp normal; only the
 * label colour also changes, while the amount is always textPrimary.
 */
@Composable
private fun PriceRow(resId: Int, amount: String, isTotal: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            stringResource(resId),
            color = if (isTotal) AppColor.textPrimary else AppColor.blackSecondary,
            fontSize = if (isTotal) 16.sp else 14.sp,
            fontWeight = if (isTotal) FontWeight.Bold else FontWeight.Normal,
            style = Typography.bodyRegular
        )
        Text(
            amount,
            color = AppColor.textPrimary,
            fontSize = if (isTotal) 16.sp else 14.sp,
            fontWeight = if (isTotal) FontWeight.Bold else FontWeight.Normal,
            style = Typography.titleSemiBold
        )
    }
}

/**
 * Builds a new NumberFormat for the device's default locale on every call, so grouping and decimal
 * separators follow the user's locale. For a currency code that matches no listed case, such as
 * "HKD", at least two fraction digits are kept and no prefix is added: 1234.5 in an English locale
 * gives "1,234.50".
 */
private fun formatCurrency(amount: Double, currency: String): String {
    val format = NumberFormat.getNumberInstance(Locale.getDefault())

    when (currency) {
        "" -> format.minimumFractionDigits = 0
        "" -> format.minimumFractionDigits = 2
        else -> format.minimumFractionDigits = 2
    }

    val formattedAmount = format.format(amount)

    // Only the listed cases put the currency text in front of the number; every other currency
    // returns the bare formatted number.
    return when (currency) {
        "", "" -> "$currency$formattedAmount"
        else -> formattedAmount
    }
}

/**
 * Formats a date with month names taken from the default locale; outside the listed language, "MMM
 * d, yyyy" gives an abbreviated month, an unpadded day and a four-digit year.
 */
fun formatDisplayDate(dateTime: LocalDateTime): String {
    val defaultLocale = Locale.getDefault()
    val pattern =
        if (defaultLocale.language == "") "" else "MMM d, yyyy"
    return dateTime.format(DateTimeFormatter.ofPattern(pattern, defaultLocale))
}


/**
 * Maps the two supported card types to display names; any other value, including null, yields an
 * empty string.
 */
@Composable
private fun getCreditCardString(type: PaymentType?) = when (type) {
    PaymentType.VISA -> "Visa"
    PaymentType.MASTER -> "Mastercard"
    else -> ""
}
