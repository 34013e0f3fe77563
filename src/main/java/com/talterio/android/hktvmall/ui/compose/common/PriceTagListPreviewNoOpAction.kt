package com.talterio.android.hktvmall.ui.compose.common

// No-op action for the price tag list preview
internal object PriceTagListPreviewNoOpAction : () -> Unit {
    /**
     * Does nothing so previews can supply an action without side effects.
     */
    override fun invoke() {}
}
