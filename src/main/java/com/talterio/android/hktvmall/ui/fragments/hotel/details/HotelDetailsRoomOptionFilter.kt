/*
 * Narrows the full room list to rooms with packages matching every selected facility tag, then
 * carries over each room's expansion flags from the rooms currently shown. Tags are applied one
 * after another, and each pass filters the previous pass's output. A package therefore survives
 * only if it matches every tag, and a room survives only if at least one such package remains. For
 * example, with tags A and B, a room with packages {A} and {A,B} keeps just the {A,B} package.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFilteringTagCategory
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomPackageSelectionInfo
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState

/**
 * It holds no state, so one instance can serve repeated filter runs.
 */
internal class HotelDetailsRoomOptionFilter :
    suspend (List<RoomOptionDisplayModel>, HotelDetailsUiState) -> List<RoomOptionDisplayModel> {

    /**
     * It makes no suspending calls and leaves both arguments unmodified, returning a new list. If
     * several shown rooms share an id, the expansion flags come from the first of them.
     */
    override suspend fun invoke(
        currentFullRoomOptions: List<RoomOptionDisplayModel>,
        currentUiState: HotelDetailsUiState
    ): List<RoomOptionDisplayModel> {
        // Null when there are no room filters or no filtering tags, which leaves the full list
        // unfiltered. No tag selected gives an empty list with the same result.
        val selectedRoomOptionFilteringTagIdList =
            currentUiState.roomFilters?.filteringTagList?.filter { it.isSelected }
                ?.map { it.tagCode }

        // Filter the room option chips from the full room option list
        var filteredRoomOptionDisplayModelList = currentFullRoomOptions

        // Filter room package information in room option chips with filtering tag
        selectedRoomOptionFilteringTagIdList?.forEach { filteringTagIdBeingExamined ->
            filteredRoomOptionDisplayModelList = filteredRoomOptionDisplayModelList.mapNotNull { roomOptionDisplayModel ->
                val packageInfoList =
                    roomOptionDisplayModel.roomPackageList.filter { packageInfo ->
                        val facilities = when (filteringTagIdBeingExamined.category) {
                            // Only packages of the non-selected kind have facilities to match. Any
                            // other package gets null here and is dropped whenever a tag is
                            // selected.
                            RoomOptionFilteringTagCategory.GENERAL -> (packageInfo.selectionInfo as? RoomPackageSelectionInfo.NonSelectedRoomPackage)?.facilities?.general
                            // Each category reads a different facilities list, so a tag only
                            // matches codes in its own category; for example, a bathroom tag never
                            // matches a general facility with the same code.
                            RoomOptionFilteringTagCategory.BATHROOM -> (packageInfo.selectionInfo as? RoomPackageSelectionInfo.NonSelectedRoomPackage)?.facilities?.bathroom
                            RoomOptionFilteringTagCategory.MEDIA -> (packageInfo.selectionInfo as? RoomPackageSelectionInfo.NonSelectedRoomPackage)?.facilities?.mediaTechnology
                        }
                        // The facility code is compared as a string against the tag code.
                        facilities?.firstOrNull { facility -> facility.code.toString() == filteringTagIdBeingExamined.code } != null
                    }

                // A room left with no matching package is removed. A kept room is rebuilt with
                // only its overview and the matching packages.
                if (packageInfoList.isNotEmpty())
                    // Fields not passed here take their declared defaults, and the final mapping
                    // below sets both expansion flags anyway.
                    RoomOptionDisplayModel(
                        overviewInfo = roomOptionDisplayModel.overviewInfo,
                        roomPackageList = packageInfoList
                    )
                else null
            }
        }

        // Keep the expanded state of the rooms currently shown
        return filteredRoomOptionDisplayModelList.map { roomOptionDisplayModel ->
            val currentRoomOption = currentUiState.filteredRoomOptions.firstOrNull { it.overviewInfo.roomId == roomOptionDisplayModel.overviewInfo.roomId }
            // Rooms not present in the current filtered list start collapsed.
            roomOptionDisplayModel.copy(
                isRoomExpanded = currentRoomOption?.isRoomExpanded ?: false,
                isPackageExpanded = currentRoomOption?.isPackageExpanded ?: false
            )
        }
    }
}
