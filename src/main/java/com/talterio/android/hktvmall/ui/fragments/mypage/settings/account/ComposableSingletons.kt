/*
 * Holds ready-made composable lambdas, each drawing a VipMembershipCardView from a fixed
 * VipMembership value, so a card can be shown without loading any data.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.occ.model.VipMembershipLevel

// Sample VIP membership cards, one per membership level.
internal object `ComposableSingletons$MembershipCardKt` {
    /**
     * Uses VipMembership's defaults and the shared VipMembershipCardPreviewClick handler; the
     * other three pass an empty click lambda, so taps do nothing.
     */
    internal val defaultCardPreview: @Composable () -> Unit = {
        VipMembershipCardView(VipMembership(), VipMembershipCardPreviewClick)
    }

    internal val vipCardPreview: @Composable () -> Unit = {
        VipMembershipCardView(VipMembership(VipMembershipLevel.VIP, "2099/12/31", true), {})
    }

    internal val goldVipCardPreview: @Composable () -> Unit = {
        VipMembershipCardView(VipMembership(VipMembershipLevel.GOLDVIP, "2099/12/31", true), {})
    }

    internal val diamondVipCardPreview: @Composable () -> Unit = {
        VipMembershipCardView(VipMembership(VipMembershipLevel.DIAMONDVIP, "2099/12/31", true), {})
    }
}
