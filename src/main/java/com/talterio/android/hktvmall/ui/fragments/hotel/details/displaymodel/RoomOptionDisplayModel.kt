/*
 * Bundles one room's overview with its package list and two expand flags, both collapsed by
 * default.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class RoomOptionDisplayModel(
        val overviewInfo: RoomOverviewInfoDisplayModel,
        val roomPackageList: List<RoomPackageInfoDisplayModel>,
        val isRoomExpanded: Boolean = false,
        val isPackageExpanded: Boolean = false
)
