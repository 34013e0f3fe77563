/*
 * Two-argument callback that passes a slider card and a page code to the fragment's category
 * search navigation.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CategorySearchRef(
    private val receiver: SimpleCompPageFragment
) : Function2<VerticalCardSliderCard, String, Unit> {

    /**
     * Both arguments pass through unchanged and in the same order.
     */
    operator override fun invoke(card: VerticalCardSliderCard, pageCode: String) {
        (this.receiver as SimpleCompPageFragment).goToCategorySearchResultFragment(card, pageCode)
    }
}
