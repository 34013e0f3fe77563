/*
 * Opts the file into the experimental Material 3 API and defines the sample composable body that
 * draws the facilities sheet with a fresh overlay state, the mock facility list and
 * FacilitiesBottomSheetNoOp as its three arguments.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.common.rememberBottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel

/**
 * Body of FacilitiesBottomSheetLambdas.facilitiesBottomSheetSample: the facilities sheet filled with the mock facility list.
 */
internal object FacilitiesBottomSheetSample : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // All three overlay state arguments use their defaults
        FacilitiesBottomSheet(
            rememberBottomSheetOverlayState(),
            MockDisplayModel.mockFacilityList,
            FacilitiesBottomSheetNoOp,
        )
    }
}
