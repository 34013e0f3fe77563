/*
 * Draws the my-page tab as a clickable column: a 24dp round avatar with a 1dp ring whose colour
 * follows the VIP level, above a one-line label. The selected flag changes only the label's
 * colour. Clicks run onClick with no ripple.
 */
package com.talterio.android.hktvmall.ui.views.hktv.mypage

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.occ.model.VipMembershipLevel
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.fragments.mypage.DiamondVipBG
import com.talterio.android.hktvmall.ui.fragments.mypage.GoldVipBG
import com.talterio.android.hktvmall.ui.fragments.mypage.GreenVipBG
import com.talterio.android.hktvmall.ui.fragments.mypage.PurpleVipBG
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * The my-page tab of a bottom nav bar: the member's avatar ringed in the VIP level's colour, over
 * the tab label.
 */
@Composable
fun MyPageBottomNavBarItem(
    level: VipMembershipLevel?,
    profileIconUrl: String?,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null level, or any level other than the three named ones, falls back to the green ring.
    val ringColor = when (level) {
        VipMembershipLevel.DIAMONDVIP -> Color.DiamondVipBG
        VipMembershipLevel.GOLDVIP -> Color.GoldVipBG
        VipMembershipLevel.VIP -> Color.PurpleVipBG
        else -> Color.GreenVipBG
    }
    // Only the label shows the selection; the avatar looks the same either way.
    val textColor = if (selected) Color(0xFFFC2B37) else Color(0xFF575757)
    Column(
        modifier = modifier.clickableNoRipple { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(space = 4.dp, alignment = Alignment.CenterVertically),
    ) {
        // The border comes before the clip, so the ring is drawn around the circle while the image
        // inside is cut to the circle.
        Box(
            modifier = Modifier
                .size(24.dp)
                .border(1.dp, ringColor, CircleShape)
                .clip(CircleShape),
        ) {
            // The default avatar shows while the image loads and if it fails to load.
            AppAsyncImage(
                model = profileIconUrl,
                placeholder = painterResource(R.drawable.ic_avatar_default),
                error = painterResource(R.drawable.ic_avatar_default),
            )
        }
        // One line, full width and centred, so a long label is cut with an ellipsis instead of
        // wrapping under the icon.
        Text(
            text = stringResource(R.string.my_page_bottom_nav_bar_item),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle.poppins(textColor, 10.sp, FontWeight(400)),
        )
    }
}
