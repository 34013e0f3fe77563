package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The preview contents of FeaturedText.kt, built once and reused. Named apart from the holder the
 * Compose compiler makes for FeaturedText.kt.
 */
internal object FeaturedTextSingletons {

    val earningBarPreview: @Composable () -> Unit = {
        // Fixed sample values let the bar be shown without real data. The amount is a
        // preformatted string, not a number.
        EarningBar("1,234.56", {})
    }

    val earningBarOnGray: @Composable () -> Unit = {
        // This wraps earningBarPreview in a surface with a fixed background.
        Surface(color = Color.Gray, content = earningBarPreview)
    }

    val redeemReferralCodePreview: @Composable () -> Unit = {
        // The redeem action is a no-op, so this composable can be shown in isolation.
        RedeemReferralCodeSection({})
    }

    val redeemReferralCodeOnLightGray: @Composable () -> Unit = {
        // This is the same surface wrapper as earningBarOnGray, but with a different background and
        // redeemReferralCodePreview as content.
        Surface(color = Color.LightGray, content = redeemReferralCodePreview)
    }

    val inviteReferralBarPreview: @Composable () -> Unit = {
        // The text is built in three parts so that only the middle count carries the highlight
        // style.
        val text = buildAnnotatedString {
            append("\u4f60\u5df2\u7d93\u9080\u8acb\u4e86 ")
            // The invited count is rendered in a highlighted span
            withStyle(SpanStyle(color = Color(4293150783L), fontSize = 20.sp, fontWeight = FontWeight.SemiBold)) {
                append("5")
            }
            append(" \u500b\u670b\u53cb")
        }
        // The click handler only prints a line, so the action has no effect on app state.
        CashbackInviteReferralBar(Modifier, text) {
            println("CashbackInviteReferralBar clicked in Preview")
        }
    }

    val inviteReferralBarOnLightGray: @Composable () -> Unit = {
        // The padding modifier is passed as the surface's modifier.
        Surface(Modifier.padding(16.dp), color = Color.LightGray, content = inviteReferralBarPreview)
    }
}
