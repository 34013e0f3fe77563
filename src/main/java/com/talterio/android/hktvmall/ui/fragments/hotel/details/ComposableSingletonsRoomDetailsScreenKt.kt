/*
 * Keeps room-details composable content as shared values, each created once when the object is
 * first used. There are two lazy-list items: the policy section followed by a 12 dp gap, and the
 * remark section with no gap. There is also an empty composable. The last one fills the room
 * details screen with a fresh bottom sheet overlay state, mock state and no-op callbacks. It
 * places that screen on a full-size white surface.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.common.rememberBottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomDetailsRemarkSection
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomPolicySection
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel

object ComposableSingletonsRoomDetailsScreenKt {

    /**
     * Empty content that draws nothing. It can fill a composable slot that must be supplied but
     * should stay blank.
     */
    internal val `lambda-1`: @Composable () -> Unit = {}

    /**
     * Policy list item. The spacer keeps a 12 dp gap between it and whatever item follows.
     */
    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        RoomPolicySection()
        Spacer(modifier = Modifier.height(12.dp))
    }

    /**
     * Remark list item. It has no trailing spacer, so nothing is added after it.
     */
    internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        RoomDetailsRemarkSection()
    }

    // Room details screen filled with mock data, with no-op callbacks
    internal val `lambda-4`: @Composable () -> Unit = {
        RoomDetailsScreen(
            rememberBottomSheetOverlayState(),
            MockDisplayModel.mockRoomDetailsUiState,
            {},
            {}
        )
    }

    /**
     * Puts the mock room details screen from `lambda-4` in a Surface that fills all available
     * space with a white background.
     */
    internal val `lambda-5`: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.White,
            content = `lambda-4`
        )
    }
}
