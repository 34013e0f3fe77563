/*
 * Draws a hotel result card and its two helpers. HotelBriefCard reads the hotel and the UI values
 * from one HotelItemUiState: the save flag, average price, badge list and rebate amount. It hands
 * the badges to FilterBadges and the rebate figures to MallDollarRebateSection, and each helper
 * returns without drawing when it has nothing to show. Taps leave through onClick for the whole
 * card and onSavedClick for the heart, so the caller changes the saved state and it comes back in
 * a new uiState.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.hotel.model.MallDollarRebate
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelItemUiState
import com.talterio.android.hktvmall.ui.theme.AppColor
import java.math.BigDecimal

/**
 * Card of one hotel: photo with the save heart, name, area and average price per night. A state
 * without a hotel draws nothing.
 */
@Composable
fun HotelBriefCard(
    uiState: HotelItemUiState,
    onSavedClick: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning before any layout means a state without a hotel emits no node at all, not an empty
    // card.
    val hotel = uiState.hotelItem ?: return
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColor.backgroundWhite, RoundedCornerShape(16.dp))
            .clickableNoRipple(onClick = onClick),
    ) {
        Box {
            // Only the first image URL is used, and a null or empty list gives a null model. The
            // 16:9 box keeps its size from the modifier either way, and its top corners match the
            // card's 16dp radius.
            AsyncImage(
                model = hotel.imageURL?.firstOrNull(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
                contentScale = ContentScale.Crop,
            )
            // Declared after the image in the same Box, so the heart is drawn on top of the photo
            // at its top-end corner. It is filled when isSave is true and outlined otherwise.
            IconButton(
                onClick = onSavedClick,
                modifier = Modifier.align(Alignment.TopEnd),
            ) {
                Icon(
                    if (uiState.isSave) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    contentDescription = null,
                    tint = AppColor.white,
                )
            }
        }
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(hotel.hotelName.orEmpty(), color = AppColor.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            // Joins only the non-null names: area A with prefecture B gives A, separator, B, while
            // area A with a null prefecture gives just A with no separator, and both null give an
            // empty line.
            Text(
                listOfNotNull(hotel.area1Name, hotel.prefName).joinToString(stringResource(R.string.hotel_search_separator)),
                color = AppColor.textSecondary,
                fontSize = 12.sp,
            )
            // Draws no price text while averagePrice is null. toPlainString avoids exponent form,
            // so a value of 1.2E+3 shows as "$1200".
            uiState.averagePrice?.let {
                Text("$" + it.toPlainString(), color = AppColor.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
            // Given a fresh Modifier, so the badge row gets no padding or background of its own.
            FilterBadges(uiState.filterBadgeList, Modifier)
            // This tinted green pill modifier is built even when the section ends up drawing
            // nothing, because MallDollarRebateSection decides that from its two values.
            MallDollarRebateSection(
                uiState.rebateAmount,
                hotel.mallDollarRebate,
                Modifier
                    .background(Color(0xFF00A759).copy(alpha = 0.1f), RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 4.dp),
            )
        }
    }
}

/** The filter badges the hotel qualifies for (free cancellation, pay later), in one row. */
@Composable
fun FilterBadges(badges: List<FilterBadge>, modifier: Modifier = Modifier) {
    // An empty list draws nothing, so no zero-size Row takes part in the column's 4dp spacing.
    if (badges.isEmpty()) return
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        badges.forEach { badge ->
            Text(stringResource(badge.resId), color = AppColor.green0, fontSize = 12.sp)
        }
    }
}

/**
 * The mall dollar rebate of the stay: the rebate amount, or the hotel's rebate percent while no
 * amount is known; nothing without either.
 */
@Composable
fun MallDollarRebateSection(rebateAmount: BigDecimal?, rebate: MallDollarRebate?, modifier: Modifier = Modifier) {
    // The amount wins over the percent. Amount 25 gives "25"; no amount with rebatePercent 5 gives
    // "5%"; with neither, the function returns before drawing. The chosen text fills the string
    // resource's format argument.
    val text = rebateAmount?.toPlainString() ?: rebate?.rebatePercent?.let { "$it%" } ?: return
    Text(
        stringResource(R.string.hotel_order_list_mall_dollar_rebate, text),
        modifier = modifier,
        color = AppColor.green0,
        fontSize = 12.sp,
    )
}
