/*
 * Exposes a State<Int?> as a () -> Int? reader that returns the current value, null included, on
 * each call rather than a value captured at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.runtime.State

internal class AdjustedFirstVisibleItemIndexReader(
    private val adjustedFirstVisibleItemIndexDelegate: State<Int?>
) : () -> Int? {

    /**
     * The value is read inside invoke so that a snapshotFlow built on this observes its changes.
     */
    override fun invoke(): Int? {
        return adjustedFirstVisibleItemIndexDelegate.value
    }
}
