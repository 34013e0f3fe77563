package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStatus
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.CreditType
import com.talterio.android.hktvmall.ui.views.hktv.poppins

// region Display States
@Composable
fun MallDollarItem(
    item: MallDollarDetails,
    isDateShow: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The whole item, date line included, takes taps without a ripple. onClick is the only action
    // the item performs.
    Column(
        modifier = modifier
            .clickableNoRipple {
                onClick()
            }
    ) {
        // Show the issue date only when requested and the item has one
        if(isDateShow && !item.issueDate.isNullOrEmpty())
        {
            // The !! is safe here because the surrounding check has already ruled out null and
            // empty.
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

        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left side: store icon for cashback items, level icon otherwise
            if(CreditType.CashBack.value.equals(item.creditType, ignoreCase = true)) {
                // The store icon loads asynchronously and shows gray until it arrives. If the URL
                // is null or fails to load, the level drawable is shown instead, so the slot never
                // stays empty.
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
                // getMallDollarLevelIcon must always return a valid drawable id, because
                // painterResource throws on a missing resource.
                Image(
                    painter = painterResource(id = getMallDollarLevelIcon(item)),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .align(Alignment.Top)
                )
            }

            // Fixed gaps keep the middle column's weight from pushing text against the icon or the
            // amount column.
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
                if (item.creditType == CreditType.CashBack.value && !item.referenceNo.isNullOrEmpty()) {
                    // This check uses exact-case equality while the icon choice ignores case. A
                    // "cashback" value in another case gets the store icon but not the reference,
                    // check-in or sale lines.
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
                if (item.creditType == CreditType.CashBack.value && !item.checkInDate.isNullOrEmpty()) {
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
                if (item.creditType == CreditType.CashBack.value && !item.saleAmount.isNullOrEmpty()) {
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
                    // The summary's color follows the status, and it is clipped to three lines so
                    // a long summary cannot stretch the row without limit.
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

            Spacer(modifier = Modifier.width(12.dp))

            // Right side: Amount and status tag
            Column(
                horizontalAlignment = Alignment.End
            ) {
                // Rebate amount, prefixed with "+" when it carries no sign
                if (!item.rebateAmount.isNullOrEmpty())
                {
                    // A rebate that already starts with "+" or "-" is shown as is; any other value
                    // gets a "+" prefix, so "12.5" shows as "+12.5" and "-3" stays "-3". The color
                    // is still worked out from the raw rebate, not the prefixed text.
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
                                // Only the exact lowercase status "invalid" strikes the amount
                                // through. Any other casing renders normally.
                                TextDecoration.LineThrough
                            } else {
                                null
                            },
                            textAlign = TextAlign.Right,
                            lineHeight = 22.4.sp,
                        ),
                    )
                }

                // Deducted items never show a status tag. The type check ignores case, unlike the
                // cashback checks in the middle column, which compare with exact case.
                if(!CreditType.Deducted.value.equals(item.creditType, ignoreCase = true))
                {
                    // Unknown status values show no tag
                    val statusText = item.status?.let { status ->
                        runCatching { getStatusDisplayText(MallDollarStatus.valueOf(status)) }
                    }?.getOrNull()
                    // MallDollarStatus.valueOf throws on any name that is not an exact,
                    // case-sensitive match. runCatching turns that into null, so a null, unknown
                    // or differently cased status hides the tag instead of crashing the list.
                    if (!statusText.isNullOrEmpty()) {
                        Card(
                            modifier = Modifier
                                .padding(top = 4.dp)
                                .wrapContentWidth(),
                            shape = RoundedCornerShape(6.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = getStatusBackgroundColor(item.status)
                            )
                        ) {
                            // Text and background colors both come from the raw status string, so
                            // they stay in step with each other even when the status text is
                            // localized.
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
