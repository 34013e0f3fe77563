/*
 * Index-to-key adapter for a lazy list: it looks up the item and returns whatever the held
 * selector gives for it.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

class PostDetailLittleMallSkuItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>

) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * Maps a list index to the caller's key for that item; an index outside items throws.
     */
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
