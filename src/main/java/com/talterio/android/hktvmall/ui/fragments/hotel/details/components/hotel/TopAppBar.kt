/*
 * One Row holds a back button, a flexible middle column, and wish-list and share buttons. The
 * isSticky flag switches every part between a transparent overlay over the photos and a solid bar
 * with text. The bar keeps no state: stickiness, wish-list status and dates all come in as
 * parameters, and every click is forwarded unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsDateRange
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.getPluralizedNightText
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Top bar of hotel details. Over the photos (not sticky) it shows only round back, wish list and
 * share buttons; once the list has scrolled under it (sticky) it gets a white background with the
 * hotel name and the stay dates, which open the date picker.
 */
@Composable
fun HotelDetailsTopAppBar(
    modifier: Modifier = Modifier,
    isSticky: Boolean,
    hotelName: String,
    dateRange: HotelDetailsDateRange?,
    isWishListed: Boolean,
    onBackClick: () -> Unit,
    onWishListClick: () -> Unit,
    onShareClick: () -> Unit,
    onDateClick: () -> Unit,
) {
    // The background comes before statusBarsPadding, so in sticky mode the white fill also covers
    // the status bar area. In the other mode it is transparent and the photos show through.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (isSticky) AppColor.backgroundWhite else Color.Transparent)
            .statusBarsPadding()
            .padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each BarButton gets isSticky, so the round icon backing disappears once the bar turns
        // white.
        BarButton(Icons.AutoMirrored.Filled.ArrowBack, isSticky, onBackClick)
        // The weighted column takes all the width between the buttons even when it is empty. This
        // keeps the wish-list and share buttons at the right end in both modes.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 4.dp)) {
            if (isSticky) {
                // A single line with an ellipsis stops a long hotel name from wrapping the bar
                // taller.
                Text(
                    hotelName,
                    color = AppColor.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A null range shows only the name. If the month resources resolve to "Mar", days
                // 3 and 5 with duration 2 give "Mar 3 - Mar 5 · 2" followed by a space and the
                // plural night word.
                dateRange?.let {
                    // The context is needed only for getPluralizedNightText, which takes it as a
                    // parameter.
                    val context = LocalContext.current
                    // Only this date text takes the click. onDateClick is therefore unreachable
                    // while the bar is not sticky or dateRange is null.
                    Text(
                        stringResource(it.startMonthRes) + " " + it.startDay + " - " +
                            stringResource(it.endMonthRes) + " " + it.endDay + " · " + it.duration + " " +
                            getPluralizedNightText(context, it.duration),
                        modifier = Modifier.clickableNoRipple(onClick = onDateClick),
                        color = AppColor.textSecondary,
                        fontSize = 12.sp,
                    )
                }
            }
        }
        // A filled heart shows when wish-listed and an outline otherwise. The icon changes only
        // once the caller passes the new isWishListed.
        BarButton(if (isWishListed) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, isSticky, onWishListClick)
        BarButton(Icons.Filled.Share, isSticky, onShareClick)
    }
}

/**
 * Over the photos, the icon gets a round white80 backing with 6.dp inner padding. In sticky mode
 * the plain icon is used. No content description is set.
 */
@Composable
private fun BarButton(icon: ImageVector, isSticky: Boolean, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = if (isSticky) Modifier else Modifier.background(AppColor.white80, CircleShape).padding(6.dp),
            tint = AppColor.textPrimary,
        )
    }
}
