package com.talterio.android.hktvmall.ui.fragments.cashback

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard

import kotlin.jvm.internal.FunctionReference

/**
 * 前往對應分類的產品列表
 */
internal class CashbackLandingFragmentOnCreateViewClosure1x1x1x5(
    receiver: Any
) : kotlin.jvm.functions.Function2<VerticalCardSliderCard, String, Unit>, FunctionReference(
    2,
    receiver,
    CashbackLandingFragment::class.java,
    "goToCategorySearchResultFragment",
    "goToCategorySearchResultFragment(Lcom/talterio/android/hktvmall/bg/service/solnobex/ecom/model/VerticalCardSliderCard;Ljava/lang/String;)V",
    0
) {
    /**
     * The card comes first and the string second, matching the method signature above. Reordering
     * either side would break the call.
     */
    override fun invoke(p1: VerticalCardSliderCard, p0: String) {
        (this.receiver as CashbackLandingFragment).goToCategorySearchResultFragment(p1, p0)
    }
}
