@file:JvmName("HotelAllFilterUiOptionKt")

package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

// Options with a display sequence come first in that order, the rest follow sorted by code.
fun <CAT> List<FacilityUiOption<CAT>>.sortedByDisplaySeq(): List<FacilityUiOption<CAT>> {
    // The non-null assertion holds because the filter just above drops null sequences.
    val hasDisplaySeq = filter { it.displaySeq != null }.sortedBy { it.displaySeq!! }
    // Options without a sequence always follow every sequenced one, even one with a large
    // displaySeq.
    val noDisplaySeq  = filter { it.displaySeq == null }.sortedBy { it.code }
    return hasDisplaySeq + noDisplaySeq
}
