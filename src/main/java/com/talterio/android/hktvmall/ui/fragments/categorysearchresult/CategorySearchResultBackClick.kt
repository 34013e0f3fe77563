/*
 * Adapts a back handler to a no-argument function that can be held and passed around as a plain
 * value.
 */
package com.talterio.android.hktvmall.ui.fragments.categorysearchresult

/**
 * Forwards a back press to the given handler.
 */
internal class CategorySearchResultBackClick(private val onBack: () -> Unit) : () -> Unit {
    /**
     * Runs the handler on every call, with no guard against repeated back presses.
     */
    override fun invoke() {
        onBack()
    }
}
