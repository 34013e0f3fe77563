/*
 * Serializable count of rooms, adults and children, with an optional per-age child breakdown that
 * defaults to empty.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.data

import kotlinx.serialization.Serializable

@Serializable
data class HotelPaxData(
  val roomQuantity: Int,
  val adultQuantity: Int,
  val childQuantity: Int,
  val childrenDetail: List<ChildrenDetail> = emptyList(),
)
