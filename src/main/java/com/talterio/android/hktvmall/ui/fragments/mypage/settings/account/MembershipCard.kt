/*
 * Renders the VIP and Plus membership cards of the account settings. Each public view picks a
 * detail text and colours from its membership model and passes them to the private MembershipCard.
 * MembershipCard draws a rounded, tappable box holding one line of text. On the VIP card, text and
 * colours are chosen separately, so the colours follow membershipLevel even when the how-to text
 * is shown.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.occ.model.VipMembershipLevel
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.mypage.DiamondVip
import com.talterio.android.hktvmall.ui.fragments.mypage.DiamondVipBG
import com.talterio.android.hktvmall.ui.fragments.mypage.GoldVipBG
import com.talterio.android.hktvmall.ui.fragments.mypage.GreenVipBG
import com.talterio.android.hktvmall.ui.fragments.mypage.PurpleVipBG

/**
 * VIP card: with an expiry date it fills the level's detail template (diamond and gold have their
 * own, every other level the basic one); without one it shows how to become VIP.
 */
@Composable
internal fun VipMembershipCardView(
    vipMembership: VipMembership,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reading the date into a local value lets the null check below carry over to the format call.
    val expireDate = vipMembership.expireDate
    // Either a non-VIP flag or a missing or empty date falls back to the how-to text, whatever the
    // level.
    val detail = if (!vipMembership.isVip || expireDate.isNullOrEmpty()) {
        stringResource(R.string.more_menu_list_vip_howto)
    } else {
        // Diamond and gold have their own templates; VIP and any other level use the basic one.
        val template = when (vipMembership.membershipLevel) {
            VipMembershipLevel.DIAMONDVIP -> R.string.more_menu_list_diamond_vip_detail
            VipMembershipLevel.GOLDVIP -> R.string.more_menu_list_gold_vip_detail
            else -> R.string.more_menu_list_vip_detail
        }
        // The date string goes into the template's placeholder exactly as received; it is not
        // parsed or reformatted here.
        String.format(stringResource(template), expireDate)
    }
    // The background depends only on the level, not on isVip. For example, a DIAMONDVIP level with
    // isVip false shows the how-to text on the diamond background. Any level outside the three
    // named ones gets green.
    val background = when (vipMembership.membershipLevel) {
        VipMembershipLevel.DIAMONDVIP -> Color.DiamondVipBG
        VipMembershipLevel.GOLDVIP -> Color.GoldVipBG
        VipMembershipLevel.VIP -> Color.PurpleVipBG
        else -> Color.GreenVipBG
    }
    // Only the diamond level uses the DiamondVip text colour; every other level has white text.
    val textColor = if (vipMembership.membershipLevel == VipMembershipLevel.DIAMONDVIP) Color.DiamondVip else Color.White
    MembershipCard(detail, background, textColor, onClick, modifier)
}

/**
 * Plus card: a member with an expiry date sees it in the detail template, a member without one the
 * plain membership text, and anyone else how to join.
 */
@Composable
internal fun PlusMembershipCardView(
    plusMembership: PlusMembership,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val expireDate = plusMembership.expireDate
    // The cases are checked in order, so a non-member with an expiry date still sees the how-to
    // text.
    val detail = when {
        !plusMembership.isPlusMembership -> stringResource(R.string.more_menu_list_plus_membership_howto)
        // A member with a null or empty date gets the plain membership text, with no date.
        expireDate.isNullOrEmpty() -> stringResource(R.string.more_menu_list_plus_membership)
        else -> String.format(stringResource(R.string.more_menu_list_plus_membership_detail), expireDate)
    }
    // The Plus card has a fixed green background and white text, whatever the membership state.
    MembershipCard(detail, Color.GreenVipBG, Color.White, onClick, modifier)
}

@Composable
private fun MembershipCard(
    detail: String,
    background: Color,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Background, click, then padding: the 12dp padding lies inside both the coloured shape and
    // the tap area, so the whole card is tappable.
    Column(
        modifier = modifier
            .background(background, RoundedCornerShape(12.dp))
            .clickableNoRipple { onClick() }
            .padding(12.dp),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = detail,
            color = textColor,
            style = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
    }
}
