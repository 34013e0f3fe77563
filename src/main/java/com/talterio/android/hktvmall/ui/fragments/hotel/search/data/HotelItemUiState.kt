/*
 * Holds the display state of one hotel result: the brief hotel model, a saved flag, filter badges
 * and optional price figures, each defaulted so an empty instance can be built.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.FilterBadge
import java.math.BigDecimal

data class HotelItemUiState(
    val hotelItem: HotelBrief? = null,
    val isSave: Boolean = false,
    val filterBadgeList: List<FilterBadge> = emptyList(),
    val nightInclTax: Int? = null,
    val originalToTalPrice: BigDecimal? = null,
    val averagePrice: BigDecimal? = null,
    val rebateAmount: BigDecimal? = null
)
