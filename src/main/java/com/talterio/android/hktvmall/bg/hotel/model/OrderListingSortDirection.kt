/*
 * Sort direction for order listings, sent to the API in lowercase.
 */
package com.talterio.android.hktvmall.bg.hotel.model

enum class OrderListingSortDirection {
  ASC,
  DESC;

  /**
   * For example, DESC becomes "desc".
   */
  fun toApiValue(): String = name.lowercase()
}
