/*
 * Lazy-list item that draws the insurance shortcut button on a fixed-size rounded tile and passes
 * taps to its one callback. It matches the HKTV Live shortcut item, except that its background is
 * a single colour resource with no white base or alpha change.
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
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component.InsuranceOrderHistoryShortcutButton

/**
 * Lazy list item content for the insurance shortcut tile.
 */
internal class InsuranceOrderHistoryShortcutItem(
    private val onInsuranceOrderHistoryShortcutClick: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    /**
     * The lazy item scope is unused, and the tile size does not depend on the list.
     */
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        // Same 132 by 96 dp rounded tile as the other shortcuts, with a single opaque fill.
        val wetMarketButtonModifier = Modifier
            .width(132.dp)
            .height(96.dp)
            .background(
                color = colorResource(R.color.order_history_insurance_shortcut_button_background),
                shape = RoundedCornerShape(16.dp),
            )

        // The click is added after the background. remember, keyed on the callback, reuses one
        // click lambda until a different callback arrives, so clickableNoRipple does not receive a
        // new handler on every recomposition.
        InsuranceOrderHistoryShortcutButton(
            modifier = wetMarketButtonModifier.clickableNoRipple(
                onClick = remember(onInsuranceOrderHistoryShortcutClick) {
                    { onInsuranceOrderHistoryShortcutClick() }
                }
            ),
        )
    }
}
