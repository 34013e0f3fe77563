/*
 * Tap handler for mall SKU cards: it tracks a ClickSku event, then asks the fragment to open the
 * mall product page for the tapped SKU id.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics

/**
 * When a Mall SKU is clicked
 */
class PostDetailPageSkuClick(private val view: ComposeView, private val fragment: PostDetailPageFragment) : (String) -> Unit {
    override fun invoke(skuId: String) {
        PostDetailAnalytics.ClickSku.ping(view.context)

        // When the fragment has no activity, openMallPdp silently does nothing after the click is
        // tracked.
        fragment.openMallPdp(skuId)
    }
}
