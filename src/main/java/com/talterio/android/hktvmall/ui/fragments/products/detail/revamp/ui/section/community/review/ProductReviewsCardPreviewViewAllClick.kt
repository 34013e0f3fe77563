/*
 * A singleton () -> Unit whose empty invoke does nothing, so every caller shares one instance.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * No-op callback for preview use; invoking it has no effect.
 */
internal object ProductReviewsCardPreviewViewAllClick : () -> Unit {
    override fun invoke() {
    }
}
