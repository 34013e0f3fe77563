/*
 * Renders the package list of one expanded room, with each package's price and count stepper or
 * its selected label. RoomPlanPackageList chooses which packages to show and binds each package id
 * into the callbacks. As a result, RoomPlanPackage only invokes parameterless lambdas.
 * RoomPackageInfoRow resolves each info line's arguments before it formats the line's string
 * resource. No state is kept here: the selected amount, the remaining count and the expanded flag
 * all arrive through the parameters, and the screen changes only when the parent updates them
 * after a callback.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.MallDollarDetails
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.DescriptionInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageInfoItem
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageSelectionInfo
import com.talterio.android.hktvmall.ui.theme.AppColor

/** Packages shown before "view more" while the package list is collapsed. */
private const val COLLAPSED_PACKAGE_COUNT = 2

/**
 * The plans of an expanded room, under its overview. Collapsed, only the first plans show, with a
 * "view more" link when some are hidden. The package callbacks get the package id.
 */
@Composable
fun RoomPlanPackageList(
    roomPackages: List<RoomPackageInfoDisplayModel>,
    packageExpanded: Boolean,
    onAddAmountClick: (packageId: String) -> Unit,
    onReduceAmountClick: (packageId: String) -> Unit,
    onViewRoomDetailsClick: (packageId: String) -> Unit,
    onMallDollarInfoClick: () -> Unit,
    onViewMorePackagesClick: () -> Unit,
) {
    // take returns the whole list when it holds two or fewer items, so a room with one or two
    // packages never shows "view more". With five packages and the list collapsed, shown holds the
    // first two.
    val shown = if (packageExpanded) roomPackages else roomPackages.take(COLLAPSED_PACKAGE_COUNT)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.backgroundWhite, RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        // A faint divider is drawn before every package, including the first, which separates it
        // from the room overview above.
        shown.forEach { roomPackage ->
            HorizontalDivider(thickness = 1.dp, color = Color.Black.copy(alpha = 0.05f))
            // Each package id is captured here, so RoomPlanPackage never handles ids. The mall
            // dollar callback is passed through unchanged because it takes no argument.
            RoomPlanPackage(
                roomPackage = roomPackage,
                onAddAmountClick = { onAddAmountClick(roomPackage.packageId) },
                onReduceAmountClick = { onReduceAmountClick(roomPackage.packageId) },
                onViewRoomDetailsClick = { onViewRoomDetailsClick(roomPackage.packageId) },
                onMallDollarInfoClick = onMallDollarInfoClick,
            )
        }
        // True only while collapsed with more than COLLAPSED_PACKAGE_COUNT packages, for example 2
        // shown of 5. The link disappears once packageExpanded becomes true.
        if (shown.size < roomPackages.size) {
            Text(
                text = stringResource(R.string.hotel_room_package_view_more),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipple(onClick = onViewMorePackagesClick)
                    .padding(vertical = 12.dp),
                color = AppColor.green0,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * Draws one package: the header, its info rows and a details link. What follows depends on the
 * selection state: either the rebate, price and stepper block or a selected label.
 */
@Composable
private fun RoomPlanPackage(
    roomPackage: RoomPackageInfoDisplayModel,
    onAddAmountClick: () -> Unit,
    onReduceAmountClick: () -> Unit,
    onViewRoomDetailsClick: () -> Unit,
    onMallDollarInfoClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(roomPackage.infoHeader, color = AppColor.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        roomPackage.infoItems.forEach { RoomPackageInfoRow(it) }
        Text(
            text = stringResource(R.string.hotel_room_package_view_details),
            modifier = Modifier.clickableNoRipple(onClick = onViewRoomDetailsClick),
            color = AppColor.green0,
            fontSize = 12.sp,
        )
        // SelectedRoomPackage is matched by equality without is, so it is a single object.
        // NonSelectedRoomPackage carries the price and the counts used below.
        when (val selection = roomPackage.selectionInfo) {
            is RoomPackageSelectionInfo.NonSelectedRoomPackage -> {
                val price = selection.priceInfo
                // The rebate badge appears only when mallDollarRebate is non-null. Tapping it
                // calls the shared mall dollar info callback, which receives no package id.
                price.mallDollarRebate?.let {
                    MallDollarDetails(
                        modifier = Modifier.clickableNoRipple(onClick = onMallDollarInfoClick),
                        percent = it.percentage,
                        rebateAmount = it.amount,
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        // As in the room row, the strike-through price is shown only when the
                        // original and discounted strings differ.
                        if (price.originalPrice != price.discountedPrice) {
                            Text(
                                price.originalPrice,
                                color = AppColor.textTertiary,
                                fontSize = 12.sp,
                                textDecoration = TextDecoration.LineThrough,
                            )
                        }
                        Text(price.discountedPrice, color = AppColor.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        // remainAmount is passed as the format argument of the remaining-count
                        // string.
                        Text(
                            stringResource(R.string.hotel_room_package_remaining, selection.remainAmount),
                            color = AppColor.textSecondary,
                            fontSize = 12.sp,
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Reduce is disabled at zero, so this button cannot ask for a count below
                        // zero.
                        OutlinedButton(onClick = onReduceAmountClick, enabled = selection.selectedAmount > 0) {
                            Text(stringResource(R.string.hotel_room_package_reduce))
                        }
                        Text(selection.selectedAmount.toString(), color = AppColor.textPrimary, fontSize = 14.sp)
                        // Add is disabled once selectedAmount reaches remainAmount. With 3
                        // remaining, it works at counts 0, 1 and 2 and greys out at 3. These
                        // bounds only gate the buttons; the counts themselves come from the
                        // caller.
                        OutlinedButton(onClick = onAddAmountClick, enabled = selection.selectedAmount < selection.remainAmount) {
                            Text(stringResource(R.string.hotel_room_package_add))
                        }
                    }
                }
            }

            RoomPackageSelectionInfo.SelectedRoomPackage -> Text(
                stringResource(R.string.hotel_room_package_selected),
                color = AppColor.green1,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

@Composable
internal fun RoomPackageInfoRow(item: RoomPackageInfoItem) {
    // A null descriptionData becomes an empty argument list. Each entry is turned into a String,
    // either taken as given or looked up from its resource, and the list keeps its order.
    val args = item.descriptionData.orEmpty().map {
        when (it) {
            is DescriptionInfo.DescriptionInfoText -> it.text
            is DescriptionInfo.DescriptionInfoRes -> stringResource(it.infoRes)
        }
    }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Icon(painterResource(item.iconRes), contentDescription = null, modifier = Modifier.size(16.dp), tint = item.color)
        // The arguments are spread as varargs in list order, so the nth entry fills the nth
        // placeholder of descriptionRes. The icon and the text share item.color.
        Text(stringResource(item.descriptionRes, *args.toTypedArray()), color = item.color, fontSize = 12.sp)
    }
}
