/*
 * A same-store action handler that ignores every action and just returns Unit.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

internal object SameStorePreviewInfoShortNoOpAction : (SameStoreAction) -> Unit {
    override fun invoke(action: SameStoreAction) = Unit
}
