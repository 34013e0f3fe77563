/*
 * Implements Function0<Unit> with an empty body, so invoking it returns Unit straight away.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Empty callback; it is a singleton, so edits here reach every user.
 */
internal object SearchResultCellMediumPreviewStoreClick : Function0<Unit> {
    override fun invoke() {
    }
}
