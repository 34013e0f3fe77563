/*
 * Builds the landing title bar as one stateless row: icon buttons at both ends and a pill-shaped
 * search bar taking the remaining width. Every tap target just invokes the callback passed in. The
 * whole pill is the search bar's tap area. The camera icon inside it has its own clickable, so a
 * tap on the camera goes to the camera callback rather than to the search bar's.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * The landing page's title bar: the shop (home) button, a search bar that opens the search panel,
 * the image search camera, the category directory and live chat.
 */
@Composable
fun TitleBar(
    searchBarHint: String,
    onSearchBarClicklistener: () -> Unit,
    onStoreClicklistener: () -> Unit,
    onClictogoClicklistener: () -> Unit,
    onCameraletClicklistener: () -> Unit,
    onKfAngleClicklistener: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        TitleBarIcon(R.drawable.ic_home, onStoreClicklistener)
        // weight(1f) makes the pill fill the space left after the fixed 24 dp icons and 12 dp
        // gaps. The vertical padding comes before clip and background, so it insets the white pill
        // and lies outside the tap area. The horizontal padding comes after clickable, so it lies
        // inside both.
        Row(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(vertical = 6.dp)
                .clip(RoundedCornerShape(50))
                .background(Color.White)
                .clickable(onClick = onSearchBarClicklistener)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                tint = Color(0xFF969696),
                modifier = Modifier.size(16.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the hint the middle of the pill and ellipsizes long hints, keeping
            // the camera icon at the end.
            Text(
                text = searchBarHint,
                color = Color(0xFF969696),
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            Icon(
                painter = painterResource(R.drawable.ic_camera),
                contentDescription = null,
                tint = Color(0xFF969696),
                modifier = Modifier
                    .size(20.dp)
                    .clickable(onClick = onCameraletClicklistener)
            )
        }
        TitleBarIcon(R.drawable.ic_cashback_tab_category, onClictogoClicklistener)
        TitleBarIcon(R.drawable.ic_chat, onKfAngleClicklistener)
    }
}

/**
 * Shared 24 dp white icon button for the home, category and chat actions at the two ends of the
 * bar.
 */
@Composable
private fun TitleBarIcon(iconRes: Int, onClick: () -> Unit) {
    Icon(
        painter = painterResource(iconRes),
        contentDescription = null,
        tint = Color.White,
        modifier = Modifier
            .size(24.dp)
            .clickable(onClick = onClick)
    )
}
