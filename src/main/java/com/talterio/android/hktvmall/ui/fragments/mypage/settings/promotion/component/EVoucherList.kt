/*
 * Renders a paged list of e-voucher cards in Jetpack Compose. EVoucherList passes the paging
 * items, the refresh callback and its loading and empty slot content to PromotionPaging, and
 * supplies a row lambda that maps each EVoucher's product and status fields onto EVoucherItem.
 * EVoucherItem works out an active and a used state from the nullable expired and redeemed flags.
 * From that state it dims the card, shows or hides the download action, and lays a status badge
 * over the image. Two previews render the card in both expiry states and the list with no paging
 * data.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.promotion.EVoucher
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage

/**
 * Takes only plain, nullable display values rather than an EVoucher, so the previews can build
 * cards without a model object; missing texts are shown as empty strings.
 */
@Composable
private fun EVoucherItem(
    image: String?,
    storeName: String?,
    title: String?,
    expiryDate: String?,
    expired: Boolean?,
    redeemed: Boolean?,
    price: String?,
    onClick: () -> Unit,
    onDownloadClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only an explicit false counts as active and only an explicit true counts as used. For
    // example, expired = null and redeemed = null give an inactive, unused card, which is dimmed
    // and gets the expired badge.
    val isActive = expired == false
    val isUsed = redeemed == true
    val shape = RoundedCornerShape(16.dp)
    // Clipping before clickable keeps the click ripple inside the 16dp rounded corners, and the
    // background is drawn with the same shape.
    Box(
        modifier = modifier
            .clip(shape)
            .clickable { onClick() }
            .background(Color(0xFFF7F7F7), shape)
    ) {
        // The 0.5 alpha dims everything in this Row for expired or redeemed vouchers. The status
        // badge is a sibling in the Box rather than a child of the Row, so it stays fully opaque.
        Row(
            modifier = Modifier
                .alpha(if (isActive && !isUsed) 1f else 0.5f)
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 88dp size and the 12dp corner radius are matched by the badge overlay further
            // down, so the overlay covers this image exactly.
            AppAsyncImage(
                image,
                modifier = Modifier
                    .size(88.dp)
                    .clip(RoundedCornerShape(12.dp))
            )

            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = storeName.orEmpty(),
                        color = Color(0xFF1C1C25),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight(500),
                            fontFamily = FontFamily(Font(R.font.poppins_regular))
                        )
                    )

                    // The weighted spacer takes up the leftover width and pushes the download
                    // action to the end of the header row.
                    Spacer(modifier = Modifier.weight(1f))

                    // The download action appears only on cards whose voucher is neither expired
                    // nor redeemed, the same test that keeps the card at full opacity.
                    if (isActive && !isUsed) {
                        // This inner clickable takes taps on the icon and label, so those taps
                        // call onDownloadClick rather than the card's onClick.
                        Row(
                            modifier = Modifier
                                .clickable { onDownloadClick() }
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_ecoupon_navigate),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(20.dp)
                                    .padding(1.dp),
                                tint = Color(0xFF00A759)
                            )

                            Text(
                                text = stringResource(R.string.service_deal_ecoupon_overlay_navigate),
                                color = Color(0xFF00A759),
                                style = TextStyle(
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight(500),
                                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                    lineHeight = 16.sp
                                )
                            )
                        }
                    }
                }

                Text(
                    text = title.orEmpty(),
                    color = Color(0xFF1C1C25),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )

                Spacer(modifier = Modifier.width(1.dp))

                // The expiry date is inserted as a format argument of the string resource, so the
                // surrounding wording comes from the localized string.
                Text(
                    text = stringResource(R.string.my_page_settings_promotion_tab_e_voucher_expiry_date, expiryDate.orEmpty()),
                    color = Color(0xFF1C1C25),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )

                Text(
                    text = price.toString(),
                    color = Color(0xFF1C1C25),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )
            }
        }

        // Status badge laid over the image of a redeemed or expired voucher
        if (!isActive || isUsed) {
            // The 12dp start and top padding equals the Row's 12dp padding, and the size and
            // corner radius match the image. That places this half-transparent dark layer exactly
            // over the thumbnail.
            Box(
                modifier = Modifier
                    .padding(start = 12.dp, top = 12.dp)
                    .size(88.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFF1C1C25).copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center
            ) {
                // Redeemed takes precedence over expired. A voucher with expired = true and
                // redeemed = true shows the redeemed label, and one with expired = null and
                // redeemed = false shows the expired label.
                Text(
                    modifier = Modifier
                        .background(
                            color = Color(0xFF4D4D4D),
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    text = stringResource(
                        if (isUsed) R.string.my_page_settings_promotion_tab_e_voucher_card_redeemed
                        else R.string.my_page_settings_promotion_tab_e_voucher_card_expired
                    ),
                    color = Color(0xFFFFFFFF),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.poppins_regular))
                    )
                )
            }
        }
    }
}

/**
 * Index 0 gives expired = true, so that card is dimmed with the expired badge. Index 1 gives
 * expired = false, so that card is active and shows the download action.
 */
@Composable
@Preview
fun EVoucherItemPreview() {
    Column {

        for (index in 0..1) {
            EVoucherItem(
                image = "",
                storeName = "Sample Store",
                title = "",
                expiryDate = "",
                expired = index % 2 == 0,
                redeemed = false,
                price = "$0",
                onClick = {},
                onDownloadClick = {},
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * The paging items may be null, as in the preview below, and that value is passed straight on to
 * PromotionPaging.
 */
@Composable
fun EVoucherList(
    eVoucherPaging: LazyPagingItems<EVoucher>?,
    onVoucherClick: (EVoucher) -> Unit,
    onDownloadClick: (EVoucher) -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // Each voucher supplies the product's default image, the brand name as the store name, the
        // product name as the title, and entryPrice as the price. The two click values are built
        // by EVoucherRowClick and EVoucherDownloadClick, each from the matching callback and that
        // voucher. Every card fills the width with 16dp horizontal padding.
        PromotionPaging(
            eVoucherPaging,
            onRefresh,
            Modifier.fillMaxSize(),
            ComposableSingletons.EVoucherListKt.loadingIndicator,
            ComposableSingletons.EVoucherListKt.emptyPlaceholder
        ) { voucher ->

            EVoucherItem(
                image = voucher.product?.defaultImage,
                storeName = voucher.product?.brandName,
                title = voucher.product?.name,
                expiryDate = voucher.expiryDate,
                expired = voucher.expired,
                redeemed = voucher.redeemed,
                price = voucher.entryPrice,
                onClick = EVoucherRowClick(onVoucherClick, voucher),
                onDownloadClick = EVoucherDownloadClick(onDownloadClick, voucher),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            )
        }
    }
}

@Composable
@Preview
private fun EVoucherListPreview() {
    // The list is rendered with null paging items, and each callback is a separate named value.
    EVoucherList(
        eVoucherPaging = null,
        onVoucherClick = EVoucherListPreviewVoucherClick,
        onDownloadClick = EVoucherListPreviewDownloadClick,
        onRefresh = EVoucherListPreviewRefresh,
        modifier = Modifier.fillMaxWidth()
    )
}
