/*
 * Builds the room details sections from display models whose prices are already formatted strings,
 * so no arithmetic happens here. Three of the public sections share the private SectionCard frame:
 * a white rounded card with an 18.sp title and 8.dp spacing. The remark section sits outside any
 * card. Price lines go through PriceRow, which puts the label at the left and the value at the
 * right edge.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.MallDollarDetails
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPriceDetailsDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor

/** The chosen plan of the room: its header and info rows. */
@Composable
fun RoomPackageOverview(packageOverview: RoomPackageInfoDisplayModel) {
    // Packages the plan's header and rows inside the shared card under the fixed package title.
    SectionCard(stringResource(R.string.hotel_room_details_package_header)) {
        // infoHeader is a ready string, not a resource id.
        Text(packageOverview.infoHeader, color = AppColor.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        // One row per info item, in list order. An empty list leaves just the two headers.
        packageOverview.infoItems.forEach { RoomPackageInfoRow(it) }
    }
}

/**
 * Price breakdown: original price per night times rooms and nights, the discount, the part paid by
 * HKTV, then the totals in HKD, JPY and with tax, and the mall dollar rebate when there is one.
 */
@Composable
fun RoomPriceDetails(priceDetails: RoomPriceDetailsDisplayModel) {
    // Rows run from the original price, through the discount and the HKTV-paid part, to the
    // totals.
    SectionCard(stringResource(R.string.hotel_room_details_price_details_header)) {
        // The label string takes three format arguments in this order: price per night, room
        // count, night count. For example, a per-night price with 2 rooms and 3 nights fills those
        // placeholders. totalOriginalPrice on the right is shown as given, not computed from them.
        PriceRow(
            stringResource(
                R.string.hotel_room_details_original_price,
                priceDetails.originalPricePerNight,
                priceDetails.roomCount,
                priceDetails.nightCount,
            ),
            priceDetails.totalOriginalPrice,
        )
        PriceRow(stringResource(R.string.hotel_room_details_discount), priceDetails.discount)
        PriceRow(stringResource(R.string.hotel_room_details_amount_paid_by_hktv), priceDetails.amountPaidByHKTV)
        // The divider splits the adjustments above from the totals below.
        HorizontalDivider(thickness = 1.dp, color = Color.Black.copy(alpha = 0.05f))
        // Only the HKD total is bold, in both its label and its value.
        PriceRow(stringResource(R.string.hotel_room_details_total_price), priceDetails.totalPriceInHKD, bold = true)
        PriceRow(stringResource(R.string.hotel_room_details_total_price_jpy), priceDetails.totalPriceInJPY)
        // The tax-inclusive total has no label and uses smaller secondary text.
        Text(priceDetails.totalPriceWithTax, color = AppColor.textSecondary, fontSize = 12.sp)
        // A null rebate omits the block. Otherwise its percentage and amount go to
        // MallDollarDetails.
        priceDetails.mallDollarRebate?.let {
            MallDollarDetails(percent = it.percentage, rebateAmount = it.amount)
        }
    }
}

/** The booking policy that applies to every room. */
@Composable
fun RoomPolicySection() {
    // Takes no parameters: the title and text are fixed resources, so every room shows the same
    // content.
    SectionCard(stringResource(R.string.hotel_room_details_policy_header)) {
        Text(stringResource(R.string.hotel_room_details_policy_content), color = AppColor.textSecondary, fontSize = 14.sp)
    }
}

/** The closing remark under the room details. */
@Composable
fun RoomDetailsRemarkSection() {
    // Not a card: a plain padded column with 12.sp text, set apart from the card sections above.
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(stringResource(R.string.hotel_room_details_remark_header), color = AppColor.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        Text(stringResource(R.string.hotel_room_details_remark_content), color = AppColor.textTertiary, fontSize = 12.sp)
    }
}

/**
 * The shared card frame for the three titled sections.
 */
@Composable
private fun SectionCard(title: String, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.backgroundWhite, RoundedCornerShape(24.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(title, color = AppColor.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        // content is emitted inside the Column, so each element it draws is spaced 8.dp from the
        // title and from the others.
        content()
    }
}

/**
 * A single label-and-value price line.
 */
@Composable
private fun PriceRow(label: String, value: String, bold: Boolean = false) {
    // One weight serves both texts, so a bold row is bold on both sides.
    val weight = if (bold) FontWeight.Bold else FontWeight.Normal
    Row(modifier = Modifier.fillMaxWidth()) {
        // weight(1f) gives the label the remaining width. A long label wraps instead of pushing
        // the value off the right edge.
        Text(label, modifier = Modifier.weight(1f), color = AppColor.textPrimary, fontSize = 14.sp, fontWeight = weight)
        Text(value, color = AppColor.textPrimary, fontSize = 14.sp, fontWeight = weight)
    }
}
