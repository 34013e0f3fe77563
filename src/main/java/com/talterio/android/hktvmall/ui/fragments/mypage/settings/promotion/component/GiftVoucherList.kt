/*
 * Renders a paged list of gift vouchers in Compose. GiftVoucherList hands the paging items to
 * PromotionPaging, along with a loading indicator and an empty placeholder. Each voucher is drawn
 * with GiftVoucherItem, and its click is wrapped in a GiftVoucherRowClick so the list-level
 * handler receives that voucher. GiftVoucherItem puts the name and expiry date in a column on the
 * left and the value on the right. Two previews show one item and a list with null paging data,
 * using object callbacks that have no effect.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import com.talterio.android.hktvmall.bg.model.promotion.GiftVoucher

@Composable
private fun GiftVoucherItem(
    name: String?,
    value: String?,
    expiryDate: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The same 16 dp shape goes to both clip and background, so the ripple and the fill follow the
    // same rounded corners.
    val shape = RoundedCornerShape(16.dp)
    // Modifier order matters here: clip comes before clickable so the ripple stays inside the
    // rounded shape, and padding comes last so the 12 dp inset lies inside the clickable, filled
    // area.
    Row(
        modifier = modifier
            .clip(shape)
            .clickable { onClick() }
            .background(Color(0xFFF7F7F7), shape)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column whatever width is left after the spacer and the value text,
        // so a long name or date wraps here while the value keeps its full width.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = name.orEmpty(),
                color = Color(0xFF1C1C25),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
            // A null expiryDate is formatted into the expiry-date string resource as an empty
            // string, so the label still shows with no date in it.
            Text(
                text = stringResource(R.string.my_page_settings_promotion_tab_e_voucher_expiry_date, expiryDate.orEmpty()),
                color = Color(0xFF1C1C25),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = value.orEmpty(),
            color = Color(0xFF1C1C25),
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            )
        )
    }
}

@Composable
@Preview
fun GiftVoucherItemPreview() {
    GiftVoucherItem(
        name = "Gift Voucher",
        value = "$100",
        expiryDate = "2023-12-31",
        onClick = GiftVoucherItemPreviewClick,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
fun GiftVoucherList(
    giftVoucherPaging: LazyPagingItems<GiftVoucher>?,
    onClick: (GiftVoucher) -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // The paging items may be null and go to PromotionPaging as they are; the loading and
        // empty slots are fixed composables. Null name, value or expiryDate pass through and
        // become empty text in GiftVoucherItem. Each row builds its own GiftVoucherRowClick bound
        // to that row's voucher.
        PromotionPaging(
            giftVoucherPaging,
            onRefresh,
            Modifier.fillMaxSize(),
            ComposableSingletons.GiftVoucherListKt.loadingIndicator,
            ComposableSingletons.GiftVoucherListKt.emptyPlaceholder
        ) { voucher ->
            GiftVoucherItem(
                name = voucher.name,
                value = voucher.value,
                expiryDate = voucher.expiryDate,
                onClick = GiftVoucherRowClick(onClick, voucher),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            )
        }
    }
}

@Composable
@Preview
private fun GiftVoucherListPreview() {
    // The preview passes null paging items, so it needs no paging source.
    GiftVoucherList(
        giftVoucherPaging = null,
        onClick = GiftVoucherListPreviewVoucherClick,
        onRefresh = GiftVoucherListPreviewRefresh,
        modifier = Modifier.fillMaxWidth()
    )
}
