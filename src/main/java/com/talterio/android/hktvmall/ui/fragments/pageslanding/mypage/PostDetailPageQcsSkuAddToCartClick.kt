/*
 * Handles the add-to-cart tap on a QCS SKU card. The card supplies a URL, and once the add-to-cart
 * event is recorded the fragment opens its pay page with that URL.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailAnalytics
import kotlin.jvm.internal.Lambda

/**
 * Lambda's arity of 1 matches the single String parameter of invoke.
 */
internal class PostDetailPageQcsSkuAddToCartClick(
    private val view: ComposeView,
    private val fragment: PostDetailPageFragment
) : Lambda<Unit>(1), (String) -> Unit {
    /**
     * Analytics ping fires before the pay page opens, so the click is recorded even if opening the
     * page fails.
     */
    override fun invoke(url: String) {
        PostDetailAnalytics.ClickAddToCart.ping(view.context)
        fragment.openQcsPayPage(url)
    }
}
