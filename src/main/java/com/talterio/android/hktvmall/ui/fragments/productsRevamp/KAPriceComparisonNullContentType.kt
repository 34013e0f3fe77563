/*
 * The Void? return type admits nothing but null, so no other value can come back.
 */
package com.talterio.android.hktvmall.ui.fragments.productsRevamp

/**
 * Item-type callback that always returns null for any item, so every item gets the same null type.
 */
object KAPriceComparisonNullContentType: Function1<Any?, Void?> {

    override fun invoke(
        item: Any?
    ): Void? = null
}
