/*
 * Renders facility cards from display models that hold string resource ids rather than text.
 * FacilityList draws the card frame and header, then passes each group's header id and item ids to
 * FacilitySection. FacilitySection resolves them with stringResource at composition. Whether the
 * list is shortened is decided before it arrives. This code shows every group it is given and only
 * adds the link when asked.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelFacilitiesDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Facility card: a header (smaller for a room's facilities), then one section per facility group.
 * With shouldLimitFacilities the card ends with a "view all" link that calls
 * onShowAllFacilitiesClick.
 */
@Composable
fun FacilityList(
    header: String,
    facilities: List<HotelFacilitiesDisplayModel>,
    isRoomLevel: Boolean,
    shouldLimitFacilities: Boolean,
    onShowAllFacilitiesClick: () -> Unit,
) {
    // The background is applied before the padding, so the rounded white fill covers the 16.dp
    // inset as well.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.backgroundWhite, RoundedCornerShape(24.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // isRoomLevel changes nothing but the header size: 16.sp for a room, 18.sp otherwise.
        Text(
            text = header,
            color = AppColor.textPrimary,
            style = TextStyle(
                fontSize = if (isRoomLevel) 16.sp else 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
        // Groups are drawn in list order. An empty list leaves just the header, plus the link when
        // limited.
        facilities.forEach {
            FacilitySection(it.facilityHeaderRes, it.facilityItemsRes)
        }
        // The flag only adds the link and removes no facilities, so any shortening has to happen
        // before the list is passed in.
        if (shouldLimitFacilities) {
            Spacer(modifier = Modifier.height(8.dp))
            // Only this text takes the click, which goes straight to onShowAllFacilitiesClick.
            Text(
                text = stringResource(R.string.hotel_details_view_all_facilities),
                modifier = Modifier.clickableNoRipple(onClick = onShowAllFacilitiesClick),
                color = AppColor.green0,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * One facility group: its header, then each facility name on its own bulleted line.
 */
@Composable
fun FacilitySection(headerRes: Int, itemsRes: List<Int>) {
    // The vertical padding puts 16.dp between consecutive sections: 8.dp below one plus 8.dp above
    // the next.
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(
            text = stringResource(headerRes),
            color = AppColor.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Each item id becomes one line prefixed with a bullet and a space. An empty itemsRes
        // leaves the group header alone.
        itemsRes.forEach {
            Text(
                text = "• " + stringResource(it),
                color = AppColor.textSecondary,
                fontSize = 14.sp,
            )
        }
    }
}
