/*
 * One-argument callback that forwards a product id string, unchanged, to the fragment's
 * goToProductDetails navigation.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ProductDetailsRef(
    private val receiver: SimpleCompPageFragment
) : Function1<String, Unit> {

    operator override fun invoke(productId: String) {
        (this.receiver as SimpleCompPageFragment).goToProductDetails(productId)
    }
}
