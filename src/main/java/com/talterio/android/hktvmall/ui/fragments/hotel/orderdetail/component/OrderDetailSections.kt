/*
 * Builds the order detail cards of a hotel booking: hotel and stay dates, room and guest details,
 * and a mall dollar rebate. Each card is wrapped in SectionColumn, a white rounded column. Its
 * actions are green ActionText labels that call the caller's callbacks directly, so the cards hold
 * no state. RoomAndGuestInfoSection places the shared RoomOverview, always expanded and never
 * collapsible, above its guest card.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomOverview
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOverviewInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.GuestInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelInfoDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * A localized date formatter with medium style prints only the date part, so check-in and
 * check-out show without times; one formatter serves both ends of the stay.
 */
private val stayDateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

/**
 * Hotel name, address and stay dates, with links to the hotel's contact sheet and its policy.
 */
@Composable
internal fun HotelDetailSection(
    hotelInfo: HotelInfoDisplayModel,
    onContactClick: () -> Unit,
    onPolicyClick: () -> Unit,
) {
    SectionColumn {
        Text(hotelInfo.hotelName, color = AppColor.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Text(hotelInfo.displayAddress, color = AppColor.textSecondary, fontSize = 14.sp)
        // Check-in and check-out are joined with " - " into a single line.
        Text(
            text = hotelInfo.checkInDateTime.format(stayDateFormatter) + " - " + hotelInfo.checkOutDateTime.format(stayDateFormatter),
            color = AppColor.textPrimary,
            fontSize = 14.sp,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            ActionText(stringResource(R.string.hotel_order_detail_contact_hotel), onContactClick)
            ActionText(stringResource(R.string.hotel_policy_header), onPolicyClick)
        }
    }
}

/**
 * The booked room, then the guest's name and contact details with their edit links.
 */
@Composable
internal fun RoomAndGuestInfoSection(
    modifier: Modifier = Modifier,
    roomInfo: RoomOverviewInfoDisplayModel,
    guestInfo: GuestInfoDisplayModel,
    onEditGuestInfo: () -> Unit,
    onEditContactInfo: () -> Unit,
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // expanded true, isCollapsible false and an empty expand handler keep the room details
        // permanently open here.
        RoomOverview(
            data = roomInfo,
            expanded = true,
            isCollapsible = false,
            onRoomExpandIconClick = {},
        )
        SectionColumn {
            Text(guestInfo.guestName, color = AppColor.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            // The edit guest link sits right under the name, and the edit contact link follows the
            // masked phone and email.
            ActionText(stringResource(R.string.hotel_edit_guest_title), onEditGuestInfo)
            Text(guestInfo.maskedPhoneNumber, color = AppColor.textSecondary, fontSize = 14.sp)
            Text(guestInfo.maskedEmail, color = AppColor.textSecondary, fontSize = 14.sp)
            ActionText(stringResource(R.string.hotel_edit_contact_title), onEditContactInfo)
        }
    }
}

/**
 * The mall dollar rebate of a confirmed order; nothing is shown without an amount.
 */
@Composable
internal fun MallDollarRebateCard(amount: Double?) {
    // A null amount returns before any card is drawn, so no empty card appears; zero still shows a
    // card.
    amount ?: return
    SectionColumn {
        // amount.toString() uses Double's plain form, so an amount of 12 is filled into the string
        // resource's placeholder as "12.0".
        Text(
            text = stringResource(R.string.hotel_order_list_mall_dollar_rebate, amount.toString()),
            color = AppColor.textPrimary,
            fontSize = 14.sp,
        )
    }
}

/** White rounded card that stacks the order details of one section. */
@Composable
internal fun SectionColumn(content: @Composable () -> Unit) {
    // Padding comes after background, so the white fill covers the padding and the content sits
    // 16dp inside the card's edge, with 6dp between children.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.backgroundWhite, RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        content()
    }
}

/** A tappable green label that starts one action of the order details. */
@Composable
internal fun ActionText(text: String, onClick: () -> Unit) {
    // Only the label text is the tap target, with no ripple; the surrounding row does not react to
    // taps.
    Text(
        text = text,
        modifier = Modifier.clickableNoRipple(onClick = onClick),
        color = AppColor.green1,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
