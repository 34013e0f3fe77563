package com.talterio.android.hktvmall.ui.fragments.pageslanding

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to goToProductDetails taking one String; the signature string must match the
 * fragment method.
 */
internal class ProductDetailsRef(
    p: SimpleCompPageFragment
) : FunctionReferenceImpl(
    1,
    p,
    SimpleCompPageFragment::class.java,
    "goToProductDetails",
    "goToProductDetails(Ljava/lang/String;)V",
    0
),
    Function1<String, Unit> {

    operator override fun invoke(p0: String) {
        (this.receiver as SimpleCompPageFragment).goToProductDetails(p0)
    }
}
