/*
 * Adds the promotion section to a staggered grid scope with fixed input; the action lambda is
 * empty, so clicks in the section change nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection

/**
 * Renders the promotion section with a fixed PromotionSection(true), null data and a no-op action
 * handler.
 */
internal object SawPromoSectionGridContent : (LazyStaggeredGridScope) -> Unit {
    override fun invoke(scope: LazyStaggeredGridScope) {
        scope.renderPromoSection(
            PdpSection.PromotionSection(true),
            null,
        ) { }
    }

}
