/*
 * Holds ready-made composable preview content for the hotel room header and room overview, each
 * built from fixed sample data with no-op callbacks. Each even-numbered lambda puts the
 * odd-numbered lambda just above it, as content, on a full-size light grey Surface. Properties of
 * a Kotlin object initialize in declaration order, so each wrapped lambda must stay declared
 * before its wrapper or the wrapper would capture null.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.MockDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFiltersDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOverviewInfoDisplayModel

/**
 * Nested objects initialize separately, on first access, so using one set of previews does not
 * build the other.
 */
object ComposableSingletons {
    object RoomOptionsHeaderLambdas {
        /**
         * Passes the filter model's constructor arguments by position, so their order must match
         * that constructor; the empty click handlers keep the preview inert.
         */
        internal val `lambda-1`: @Composable () -> Unit = {
            RoomOptionsHeader(
                roomFilters = RoomOptionFiltersDisplayModel(
                    MockDisplayModel.mockDateRange,
                    1,
                    2,
                    1,
                    MockDisplayModel.mockRoomOptionFilteringTagList
                ),
                onDateFilterClicked = {},
                onPaxFilterClicked = {},
                onRoomFeatureTagClicked = {}
            )
        }

        // Shows the header preview on a full-size light grey surface
        internal val `lambda-2`: @Composable () -> Unit = {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color(0xFFF7F7F7),
                content = `lambda-1`
            )
        }
    }

    /**
     * Holds two previews of the same overview: one from inline literal data, one from the shared
     * mock model, each with its own surface wrapper.
     */
    object RoomOverviewLambdas {
        /**
         * Starts collapsed while collapsible, and the no-op expand handler means taps never open
         * it, so only the collapsed layout is shown.
         */
        internal val `lambda-1`: @Composable () -> Unit = {
            RoomOverview(
                data = RoomOverviewInfoDisplayModel("", "ABC Hotel", listOf("//cdn-media-staging.example/staging-mkgb/mkgb/page_component/gca/gxr/yQkuHVtslO20250321172505.jpg"), "2張小型雙人床（闊1.2米）", "城景", "24平方米", "2-14樓", R.string.hotel_details_room_tag_free_wifi, R.string.hotel_details_room_tag_non_smoking, "9987.0", "2080.0"),
                expanded = false,
                isCollapsible = true,
                onRoomExpandIconClick = {}
            )
        }

        // Shows the overview preview on a full-size light grey surface
        internal val `lambda-2`: @Composable () -> Unit = {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color(0xFFF7F7F7),
                content = `lambda-1`
            )
        }

        /**
         * Previews the room overview with the shared mock model, so it can be checked apart from
         * the literal values above.
         */
        internal val `lambda-3`: @Composable () -> Unit = {
            RoomOverview(
                data = MockDisplayModel.mockRoomOverviewInfoDisplayModel,
                expanded = false,
                isCollapsible = true,
                onRoomExpandIconClick = {}
            )
        }

        // Shows the overview info preview on a full-size light grey surface
        internal val `lambda-4`: @Composable () -> Unit = {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color(0xFFF7F7F7),
                content = `lambda-3`
            )
        }
    }
}
