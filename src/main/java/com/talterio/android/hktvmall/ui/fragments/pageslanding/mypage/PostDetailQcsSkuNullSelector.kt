/*
 * Singleton selector that returns null for any item. In the product row it is passed as the QCS
 * group's content-type selector, so every QCS card gets a null content type.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import kotlin.jvm.internal.Lambda

object PostDetailQcsSkuNullSelector :
    Lambda<Void?>(1), (Any?) -> Void? {
    /**
     * Default key selector; null leaves the item without an explicit key.
     */
    override fun invoke(item: Any?): Void? = null
}
