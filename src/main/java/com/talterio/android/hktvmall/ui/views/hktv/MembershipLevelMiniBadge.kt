/*
 * Picks a mini badge drawable for the given membership level and shows it as an image, emitting
 * nothing for levels without a badge; the dark preview stacks four sample levels in a column.
 */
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
    // The checks match by subtype, so any other Membership value, such as Normal, yields null.
    val drawableId = when (membershipLevel) {
        is Membership.Vip -> R.drawable.membership_level_mini_badge_vip
        is Membership.VipGold -> R.drawable.membership_level_mini_badge_gold
        is Membership.VipDiamond -> R.drawable.membership_level_mini_badge_diamond
        else -> null
    }

    // With null no Image is emitted, so the badge takes no space and the modifier goes unused.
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
        MembershipLevelMiniBadge(Membership.Vip.INSTANCE)
        MembershipLevelMiniBadge(Membership.VipGold.INSTANCE)
        MembershipLevelMiniBadge(Membership.VipDiamond.INSTANCE)
        // Normal has no badge, so this call renders nothing.
        MembershipLevelMiniBadge(Membership.Normal.INSTANCE)
    }
}
