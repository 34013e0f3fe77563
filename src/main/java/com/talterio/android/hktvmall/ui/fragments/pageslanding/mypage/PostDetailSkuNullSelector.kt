/*
 * Serves as one shared single-argument function that ignores its item and always returns null, for
 * any place that expects a nullable key function.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

object PostDetailSkuNullSelector :
    Lambda<Void?>(1), (Any?) -> Void? {
    /**
     * Default key selector returning null, meaning no explicit key.
     */
    override fun invoke(item: Any?): Void? = null
}
