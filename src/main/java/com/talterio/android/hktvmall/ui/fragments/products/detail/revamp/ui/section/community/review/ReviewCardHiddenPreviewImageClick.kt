/*
 * A singleton (List<String>) -> Unit that ReviewCardHiddenPreview passes as onClickImage. With
 * hidden set, no thumbnails are drawn that could call it.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * No-op callback taking a list; the list is never read, so empty input is fine.
 */
internal object ReviewCardHiddenPreviewImageClick : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {}
}
