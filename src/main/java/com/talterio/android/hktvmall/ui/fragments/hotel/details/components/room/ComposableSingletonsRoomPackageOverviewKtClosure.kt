package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel

// Preview content for RoomPackageOverview with the mock package and no-op callbacks
internal object ComposableSingletonsRoomPackageOverviewKtClosure : @Composable () -> Unit {
    /**
     * Being an object, this single instance can be passed wherever a composable lambda is expected
     * without allocating a new closure.
     */
    @Composable
    override fun invoke() {
        // No-op callbacks keep the preview free of navigation or state changes.
        RoomPackageOverview(
            pkg = MockDisplayModel.mockRoomPackage,
            onSelectPackage = {},
            onItemExpanded = {},
            onRoomDetailsClicked = {},
            onInclusionClicked = {}
        )
    }
}
