/*
 * Turns a per-item key selector into the index-based form LazyRow expects, resolving each index
 * against the list captured at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

class PostDetailQcsSkuItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>

) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * Index-to-key adapter for the QCS sku list; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
