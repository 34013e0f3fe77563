package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.internal.ComposableLambdaKt

/** Composable lambdas that show FacilitiesBottomSheet with mock data. */
object FacilitiesBottomSheetLambdas {
    /**
     * Each key is the same number passed to traceEventStart in the body it wraps; keep the two in
     * step.
     */
    internal val lambda_1 = ComposableLambdaKt.composableLambdaInstance(
        1502357112,
        false,
        FacilitiesBottomSheetLambda1
    )
    internal val lambda_2 = ComposableLambdaKt.composableLambdaInstance(
        727706970,
        false,
        FacilitiesBottomSheetLambda2
    )
    /**
     * lambda_3 wraps lambda_2, so lambda_2 must be declared before it.
     */
    internal val lambda_3 = ComposableLambdaKt.composableLambdaInstance(
        -1111965227,
        false,
        FacilitiesBottomSheetLambda3
    )
}
