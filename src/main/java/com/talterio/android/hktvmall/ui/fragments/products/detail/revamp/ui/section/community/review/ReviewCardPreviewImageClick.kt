/*
 * A singleton (List<String>) -> Unit that ReviewCardPreview passes as onClickImage. Its empty
 * imageUrls leaves no thumbnail to tap.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * No-op callback taking a list; the list is never read or changed.
 */
internal object ReviewCardPreviewImageClick : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {}
}
