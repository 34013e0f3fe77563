/*
 * Draws one room's summary row on the hotel details page from a RoomOverviewInfoDisplayModel: a
 * photo on the left, a weighted text column in the middle and, for collapsible rows only, an arrow
 * on the right. The row keeps no state of its own. The caller owns the expanded flag, so a tap
 * only reports the room id through onRoomExpandIconClick. The arrow then changes only when a new
 * expanded value is passed back in.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOverviewInfoDisplayModel
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Room row: first photo, name, the room facts that are present, the wifi and smoking tags and the
 * prices. A collapsible row is tapped as a whole to expand or collapse; the arrow shows which.
 */
@Composable
fun RoomOverview(
    modifier: Modifier = Modifier,
    data: RoomOverviewInfoDisplayModel,
    expanded: Boolean,
    isCollapsible: Boolean,
    onRoomExpandIconClick: (String) -> Unit,
) {
    // The tap handler is attached only when isCollapsible is true, and the arrow below checks the
    // same flag. A non-collapsible row therefore neither reacts to taps nor shows an arrow.
    val rowModifier = if (isCollapsible) {
        modifier.clickableNoRipple { onRoomExpandIconClick(data.roomId) }
    } else {
        modifier
    }
    Row(modifier = rowModifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Only the first URL is used. With an empty list the model is null, but the 88 dp clipped
        // box is still laid out, so the text column keeps its position.
        AsyncImage(
            model = data.imageUrls.firstOrNull(),
            contentDescription = null,
            modifier = Modifier.size(88.dp).clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop,
        )
        // Weight 1f gives this column all the width left after the image and the arrow, so a long
        // room name wraps instead of pushing the arrow out of the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(data.roomName, color = AppColor.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            // Null facts are dropped first and blank strings next. For example, a room with only
            // bedType and sizeInfo set shows two lines and leaves no empty gaps.
            listOfNotNull(data.bedType, data.viewInfo, data.sizeInfo, data.floorInfo)
                .filter { it.isNotBlank() }
                .forEach { Text(it, color = AppColor.textSecondary, fontSize = 12.sp) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                data.wifiInfoRes?.let { Text(stringResource(it), color = AppColor.green1, fontSize = 12.sp) }
                data.smokingInfoRes?.let { Text(stringResource(it), color = AppColor.green1, fontSize = 12.sp) }
            }
            Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The struck-through original price is drawn only when the two price strings
                // differ. They are compared as text, not as amounts, so "HK$500" and "HK$500.0"
                // count as different.
                if (data.originalPrice != data.discountedPrice) {
                    Text(
                        data.originalPrice,
                        color = AppColor.textTertiary,
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.LineThrough,
                    )
                }
                Text(data.discountedPrice, color = AppColor.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        if (isCollapsible) {
            Icon(
                imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                modifier = Modifier.fillMaxHeight().size(24.dp),
                tint = AppColor.textPrimary,
            )
        }
    }
}
