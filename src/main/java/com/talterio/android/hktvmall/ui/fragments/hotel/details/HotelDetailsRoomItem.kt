/*
 * Draws one room row of the lazy list: an overview card, then the room's package list when the
 * room is expanded, then a 12dp gap. The row's model is picked by index from items. The
 * screen-level callbacks that need a room id are wrapped in small adapter objects bound to that
 * room, so package-level components can report clicks without knowing which room they belong to.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomOverview
import com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room.RoomPlanPackageList
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionDisplayModel

/**
 * The six callbacks arrive unbound to any room. onRoomExpandIconClick and onMallDollarInfoClick
 * are passed through unchanged, and the other four get this room's id added by adapter objects
 * during composition.
 */
class HotelDetailsRoomItem(

    private val items: List<Any?>,
    private val onRoomExpandIconClick: (roomId: String) -> Unit,
    private val onMallDollarInfoClick: () -> Unit,
    private val onAddAmountClick: (roomAmountKey: String, packageId: String) -> Unit,
    private val onReduceAmountClick: (roomAmountKey: String, packageId: String) -> Unit,
    private val onViewRoomDetailsClick: (roomAmountKey: String, packageId: String) -> Unit,
    private val onViewMorePackagesClick: (roomId: String) -> Unit,

    ) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * roomOptionIndex indexes items directly, so it must be within items' bounds. The two
     * expansion flags in that model alone decide the corner radius (0dp expanded, 24dp collapsed)
     * and whether packages show, so toggling a room means supplying a new model with the flag
     * flipped.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, roomOptionIndex: Int) {
        // The cast assumes every entry in items is a RoomOptionDisplayModel; any other element
        // throws ClassCastException during composition.
        val roomOption = items[roomOptionIndex] as RoomOptionDisplayModel

        // Overview card, with square corners when expanded
        RoomOverview(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .background(
                    Color(0xFFFFFFFF), RoundedCornerShape(
                        (if (roomOption.isRoomExpanded) 0 else 24).dp,
                    )
                )
                .padding(16.dp),
            data = roomOption.overviewInfo,
            expanded = roomOption.isRoomExpanded,
            isCollapsible = true,
            onRoomExpandIconClick = onRoomExpandIconClick,
        )

        // Expanded ui block
        if (roomOption.isRoomExpanded) {
            // The plan list renders only while the room is expanded, directly under the overview
            // whose corners go square in that state, so the two read as one block.
            RoomPlanPackageList(
                roomPackages = roomOption.roomPackageList,
                packageExpanded = roomOption.isPackageExpanded,
                onAddAmountClick = HotelDetailsRoomAddAmountClick(onAddAmountClick, roomOption),
                onReduceAmountClick = HotelDetailsRoomReduceAmountClick(onReduceAmountClick, roomOption),
                onViewRoomDetailsClick = HotelDetailsRoomViewDetailsClick(onViewRoomDetailsClick, roomOption),
                onMallDollarInfoClick = onMallDollarInfoClick,
                onViewMorePackagesClick = HotelDetailsRoomViewMorePackagesClick(onViewMorePackagesClick, roomOption)
            )
        }

        // Space
        Spacer(
            modifier = Modifier.height(12.dp)
        )
    }
}
