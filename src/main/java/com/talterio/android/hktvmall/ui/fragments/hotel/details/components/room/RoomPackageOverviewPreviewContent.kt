/*
 * Supplies the sample body for the room package overview, filled with the shared mock room
 * package.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel

// Preview content for RoomPackageOverview with the mock package
internal object RoomPackageOverviewPreviewContent : @Composable () -> Unit {
    /**
     * Being an object, this single instance can be passed wherever a composable lambda is expected
     * without allocating a new closure.
     */
    @Composable
    override fun invoke() {
        // Only packageOverview is passed by name, so any other parameters of RoomPackageOverview
        // keep their defaults.
        RoomPackageOverview(
            packageOverview = MockDisplayModel.mockRoomPackage,
        )
    }
}
