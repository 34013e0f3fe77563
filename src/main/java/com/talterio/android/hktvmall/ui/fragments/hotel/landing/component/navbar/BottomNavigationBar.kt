/*
 * Draws the hotel section's bottom bar as a white row of four equal-width tabs, each an icon over
 * a one-line label. A tab is highlighted when selectedRoute equals its route. The first three
 * report their own route through onTabClick, while the account tab calls onClickAccount and never
 * passes a route. The bar pads itself for the system navigation bar before applying the given
 * height.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.navbar

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.route.HotelRoute
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * Bottom bar of the hotel landing page: landing, wish list and order list switch routes in the
 * hotel nav host through [onTabClick]; the account tab leaves it through [onClickAccount].
 */
@Composable
internal fun BottomNavigationBar(
    selectedRoute: HotelRoute,
    onTabClick: (HotelRoute) -> Unit,
    onClickAccount: () -> Unit,
    height: Dp,
) {
    // navigationBarsPadding comes before height, so the given height applies inside the inset: the
    // bar is the inset plus height tall, and the tabs sit above the system navigation bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .height(height),
    ) {
        // Declared inside the Row so that weight, a RowScope member, resolves against this Row;
        // each tab gets an equal share of the width.
        @Composable
        fun tab(icon: ImageVector, @StringRes textRes: Int, selected: Boolean, onClick: () -> Unit) {
            // Icon and label are both tinted from this one colour, red when selected and grey
            // otherwise, so they always change together.
            val primaryColor = if (selected) Color(0xFFFC2B37) else Color(0xFF575757)
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clickableNoRipple { onClick() },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(space = 4.dp, alignment = Alignment.CenterVertically),
            ) {
                // The icon has no content description; only the label text below carries the tab's
                // name.
                Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = primaryColor)
                // Full width, one line and an ellipsis keep a long translated label from wrapping
                // or widening its tab.
                Text(
                    text = stringResource(textRes),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle.poppins(primaryColor, 10.sp, FontWeight(400)),
                )
            }
        }

        tab(Icons.Filled.Home, R.string.hotel_nav_bar_tab_explore, selectedRoute == HotelRoute.HotelLanding) {
            onTabClick(HotelRoute.HotelLanding)
        }
        tab(Icons.Filled.Favorite, R.string.hotel_nav_bar_tab_wish_list, selectedRoute == HotelRoute.HotelWishlist) {
            onTabClick(HotelRoute.HotelWishlist)
        }
        tab(Icons.AutoMirrored.Filled.List, R.string.hotel_nav_bar_tab_orders, selectedRoute == HotelRoute.HotelOrderList) {
            onTabClick(HotelRoute.HotelOrderList)
        }
        // This tab is highlighted only when selectedRoute is AccountSetting. Tapping it goes
        // through onClickAccount instead of onTabClick, so the caller decides how the account
        // screen opens.
        tab(Icons.Filled.AccountCircle, R.string.hotel_nav_bar_tab_account, selectedRoute == HotelRoute.AccountSetting) {
            onClickAccount()
        }
    }
}
