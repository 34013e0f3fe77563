/*
 * Provides a scroll direction listener that drops every value, for callers that must pass one but
 * react to none.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.compose.ScrollDirection

internal object PdpInnerScrollDirectionIgnored : (ScrollDirection) -> Unit {
    /**
     * Scroll direction changes are ignored here; the body is intentionally empty.
     */
    override fun invoke(direction: ScrollDirection) {
    }
}
