/*
 * Builds the default keyword filter list and orders keyword options by displaySeq, breaking ties
 * by id so equal sequences still sort deterministically.
 */
@file:JvmName("HotKeywordUiOptionKt")

package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

import com.talterio.android.hktvmall.R

private const val keywordIdIsCancelFree = "is_cancel_free"

/**
 * Sorted once at initialization and shared as the catalog default.
 */
internal val baseKeywordFilterOptions = listOf(
    HotKeywordUiOption(
        category = HotKeywordCategory.CancelFree,
        hotelOption = HotelOption(keywordIdIsCancelFree, R.string.hotel_search_free_cancel, false, 2f)
    ),
).sortByDisplaySequence()

fun List<HotKeywordUiOption>.sortByDisplaySequence(): List<HotKeywordUiOption> {
    val byDisplaySeq = kotlin.Comparator { o1: HotKeywordUiOption, o2: HotKeywordUiOption ->
        compareValues(o1.hotelOption.displaySeq, o2.hotelOption.displaySeq)
    }
    return sortedWith(kotlin.Comparator { o1: HotKeywordUiOption, o2: HotKeywordUiOption ->
        val result = byDisplaySeq.compare(o1, o2)
        if (result == 0) {
            // Equal sequences, e.g. both 2f, fall back to comparing ids, so input order matters
            // only when ids also match.
            compareValues(o1.hotelOption.id, o2.hotelOption.id)
        } else result
    })
}
