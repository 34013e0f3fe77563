/*
 * Holds four reusable composable lambdas, one per hotel filter bar sample, created when this
 * object first loads.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsHotelFilterBarKt {
    /**
     * Each is created untracked and under its own fixed key, and takes a Composer and an Int.
     */
    internal var defaultSample: (Composer, Int) -> Any? =
        composableLambdaInstance(-1541141331, false, HotelFilterBarDefaultSample)

    internal var filteredSample: (Composer, Int) -> Any? =
        composableLambdaInstance(-1741207918, false, HotelFilterBarFilteredSample)

    internal var cancelFreeSample: (Composer, Int) -> Any? =
        composableLambdaInstance(-784491767, false, HotelFilterBarCancelFreeSample)

    /**
     * Being a var, it can be reassigned.
     */
    internal var noCancelFreeSample: (Composer, Int) -> Any? =
        composableLambdaInstance(1660710101, false, HotelFilterBarNoCancelFreeSample)
}
