/*
 * Maps order status strings to enum entries whose values match their names.
 */
package com.talterio.android.hktvmall.bg.hotel.model

enum class OrderListingStatus(val value: String) {
  CONFIRMED("CONFIRMED"),
  COMPLETED("COMPLETED"),
  CANCELLED("CANCELLED"),
  ;

  /**
   * The input is upper-cased before comparing, so "cancelled" yields CANCELLED and "pending"
   * yields null.
   */
  companion object {
    /** Case-insensitive lookup; null when no status matches. */
    fun fromValue(value: String): OrderListingStatus? =
      entries.find { it.value == value.uppercase() }
  }
}
