/*
 * Draws the hotel policy section with the shared mock policy model as sample content.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel

/**
 * Body of HotelPolicyLambdas.hotelPolicySample: HotelPolicy with the mock policy display model.
 */
internal object HotelPolicySample : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The mock model is read on each composition, so edits to MockDisplayModel show up here.
        HotelPolicy(MockDisplayModel.mockHotelPolicyDisplayModel)
    }
}
