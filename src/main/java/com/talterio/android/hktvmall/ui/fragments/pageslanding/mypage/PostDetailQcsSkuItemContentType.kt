/*
 * Adapts a per-item content-type selector to LazyRow's index-based contentType parameter by
 * reading items[index] first, so the selector sees the element, not its position.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

class PostDetailQcsSkuItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>

) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * Index-to-content-type adapter for the QCS sku list.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
