/*
 * Supplies an object composable that renders nothing, usable wherever a composable slot must be
 * filled but should stay blank.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.runtime.Composable

/**
 * Body of FacilitiesBottomSheetLambdas.facilitiesBottomSheetEmptySlot; it draws nothing, so the slot it fills renders empty.
 */
internal object FacilitiesBottomSheetEmptySlot : @Composable () -> Unit {
    @Composable
    override fun invoke() {
    }
}
