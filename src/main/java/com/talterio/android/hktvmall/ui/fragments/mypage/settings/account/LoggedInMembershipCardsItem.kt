/*
 * Lazy list content for the logged-in settings list. The uiState is fixed when the item object is
 * built, so the cards only show newer membership data once a new instance is created with the
 * newer state. Each card's tap sends one OnNavigateTo through onScreenAction: the VIP card with
 * VIP_MEMBERSHIP, the Plus card with PlUS_MEMBERSHIP. The navigation itself is left to the
 * receiver.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.mypage.SectionGray

/**
 * Lazy list item that shows the VIP and Plus membership cards side by side on a gray band; both
 * cards read from the same uiState.
 */
internal class LoggedInMembershipCardsItem(
    private val uiState: SettingsUiState,
    private val onScreenAction: (SettingsScreenAction) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Worked width: on a 360dp wide list, 360 − 2×16 − 12 leaves 316dp, so each card gets 158dp.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Both cards take weight 1f, so they always split the row width equally after the 16dp
        // side padding and 12dp gap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.SectionGray)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            //Vip
            VipMembershipCardView(
                vipMembership = uiState.vipMembership,
                onClick = {
                    onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.VIP_MEMBERSHIP))
                },
                modifier = Modifier.weight(1f)
            )
            //Plus
            PlusMembershipCardView(
                plusMembership = uiState.plusMembership,
                onClick = {
                    onScreenAction(SettingsScreenAction.OnNavigateTo(SettingsDestination.PlUS_MEMBERSHIP))
                },
                modifier = Modifier.weight(1f)
            )
        }
    }

}
