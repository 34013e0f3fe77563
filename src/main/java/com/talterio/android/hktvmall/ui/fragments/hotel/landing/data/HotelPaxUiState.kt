/*
 * Screen state for choosing rooms and guests, starting at one room, one adult and no children;
 * toPaxData maps it into HotelPaxData.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.data

data class HotelPaxUiState(
  val roomQuantity: Int = 1,
  val adultQuantity: Int = 1,
  val childQuantity: Int = 0,
  val childrenAges: List<Int> = emptyList(),
  val showAgeBottomSheet: Boolean = false,
  val selectedChildIndex: Int = 0,
  val isValid: Boolean = true,
) {
  /**
   * Children of equal age merge into one ChildrenDetail holding that age and its count, in
   * first-seen order: ages [5, 3, 5] give ChildrenDetail(5, 2), ChildrenDetail(3, 1).
   */
  fun toPaxData(): HotelPaxData =
    HotelPaxData(
      roomQuantity = roomQuantity,
      adultQuantity = adultQuantity,
      childQuantity = childQuantity,
      childrenDetail =
        childrenAges.groupBy { it }.map { (age, ages) -> ChildrenDetail(age, ages.size) },
    )
}
