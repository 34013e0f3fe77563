/*
 * Pairs a value of any type with the text label shown for it.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

data class Option<T>(
    val value: T,
    val label: String
)
