/*
 * Action adapter given to the nested SKU list; it adds no filtering or conversion, so each action
 * reaches the section handler once, in the order it was raised.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

/** Forwards a nested list action to the section's action handler. */
internal class SameStoreNestedListSkuListAction(
    private val onSameStoreSectionAction: (SameStoreAction) -> Unit,
) : (SameStoreAction) -> Unit {
    /**
     * Passes the action through unchanged, so the nested list and the section share one handler.
     */
    override fun invoke(sameStoreAction: SameStoreAction) {
        onSameStoreSectionAction(sameStoreAction)
    }
}
