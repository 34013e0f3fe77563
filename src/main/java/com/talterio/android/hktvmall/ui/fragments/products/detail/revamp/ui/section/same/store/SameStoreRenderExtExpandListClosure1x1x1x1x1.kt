package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

/**
 * Passes every action through unchanged to the section handler.
 */
internal fun SameStoreRenderExtExpandListClosure1x1x1x1x1(
    onSameStoreSectionAction: (SameStoreAction) -> Unit,
): (SameStoreAction) -> Unit = { onSameStoreSectionAction(it) }
