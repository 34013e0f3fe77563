/*
 * Returns how many positions index lies from centerItemIndex, reading the State on each call.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import androidx.compose.runtime.State

internal class DistanceFromCenterProvider(
    private val index: Int,
    private val centerItemIndex: State<Int>,
) : () -> Int {
    override fun invoke(): Int = Math.abs((index - centerItemIndex.value))
}
