/*
 * Forwards a product id to CashbackLandingFragment; receiver is cast on each invoke, not at
 * construction.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback


/**
 * 前往指定產品編號詳細頁面
 */
internal class CashbackLandingGoToProductDetails(
    private val receiver: Any
) : Function1<String, Unit> {
    override fun invoke(productId: String) {
        (this.receiver as CashbackLandingFragment).goToProductDetails(productId)
    }
}
