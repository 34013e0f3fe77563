/*
 * Wraps the section action callback in a lambda that passes every action through unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

internal fun SameStoreExpandListActionForwarder(
    onSameStoreSectionAction: (SameStoreAction) -> Unit,
): (SameStoreAction) -> Unit = { onSameStoreSectionAction(it) }
