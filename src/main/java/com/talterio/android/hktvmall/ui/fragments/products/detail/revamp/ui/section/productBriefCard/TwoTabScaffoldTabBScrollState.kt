/*
 * Creates tab B's scroll state, behaving exactly like tab A's factory; the caller must keep the
 * instance to keep the position.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.foundation.ScrollState

internal object TwoTabScaffoldTabBScrollState : () -> ScrollState {
    /**
     * A separate factory from A, so each tab can keep its own scroll position.
     */
    override fun invoke(): ScrollState = ScrollState(0)
}
