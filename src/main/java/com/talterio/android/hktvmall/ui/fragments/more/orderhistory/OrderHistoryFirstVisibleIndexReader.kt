/*
 * Exposes a State<Int> holding the first visible index as a plain () -> Int reader.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import androidx.compose.runtime.State

internal class OrderHistoryFirstVisibleIndexReader(
    private val firstVisibleItemIndexState: State<Int>,
) : () -> Int {

    override fun invoke(): Int {
        // Reads the state's value on each call, so a snapshot flow built on it sees every change.
        return firstVisibleItemIndexState.value
    }
}
