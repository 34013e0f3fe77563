/*
 * Fills the category search slot of HotelLandingScreen. The arity of 2 given to Lambda matches its
 * card and page code parameters, which invoke ignores.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import kotlin.jvm.internal.Lambda

/**
 * Vertical card slider callback that does nothing. It holds no state, so one shared instance
 * serves every caller.
 */
internal object HotelLandingGoToCategorySearchResult : Lambda<Unit>(2),
    Function2<VerticalCardSliderCard, String, Unit> {
    override fun invoke(card: VerticalCardSliderCard, pageCode: String) = Unit

}
