/*
 * Selector that ignores its item and always returns null, usable as the item-based function for
 * the adapters here.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

/**
 * Default key selector for a lazy items block; returning null means the item gets no explicit key.
 */
object PostDetailLittleMallSkuNullSelector :
    Lambda<Void?>(1), (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
