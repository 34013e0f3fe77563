package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

/**
 * A display model for a hotel room package, containing information about its ID, header, info items, and selection info.
 *
 * @property packageId The package ID.
 * @property infoHeader The header of the package.
 * @property infoItems The info items of the package.
 * @property selectionInfo The selection info of the package.
 */
data class RoomPackageInfoDisplayModel(
    val packageId: String,
    val infoHeader: String,
    val infoItems: List<RoomPackageInfoItem>,
    val selectionInfo: RoomPackageSelectionInfo
)
