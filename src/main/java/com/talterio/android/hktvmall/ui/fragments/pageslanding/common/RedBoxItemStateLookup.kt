/*
 * Gives each red box index one lasting RedBoxItemState. The states are kept in a SparseArray held
 * by a Compose MutableState. The first call for an index creates the state, and later calls return
 * that same instance.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.util.SparseArray
import androidx.compose.runtime.MutableState
import com.talterio.android.hktvmall.ui.adapters.PagesRecyclerAdapter.RedBoxItemState

/**
 * Returns the RedBoxItemState for an index, creating and storing it on first request.
 */
internal class RedBoxItemStateLookup(
    private val redBoxItemStateSparseArray: MutableState<SparseArray<RedBoxItemState>>,
) : (Int) -> RedBoxItemState {
    override fun invoke(index: Int): RedBoxItemState {
        val redBoxItemStateSparseArrayValue = redBoxItemStateSparseArray.value

        // The lookup and insert modify the SparseArray in place, so the MutableState is not
        // reassigned and no recomposition is triggered.
        if (redBoxItemStateSparseArrayValue.get(index) == null) {
            redBoxItemStateSparseArrayValue.put(
                index,
                RedBoxItemState(index)
            )
        }

        // The array is read again after the insert, so new and existing entries are returned the
        // same way. For index 5, the first call stores RedBoxItemState(5), and every later call
        // returns that object.
        return redBoxItemStateSparseArrayValue.get(index)
    }
}
