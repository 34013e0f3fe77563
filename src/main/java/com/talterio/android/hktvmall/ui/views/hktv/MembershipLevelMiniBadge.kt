package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.mypage.membership.Membership

/**
 * Mini badge of membership.
 *
 * @param modifier modifier for ui
 *
 * @param membershipLevel membership data
 */
@Composable
fun MembershipLevelMiniBadge(
    membershipLevel: Membership,
    modifier: Modifier = Modifier
) {
    // Normal level has no badge, so nothing is drawn and no space is taken.
    val drawableId = when (membershipLevel) {
        Membership.Normal -> null
        Membership.Vip -> R.drawable.membership_level_mini_badge_vip
        Membership.VipGold -> R.drawable.membership_level_mini_badge_gold
        Membership.VipDiamond -> R.drawable.membership_level_mini_badge_diamond
    }

    if (drawableId != null) {
        val painter = painterResource(id = drawableId)
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier
        )
    }
}

@ComposeDarkPreview
@Composable
private fun MembershipLevelMiniBadgePreview() {
    Column {
        MembershipLevelMiniBadge(Membership.Vip)
        MembershipLevelMiniBadge(Membership.VipGold)
        MembershipLevelMiniBadge(Membership.VipDiamond)
        // Normal is shown to check that it renders nothing.
        MembershipLevelMiniBadge(Membership.Normal)
    }
}
