/*
 * A singleton (Boolean) -> Unit that ReviewCardPreview passes as onLike, so tapping the like row
 * there changes nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * No-op callback taking a flag; the value passed in is discarded.
 */
internal object ReviewCardPreviewLike : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {}
}
