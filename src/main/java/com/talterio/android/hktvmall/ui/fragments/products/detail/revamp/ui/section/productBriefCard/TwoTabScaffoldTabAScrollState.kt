/*
 * Creates tab A's scroll state; the caller must keep the returned instance, since every call
 * starts again at the top.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.foundation.ScrollState

internal object TwoTabScaffoldTabAScrollState : () -> ScrollState {
    /**
     * Each call creates a new ScrollState that starts at the top, offset 0.
     */
    override fun invoke(): ScrollState = ScrollState(0)
}
