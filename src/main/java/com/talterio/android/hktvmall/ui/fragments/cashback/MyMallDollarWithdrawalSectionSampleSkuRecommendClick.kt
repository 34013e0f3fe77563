/*
 * Empty callback that the sample section receives as its SKU recommendation click.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * Does nothing, so opening FPS details from the sample section has no effect.
 */
internal object MyMallDollarWithdrawalSectionSampleSkuRecommendClick : Function0<Unit> {
    override fun invoke() {
    }
}
