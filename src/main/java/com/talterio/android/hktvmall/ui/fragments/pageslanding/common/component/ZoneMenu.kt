/*
 * Renders the zone tabs as a lazy horizontal row of pill-shaped tabs. Each tab's colours depend on
 * whether it equals the selected item and whether the title bar behind it is transparent.
 * Selection uses equality against selected, so a null selection highlights nothing. A tap only
 * reports the item; the highlight moves once the caller passes a new selected value. Titles come
 * from titleResId: cashback and express items carry their own string resource, and landing items
 * are mapped per zone.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.zone.LandingZone

/**
 * The row of zone tabs under the title bar; the selected zone is highlighted. Over a transparent
 * title bar (hero slide at the top) the unselected tabs get a faint backing so they stay readable.
 */
@Composable
fun ZoneMenu(
    zones: List<ZoneMenuItem>,
    selected: ZoneMenuItem?,
    onSelect: (ZoneMenuItem) -> Unit,
    modifier: Modifier = Modifier,
    titleBarContainerIsTransparent: Boolean = false,
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        items(zones) { item ->
            val isSelected = item == selected
            // Example: a selected tab is white with black semibold text. An unselected tab over a
            // transparent bar gets black at 20% alpha behind white text. Over an opaque bar it has
            // no backing at all.
            val background = when {
                isSelected -> Color.White
                titleBarContainerIsTransparent -> Color.Black.copy(alpha = 0.2f)
                else -> Color.Transparent
            }
            // fillMaxHeight makes each pill as tall as the height the caller gives the row. clip
            // precedes background and clickable, so both the fill and the press indication follow
            // the fully rounded shape.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(50))
                    .background(background)
                    .clickable { onSelect(item) }
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(item.titleResId()),
                    color = if (isSelected) Color.Black else Color.White,
                    fontSize = 14.sp,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * The inner when over LandingZone has no else, so a new zone value will not compile until it gets
 * a title here.
 */
private fun ZoneMenuItem.titleResId(): Int = when (this) {
    is ZoneMenuItem.Cashback -> titleResId
    is ZoneMenuItem.Express -> titleResId
    is ZoneMenuItem.Landing -> when (zone) {
        LandingZone.SUPERMARKET -> R.string.zone_header_name_supermarket
        LandingZone.BEAUTYNHEALTH -> R.string.zone_header_name_beauty
        LandingZone.FASHION -> R.string.zone_header_name_fashion
        LandingZone.HOMENFAMILY -> R.string.zone_header_name_homenfamily
        LandingZone.SALE -> R.string.zone_header_name_deals2018
        LandingZone.HOUSEWARES -> R.string.zone_header_name_housewares2018
        LandingZone.PETS -> R.string.zone_header_name_petcare
        LandingZone.SPORTS -> R.string.zone_header_name_sports
        LandingZone.MOTHER -> R.string.zone_header_name_mother
        LandingZone.TOYS -> R.string.zone_header_name_toys
        LandingZone.HEALTH -> R.string.zone_header_name_health
        LandingZone.FINANCE -> R.string.zone_header_name_finance
        LandingZone.LANDMARKS -> R.string.zone_header_name_landmarks
        LandingZone.GADGETS -> R.string.zone_header_name_gadgets
        LandingZone.MACAU -> R.string.zone_header_name_macau
        LandingZone.LIVE -> R.string.zone_header_name_live
    }
}
