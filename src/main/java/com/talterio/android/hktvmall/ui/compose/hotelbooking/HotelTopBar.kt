/*
 * Lays out a one-row top bar whose look follows isFullscreen: that flag alone picks both the row's
 * background and the shared tint of the two icons. Each icon only forwards its tap to the callback
 * it is bound to.
 */
package com.talterio.android.hktvmall.ui.compose.hotelbooking

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Top bar of the hotel landing page: home icon at the start, share at the end. In full-screen
 * style it is transparent with white icons over the page header; otherwise it has a white
 * background with dark icons.
 */
@Composable
fun HotelTopBar(
    modifier: Modifier = Modifier,
    isFullscreen: Boolean,
    onSharePageClicked: () -> Unit,
    onTopBarIconClick: () -> Unit,
) {
    val iconTint = if (isFullscreen) Color.White else AppColor.textPrimary
    // The background is set before statusBarsPadding, so the white or transparent fill also
    // reaches under the status bar while the icons sit below it. The 16 and 12 dp padding then
    // insets the row's content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(if (isFullscreen) Color.Transparent else Color.White)
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so accessibility services get no label for this icon.
        Icon(
            painter = painterResource(R.drawable.ic_home),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickableNoRipple { onTopBarIconClick() },
            tint = iconTint,
        )
        // The weighted spacer takes all the width left over, which pushes the share icon to the
        // end whatever the screen width.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            painter = painterResource(R.drawable.ic_share),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickableNoRipple { onSharePageClicked() },
            tint = iconTint,
        )
    }
}
