package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

/**
 * Promotion entry shown in a product detail section; the image URL is typed Any? so callers must
 * not assume a String.
 */
interface IPromo {
    val desc: String
    /**
     * Has the same type as PreviewableAsyncImage's model, so it can be passed straight in.
     */
    val imgUrl: Any?
    val title: String
}
