/*
 * Renders a fixed-size, rounded, coloured shortcut button as the content of one lazy list item and
 * forwards taps to the callback given at construction. The instance is itself the item lambda, so
 * a lazy list can take it directly where a LazyItemScope content block is expected; the scope
 * argument is never read.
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
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.WetMarketOrderHistoryShortcutButton

/**
 * Lazy list item content for the wet market shortcut tile; holds only the click callback.
 */
internal class WetMarketOrderHistoryShortcutItem(
    private val onWetMarketOrderHistoryShortcutClick: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    /**
     * The click handler is remembered with the callback as its key, so recompositions reuse the
     * same wrapper lambda until a different callback is passed in.
     */
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        // Fixed 132 by 96 dp tile; the background is drawn before the click modifier is added, so
        // the rounded fill covers the whole tapped area.
        val wetMarketButtonModifier = Modifier
            .width(132.dp)
            .height(96.dp)
            .background(
                color = colorResource(R.color.order_history_wet_market_shortcut_button_background),
                shape = RoundedCornerShape(16.dp),
            )

        // The first argument is passed as null positionally; only the modifier is named.
        WetMarketOrderHistoryShortcutButton(
            null,
            modifier = wetMarketButtonModifier.clickableNoRipple(
                onClick = remember(onWetMarketOrderHistoryShortcutClick) {
                    { onWetMarketOrderHistoryShortcutClick() }
                },
            ),
        )
    }
}
