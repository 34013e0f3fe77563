/*
 * Casts receiver to CashbackLandingFragment on each call and forwards card and pageCode; a
 * receiver of any other type throws ClassCastException at that point.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard


/**
 * 前往對應分類的產品列表
 */
internal class CashbackLandingGoToCategorySearchResult(
    private val receiver: Any
) : Function2<VerticalCardSliderCard, String, Unit> {
    override fun invoke(card: VerticalCardSliderCard, pageCode: String) {
        (this.receiver as CashbackLandingFragment).goToCategorySearchResultFragment(card, pageCode)
    }
}
