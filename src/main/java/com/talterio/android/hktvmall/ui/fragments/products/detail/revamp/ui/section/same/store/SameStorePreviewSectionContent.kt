/*
 * Adds the same-store section to a staggered grid scope using the fixed dummySameStoreStruct and a
 * section flag of false. The action handler is empty, so clicks in the section have no effect.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection

/**
 * Renders the same-store section with dummy data and no impression bridge.
 */
internal object SameStorePreviewSectionContent : (LazyStaggeredGridScope) -> Unit {
    override fun invoke(scope: LazyStaggeredGridScope) {
        // A null bridge means impressions are never recorded or reported in the preview.
        scope.renderSameStoreSection(
            PdpSection.SameStoreSection(false, dummySameStoreStruct),
            bridge = null,
            onSameStoreSectionAction = { }
        )
    }
}
