/*
 * Describes one page of order listing results for kotlinx.serialization: the items in content,
 * plus counts, position flags and nested paging and sort details.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking a field still decodes, and an absent page reads as
 * empty, first and last.
 */
@Serializable
data class OrderListingPage(
    val totalElements: Int = 0,
    val totalPages: Int = 0,
    val size: Int = 0,
    val content: List<OrderListingExcursion> = emptyList(),
    val number: Int = 0,
    val sort: Sort? = null,
    val numberOfElements: Int = 0,
    val pageable: OrderListingPage.Pageable? = null,
    val first: Boolean = true,
    val last: Boolean = true,
    val empty: Boolean = true
) {
  @Serializable
  data class Pageable(
      val offset: Int = 0,
      val sort: Sort? = null,
      val paged: Boolean = true,
      val pageNumber: Int = 0,
      val pageSize: Int = 0,
      val unpaged: Boolean = true
  )

  /**
   * Sort state flags, shared by the page and by Pageable.
   */
  @Serializable
  data class Sort(
      val empty: Boolean = true,
      val sorted: Boolean = true,
      val unsorted: Boolean = true
  )
}
