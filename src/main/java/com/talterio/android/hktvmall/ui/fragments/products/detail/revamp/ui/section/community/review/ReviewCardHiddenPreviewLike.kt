/*
 * A singleton (Boolean) -> Unit that ReviewCardHiddenPreview passes as onLike. A hidden card draws
 * no like row that could call it.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * No-op callback taking a flag; the value passed in is ignored entirely.
 */
internal object ReviewCardHiddenPreviewLike : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
