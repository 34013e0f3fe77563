package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

import com.talterio.android.hktvmall.bg.hotel.model.RoomFacilities

/**
 * Sealed class representing the selection info for a room package.
 * It can either be a non-selected state with remaining amount, selected amount, price info and facilities,
 * or a selected state with no additional information.
 */
sealed class RoomPackageSelectionInfo {
    /**
     * @property remainAmount the remaining amount of the package
     * @property selectedAmount the amount of the package currently selected
     * @property priceInfo the price info of the package
     * @property facilities the facilities of the room, if any
     */
    data class NonSelectedRoomPackage(
        val remainAmount: Int,
        val selectedAmount: Int,
        val priceInfo: RoomPackagePriceInfo,
        val facilities: RoomFacilities?,
    ) : RoomPackageSelectionInfo()

    /**
     * A selected package carries no counts, price info or facilities, so anything needing them
     * must read them before the state switches. As a data object it has one instance, so every
     * selected package compares equal.
     */
    data object SelectedRoomPackage : RoomPackageSelectionInfo()
}
