package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.ImageVariantOption

/**
 * Image variant selection callback; the selected option is ignored and nothing happens.
 */
internal object ProductBriefCardHelperToVariantSectionClosure2 : (ImageVariantOption) -> Unit {

    override fun invoke(
        it: ImageVariantOption
    ) {

    }
}
