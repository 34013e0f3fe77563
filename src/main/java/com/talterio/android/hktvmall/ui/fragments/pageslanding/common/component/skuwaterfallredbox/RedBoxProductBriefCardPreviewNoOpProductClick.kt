package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

/**
 * Empty callback used by the normal preview.
 */
internal object RedBoxProductBriefCardPreviewNoOpProductClick : () -> Unit {
    /**
     * Does nothing on purpose, so a preview tap has no effect.
     */
    override fun invoke() {
    }
}
