/*
 * The cancel-free sample passes this as the filter bar's first callback. Because it implements
 * Function0 directly, the object itself serves as that callback.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

@Suppress("ClassName", "ktlint:standard:class-naming")
internal object HotelFilterBarCancelFreeSampleAllFilterClick : Function0<Unit> {
    /**
     * Empty body, so calling this object has no effect.
     */
    override operator fun invoke() {
    }
}
