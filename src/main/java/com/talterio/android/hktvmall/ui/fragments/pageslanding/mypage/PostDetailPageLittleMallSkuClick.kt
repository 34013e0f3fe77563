/*
 * Handles a tap on a Little Mall SKU card. It sends the ClickSku event from the ComposeView's
 * context, then asks the fragment to open the product page for the SKU id the card supplies.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics

/**
 * When a Little Mall SKU is clicked
 */
class PostDetailPageLittleMallSkuClick(private val view: ComposeView, private val fragment: PostDetailPageFragment) : (String) -> Unit {
    override fun invoke(skuId: String) {
        // Little Mall clicks use the same ClickSku event as mall SKUs, so the two cannot be told
        // apart in analytics.
        PostDetailAnalytics.ClickSku.ping(view.context)

        fragment.openLittleMallPdp(skuId)
    }
}
