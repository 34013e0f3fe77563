/*
 * Turns the current filter model into the room list header. It first builds two summary strings
 * from the date range and the guest counts, then draws them as bordered fields. Below them is a
 * horizontally scrolling row of tag chips. Selection lives in the model: a chip click only reports
 * its tagCode, and its look changes when the caller passes an updated model.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFilteringTagId
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFiltersDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.getPluralizedAdultText
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.getPluralizedChildText
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.getPluralizedNightText
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.getPluralizedRoomText
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Header of the room list: the stay dates and the guests, each opening its picker, then the
 * feature tags, which toggle a room filter each.
 */
@Composable
fun RoomOptionsHeader(
    roomFilters: RoomOptionFiltersDisplayModel,
    onDateFilterClicked: () -> Unit,
    onPaxFilterClicked: () -> Unit,
    onRoomFeatureTagClicked: (RoomOptionFilteringTagId) -> Unit,
) {
    // The context is used only by the pluralizing helpers.
    val context = LocalContext.current
    val dates = roomFilters.dateRange
    // If the month resources resolve to "Mar", days 3 and 5 with duration 2 give "Mar 3 - Mar 5
    // (2", then a space, the night word and ")". The top bar uses a dot instead of brackets.
    val dateText = stringResource(dates.startMonthRes) + " " + dates.startDay + " - " +
        stringResource(dates.endMonthRes) + " " + dates.endDay + " (" + dates.duration + " " +
        getPluralizedNightText(context, dates.duration) + ")"
    // Rooms and adults always appear. Children appear only when there are more than zero, and
    // listOfNotNull drops the null part. With 1 room, 2 adults and 0 children the text is "1 <room
    // word>, 2 <adult word>". Adding 1 child appends a third part. Each count chooses its own
    // plural word.
    val paxText = listOfNotNull(
        "${roomFilters.numberOfRooms} ${getPluralizedRoomText(context, roomFilters.numberOfRooms)}",
        "${roomFilters.numberOfAdults} ${getPluralizedAdultText(context, roomFilters.numberOfAdults)}",
        if (roomFilters.numberOfChildren > 0) {
            "${roomFilters.numberOfChildren} ${getPluralizedChildText(context, roomFilters.numberOfChildren)}"
        } else {
            null
        },
    ).joinToString(", ")
    // Only the top corners are rounded, leaving the bottom edge square.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.backgroundWhite, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Both fields only forward the click; the pickers are opened elsewhere.
        FilterField(dateText, onDateFilterClicked)
        FilterField(paxText, onPaxFilterClicked)
        // rememberScrollState keeps the scroll offset across recompositions, so toggling a tag
        // does not jump the row back to the start.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Selected chips get a green2 fill, a green0 border and green1 text. Unselected chips
            // get white, strokePrimary and primary text. clickableNoRipple comes before the
            // padding, so the whole chip takes the tap.
            roomFilters.filteringTagList.forEach { tag ->
                Text(
                    text = stringResource(tag.descriptionRes),
                    modifier = Modifier
                        .background(
                            if (tag.isSelected) AppColor.green2 else AppColor.backgroundWhite,
                            RoundedCornerShape(16.dp),
                        )
                        .border(
                            1.dp,
                            if (tag.isSelected) AppColor.green0 else AppColor.strokePrimary,
                            RoundedCornerShape(16.dp),
                        )
                        .clickableNoRipple { onRoomFeatureTagClicked(tag.tagCode) }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = if (tag.isSelected) AppColor.green1 else AppColor.textPrimary,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * A full-width bordered text that acts as a button.
 */
@Composable
private fun FilterField(text: String, onClick: () -> Unit) {
    // The border and click come before the padding, so the whole padded box is outlined and
    // tappable.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, AppColor.strokePrimary, RoundedCornerShape(8.dp))
            .clickableNoRipple(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = AppColor.textPrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
    )
}
