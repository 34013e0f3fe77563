/*
 * Singleton one-argument callback that accepts a FeaturedLogo and returns Unit without touching
 * it.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import kotlin.jvm.internal.Lambda

internal object HotelLandingStoreClick : Lambda<Unit>(1),
    Function1<FeaturedLogo, Unit> {
    /**
     * Featured logo taps are ignored. The instance holds no state and is shared by every caller.
     */
    override fun invoke(logo: FeaturedLogo) = Unit

}
