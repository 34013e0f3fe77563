/*
 * Lazy-list item that draws the HKTV Live shortcut button as a fixed-size rounded tile and sends
 * taps to the one callback it is built with. The tile's look comes from two stacked backgrounds.
 * The click modifier is added last, so the whole tile is the tap target.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.HKTVLiveOrderHistoryShortcutButton

/**
 * Lazy list item content for the HKTV Live shortcut tile, sized like the other shortcut tiles.
 */
internal class HKTVLiveOrderHistoryShortcutItem(
    private val onHKTVLiveOrderHistoryShortcutClick: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    /**
     * The lazy item scope is unused. Both background layers share the same 16 dp rounded shape, so
     * the tint never spreads past the white corners. The tint's alpha is set to 0.1 whatever alpha
     * the colour resource holds.
     */
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        // A translucent tint is layered over a white base.
        val wetMarketButtonModifier = Modifier
            .width(132.dp)
            .height(96.dp)
            .background(
                color = colorResource(R.color.white),
                shape = RoundedCornerShape(16.dp),
            )
            .background(
                color = colorResource(R.color.order_history_hktv_live_shortcut_button_background)
                    .copy(alpha = 0.1f),
                shape = RoundedCornerShape(16.dp),
            )

        // remember, keyed on the callback, keeps one click lambda across recompositions and
        // rebuilds it only when a different callback is passed in.
        HKTVLiveOrderHistoryShortcutButton(
            modifier = wetMarketButtonModifier.clickableNoRipple(
                onClick = remember(onHKTVLiveOrderHistoryShortcutClick) {
                    { onHKTVLiveOrderHistoryShortcutClick() }
                }
            ),
        )
    }
}
