/*
 * One-argument callback for business search. The arity of 1 passed to Lambda matches the single
 * keyword string handed to the fragment.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import kotlin.jvm.internal.Lambda

internal class HotelLandingBusinessSearchClick(private val fragment: HotelLandingFragment) : Lambda<Unit>(1),
    Function1<String, Unit> {
    override fun invoke(keyword: String) {
        // Forwards the string unchanged to goToBusinessSearchResult on the fragment.
        fragment.goToBusinessSearchResult(keyword)
    }

}
