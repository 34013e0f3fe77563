package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.TextVariantOption

/**
 * Text variant selection callback; the selected option is ignored and nothing happens.
 */
internal object ProductBriefCardHelperToVariantSectionClosure : (TextVariantOption) -> Unit {

    override fun invoke(
        it: TextVariantOption
    ) {

    }
}
