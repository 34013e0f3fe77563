package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable

/** Composable lambdas that show FacilitiesBottomSheet with mock data. */
object FacilitiesBottomSheetLambdas {
    internal val lambda_1: @Composable () -> Unit = FacilitiesBottomSheetEmptySlot
    internal val lambda_2: @Composable () -> Unit = FacilitiesBottomSheetSample
    /**
     * lambda_3 wraps lambda_2, so lambda_2 must be declared before it.
     */
    internal val lambda_3: @Composable () -> Unit = FacilitiesBottomSheetSampleSurface
}
