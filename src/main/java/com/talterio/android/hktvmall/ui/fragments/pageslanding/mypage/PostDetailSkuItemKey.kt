/*
 * Index-based key adapter for a SKU list: it looks up the element at the index in the captured
 * list and returns whatever the key selector gives for it.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

class PostDetailSkuItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>

) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * Looks up items by index and applies the key selector; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
