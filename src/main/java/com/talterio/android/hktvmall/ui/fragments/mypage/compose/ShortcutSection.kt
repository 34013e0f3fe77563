/*
 * Draws the white, rounded row of my page shortcuts from the fixed shortcuts list, one equal-width
 * column per entry. A tap on a column sends that entry's ShortcutAction through onShortcutEvent.
 * Only the rebate entry gets an extra line under its title, chosen from the parsed mall dollar
 * balance. When a tutorial state is given, the row is marked as onboarding step two.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarSummary
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.mypage.ShortcutAction
import com.talterio.android.hktvmall.ui.utils.MyPageOnboardStep
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import java.math.BigDecimal

/**
 * The list order is the order on screen; each entry pairs an icon, a title and the action sent on
 * tap.
 */
private val shortcuts = listOf(
    Shortcut(R.drawable.ic_mall_dollar, R.string.my_page_landing_shortcut_rebates, ShortcutAction.OnRebateClicked.INSTANCE),
    Shortcut(R.drawable.ic_order, R.string.my_page_landing_shortcut_orders, ShortcutAction.OnOrderListClicked.INSTANCE),
    Shortcut(R.drawable.ic_promotion_star, R.string.my_page_landing_shortcut_promotion, ShortcutAction.OnPromotionClicked.INSTANCE),
    Shortcut(R.drawable.ic_settings_comment_alt_heart, R.string.my_page_landing_shortcut_favourites, ShortcutAction.OnFavorClicked.INSTANCE),
    Shortcut(R.drawable.ic_settings_file_alt, R.string.my_page_landing_shortcut_settings, ShortcutAction.OnSettingClicked.INSTANCE),
)

/**
 * The row of my page shortcuts (rebates, orders, promotions, favourites, settings). The rebate
 * entry shows the mall dollar balance when there is one to use, else the earn-now hint. On the
 * user's own page the row is the second onboarding step.
 */
@Composable
fun ShortcutSection(
    mallDollarSummary: MallDollarSummary? = null,
    onShortcutEvent: (ShortcutAction) -> Unit,
    tutorialState: TutorialHelper.TutorialState? = null,
) {
    // Parses the balance string; text that is not a number, or a missing summary, gives null,
    // which shows the earn-now hint.
    val balance = mallDollarSummary?.balanceTotal?.toBigDecimalOrNull()
    // Clipping comes before the background so the white fill has rounded corners; the vertical
    // padding is inside the white area.
    val baseModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .clip(RoundedCornerShape(16.dp))
        .background(Color.White)
        .padding(vertical = 12.dp)
    // A null tutorialState takes the plain modifier, with no highlight.
    Row(
        modifier = tutorialState?.let {
            with(TutorialHelper) {
                baseModifier.highlightElement(it, MyPageOnboardStep.MY_PAGE_ONBOARDING_FLOW_STEP_2.id)
            }
        } ?: baseModifier,
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // Each column gets weight 1, so all five share the width equally whatever their title
        // length.
        shortcuts.forEach { shortcut ->
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickableNoRipple(onClick = { onShortcutEvent(shortcut.action) }),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // An unspecified tint keeps the icon's own colours.
                    Icon(
                        painter = painterResource(shortcut.iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = Color.Unspecified,
                    )
                }
                Text(
                    text = stringResource(shortcut.iconTitle),
                    color = Color(0xFF1C1C25),
                    textAlign = TextAlign.Center,
                    style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal),
                )
                // The rebate entry is found by its action instance, not by its position in the
                // list.
                if (shortcut.action == ShortcutAction.OnRebateClicked.INSTANCE) {
                    // The comparison uses BigDecimal order, not scale, so "0.00" counts as zero
                    // and shows the hint, while "12.50" shows the badge.
                    if (balance != null && balance > BigDecimal.ZERO) {
                        MallDollarBadge(mallDollarBalance = balance)
                    } else {
                        Text(
                            text = stringResource(R.string.my_page_landing_shortcut_rebates_earn_now),
                            color = Color(0xFFF78902),
                            style = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Normal),
                        )
                    }
                }
            }
        }
    }
}
