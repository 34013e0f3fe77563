/*
 * Bundles one room type's details, including occupancy, beds, optional size, floor and view text,
 * facilities, count and preview images, into one immutable value.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

/**
 * Equality, copy and toString come from these constructor properties.
 */
data class RoomInfoDisplayModel(
    val roomTypeName: String,
    val maxOccupancy: Int,
    val bedConfiguration: BedConfigurationDisplayModel,
    val roomSize: String?,
    val sizeUnit: String?,
    val floorRange: String?,
    val viewType: String?,
    val facilities: List<RoomFacilityDisplayModel>,
    val roomCount: Int,
    val previewImages: List<String>,
)
