package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable

/** Composable lambdas that show FacilitiesBottomSheet with mock data. */
object FacilitiesBottomSheetLambdas {
    internal val facilitiesBottomSheetEmptySlot: @Composable () -> Unit = FacilitiesBottomSheetEmptySlot
    internal val facilitiesBottomSheetSample: @Composable () -> Unit = FacilitiesBottomSheetSample
    /**
     * facilitiesBottomSheetSampleSurface wraps facilitiesBottomSheetSample, so facilitiesBottomSheetSample must be declared before it.
     */
    internal val facilitiesBottomSheetSampleSurface: @Composable () -> Unit = FacilitiesBottomSheetSampleSurface
}
