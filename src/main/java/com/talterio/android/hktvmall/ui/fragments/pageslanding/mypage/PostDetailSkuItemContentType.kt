/*
 * Adapts a per-item content-type selector to LazyRow's index-based contentType parameter,
 * resolving each index against the list captured at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

class PostDetailSkuItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>

) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * Looks up items by index and applies the content-type selector.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
