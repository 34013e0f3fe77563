package com.talterio.android.hktvmall.ui.fragments.cashback

import kotlin.jvm.internal.FunctionReference

/**
 * 前往指定產品編號詳細頁面
 */
internal class CashbackLandingFragmentOnCreateViewClosure1x1x1x3(
    receiver: Any
) : kotlin.jvm.functions.Function1<String, Unit>, FunctionReference(
    1,
    receiver,
    CashbackLandingFragment::class.java,
    "goToProductDetails",
    "goToProductDetails(Ljava/lang/String;)V",
    0
) {
    /**
     * Passes the product code through unchanged; the receiver must be the fragment given at
     * construction.
     */
    override fun invoke(p0: String) {
        (this.receiver as CashbackLandingFragment).goToProductDetails(p0)
    }
}
