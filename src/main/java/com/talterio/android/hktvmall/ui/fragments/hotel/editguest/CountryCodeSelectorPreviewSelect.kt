package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

/**
 * Selection callback for the preview; the chosen code is ignored.
 */
internal object CountryCodeSelectorPreviewSelect : (String) -> Unit {

    /**
     * Does nothing so the preview can render without state.
     */
    override fun invoke(it: String) {
    }
}
