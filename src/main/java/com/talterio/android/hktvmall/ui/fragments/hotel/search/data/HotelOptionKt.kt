@file:JvmName("HotelOptionKt")

package com.talterio.android.hktvmall.ui.fragments.hotel.search.data

/** Checks items whose code is in the set; an empty set unchecks all items. */
fun List<HotelOption>.applyChecked(codes: Set<Int>): List<HotelOption> =
    if (codes.isEmpty()) map { it.copy(checked = false) }
    else map { it.copy(checked = it.code != null && it.code in codes) }

/**
 * Checks exactly the option with this id and unchecks all the others.
 */
fun List<HotelOption>.selectOnly(id: String): List<HotelOption> =
    map { it.copy(checked = it.id == id) }

/**
 * With a null value the option's checked state is flipped; otherwise it is set to that value.
 */
fun List<HotelOption>.toggle(id: String, value: Boolean? = null): List<HotelOption> =
    map { if (it.id == id) it.copy(checked = value ?: !it.checked) else it }

fun List<HotelOption>.sortByDisplaySequence(
): List<HotelOption> {
    // Options without a display sequence sort first, and options with equal sequences are ordered
    // by id, so the order stays stable.
    return this.sortedWith(
        compareBy<HotelOption> { it.displaySeq }
            .thenBy { it.id }
    )
}

/** Codes of checked items; items without a code are skipped. */
fun List<HotelOption>.selectedCodes(): List<Int> =
    this.filter { it.checked }.mapNotNull { it.code }

/** Single selection getter. */
fun List<HotelOption>.getSelect(): HotelOption? =
    this.firstOrNull { it.checked }
