package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * Empty product callback used by the cashback subtype preview.
 */
internal object RedBoxProductBriefCardCashbackSubtypePreviewNoOpProductClick : (OCCProduct) -> Unit {
    /**
     * Ignores the product so a preview add-to-cart changes no state.
     */
    override fun invoke(it: OCCProduct) {
    }
}
