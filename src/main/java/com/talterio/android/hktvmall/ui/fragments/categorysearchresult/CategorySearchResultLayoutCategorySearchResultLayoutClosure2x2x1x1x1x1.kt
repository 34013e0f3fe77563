package com.talterio.android.hktvmall.ui.fragments.categorysearchresult

/**
 * Forwards a back press to the given handler.
 */
internal class CategorySearchResultLayoutCategorySearchResultLayoutClosure2x2x1x1x1x1(private val onBack: () -> Unit) : () -> Unit {
    /**
     * Runs the handler on every call, with no guard against repeated back presses.
     */
    override fun invoke() {
        onBack()
    }
}
