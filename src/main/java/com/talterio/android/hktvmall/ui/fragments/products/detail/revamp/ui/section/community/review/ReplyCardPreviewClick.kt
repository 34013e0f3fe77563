/*
 * A stateless singleton function object that ReplyCardPreview passes as the click handler of the
 * row around its ReplyCard.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

/**
 * No-op callback with no arguments; invoking it changes nothing and returns at once.
 */
internal object ReplyCardPreviewClick : () -> Unit {
    override fun invoke() {}
}
