/*
 * Sends the SKU-list view event at most once while the shared flag stays true. A
 * MutableState<Boolean> owned by the caller records whether the event has fired, and the first
 * call flips it before pinging.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics

/**
 * Tracks the SKU list view only once
 */
class PostDetailPageSkuListViewPingOnce(
    private val view: ComposeView,
    private val isViewSkuListTracked: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The flag is a Compose state, so it lasts only as long as the composition that owns it,
        // and the ping fires once per composition.
        if (isViewSkuListTracked.value.not()) {
            // The flag is set before the ping, so a later call finds it true and returns without
            // sending the event again.
            isViewSkuListTracked.value = true

            PostDetailAnalytics.ViewSkuList.ping(view.context)
        }
    }
}
